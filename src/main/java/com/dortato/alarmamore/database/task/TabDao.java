/*
 * Declares list, single and batch insert, update and delete-by-id operations for tabs.
 */
package com.dortato.alarmamore.database.task;

import java.util.List;

public interface TabDao {
    List<Tab> getAll();

    long[] insertAll(List<Tab> tab);

    long insert(Tab tab);

    void update(Tab tab);

    void deleteById(long tabId);
}

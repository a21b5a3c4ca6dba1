/*
 * Declares task lookup by id and by tab, single and batch insert, update, and deletion by task or
 * by tab.
 */
package com.dortato.alarmamore.database.task;

import java.util.List;

public interface TaskDao {
    List<Task> getAllByTabId(long tabId);

    Task getById(long taskId);

    long[] insertAll(List<Task> task);

    long insert(Task task);

    void update(Task task);

    void delete(Task task);

    void deleteByTabId(long tabId);
}

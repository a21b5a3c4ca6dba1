/*
 * Contract for storing Alarm objects: insert returns a long, plus update, delete, listing, lookup
 * by id and bulk removal.
 */
package com.dortato.alarmamore.database.alarm;

import java.util.List;

public interface AlarmDao {

    long insert(Alarm alarm);

    void update(Alarm alarm);

    void delete(Alarm alarm);

    List<Alarm> getAll();

    Alarm findById(long id);

    void deleteById(long id);

    void deleteQuickAlarms();
}

/*
 * Abstract Room database whose getters hand out the DAO objects; the Room-built implementation
 * supplies each one, and callers run queries through the returned DAO.
 */
package com.dortato.alarmamore.database;

import androidx.room.RoomDatabase;

import com.dortato.alarmamore.database.alarm.AlarmDao;
import com.dortato.alarmamore.database.task.TabDao;
import com.dortato.alarmamore.database.task.TaskDao;

public abstract class MyDatabase extends RoomDatabase {
    public abstract AlarmDao alarmDao();

    public abstract TaskDao taskDao();

    public abstract TabDao tabDao();

    public abstract TaskDao taskListDao();
}

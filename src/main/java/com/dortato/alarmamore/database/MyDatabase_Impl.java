/*
 * Implements the app's Room database over five tables (Alarm, Night, Task, Reminder and Tab) and
 * hands out their DAOs. createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and
 * validates these tables at schema version 4. The helper factory from the configuration then
 * builds the SQLite helper around that delegate. On open, onOpen stores the handle in mDatabase
 * and starts the invalidation tracker that createInvalidationTracker built over the same five
 * table names. The DAO getters lazily create one implementation each, all bound to this database
 * instance, and clearAllTables deletes every table's rows inside one transaction.
 */
package com.dortato.alarmamore.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dortato.alarmamore.database.alarm.AlarmDao;
import com.dortato.alarmamore.database.alarm.AlarmDaoImpl;
import com.dortato.alarmamore.database.task.TabDao;
import com.dortato.alarmamore.database.task.TabDaoImpl;
import com.dortato.alarmamore.database.task.TaskDao;
import com.dortato.alarmamore.database.task.TaskDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Overrides the DAO accessors of MyDatabase. Adding a table means updating five places together:
 * the tracker list, createAllTables, dropAllTables, onValidateSchema and clearAllTables.
 */
public final class MyDatabase_Impl extends MyDatabase {
  /**
   * Cached AlarmDao. It is volatile so that a thread reading it outside the lock in alarmDao()
   * sees a fully constructed object.
   */
  private volatile AlarmDao alarmDao;

  /**
   * Holds the TabDao returned by tabDao().
   */
  private volatile TabDao tabDao;

  /**
   * Holds the TaskDao returned by taskListDao().
   */
  private volatile TaskDao taskDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views are declared, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for changes to the tables listed here, so each name must match
    // its CREATE TABLE name exactly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Alarm","Night","Task","Reminder","Tab");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version. The first of the two strings after the delegate must equal the
    // identity hash that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves an existing table untouched. Each NOT NULL here must match the
        // not-null flag of the same column in onValidateSchema, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`alarmId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `hour` INTEGER, `minutes` INTEGER, `time` INTEGER NOT NULL, `snoozeTime` INTEGER NOT NULL, `offType` INTEGER NOT NULL, `active` INTEGER NOT NULL, `vibration` INTEGER NOT NULL, `snooze` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `ringtoneIsMusic` INTEGER NOT NULL, `ringtoneTitle` TEXT, `ringtonePath` TEXT, `randomListPath` TEXT, `isQuick` INTEGER NOT NULL, `typeQuick` TEXT, `isYouTube` INTEGER NOT NULL, `isSpotify` INTEGER NOT NULL, `spotifyTitle` TEXT, `spotifyArtist` TEXT, `spotifyUrl` TEXT)");
        // nightId is a nullable INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns a
        // rowid when a row is inserted with a null id, and it may reuse ids that were freed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Night` (`nightId` INTEGER, `date` INTEGER, `sleepLength` REAL, `wakeUpTime` REAL, `isDreamRemembered` INTEGER NOT NULL, `dreamName` TEXT, `dreamDescription` TEXT, `dreamType` INTEGER NOT NULL, `feelType` INTEGER NOT NULL, `isExtendOnDreamList` INTEGER NOT NULL, PRIMARY KEY(`nightId`))");
        // tabId is a NOT NULL integer with no foreign-key constraint, so the database does not
        // check its value against the Tab table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`taskId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `done` INTEGER NOT NULL, `type` INTEGER NOT NULL, `positionOnList` INTEGER NOT NULL, `tabId` INTEGER NOT NULL, `startTime` INTEGER, `originalStartTime` INTEGER, `lastTime` INTEGER, `repeatTime` INTEGER, `repeatCount` INTEGER, `interval` INTEGER, `originalRepeatCount` INTEGER, `shouldRepeat` INTEGER NOT NULL, `shouldNotify` INTEGER NOT NULL, `notifyTonePath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (`reminderId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `startTime` INTEGER, `originalStartTime` INTEGER, `lastTime` INTEGER, `repeatTime` INTEGER, `repeatCount` INTEGER, `originalRepeatCount` INTEGER, `active` INTEGER NOT NULL, `shouldRepeat` INTEGER NOT NULL, `notifyTonePath` TEXT, `icon` INTEGER NOT NULL, `color` INTEGER NOT NULL, `type` INTEGER NOT NULL, `tagList` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tab` (`tabId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the same id. Its hash must be the same string
        // passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2ce6f0e41da7c2657d63f0428b2468')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // These drops serve destructive migration. Their order is free because no table declares a
        // foreign key.
        _db.execSQL("DROP TABLE IF EXISTS `Alarm`");
        _db.execSQL("DROP TABLE IF EXISTS `Night`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `Reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `Tab`");
        // Callbacks are told only after all five tables are gone. The null check covers a database
        // built without callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // On a brand-new file this runs after createAllTables, so registered callbacks see the
        // finished schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised on the same handle. Callbacks
        // run last, so they see a working tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migration steps change the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file. The first mismatch returns a failed result naming only that table. Column
        // arguments are name, SQL type, not-null flag, position in the primary key (0 for none)
        // and default value (none here). Map capacities are the column counts, e.g. 28 for Alarm.
        final HashMap<String, TableInfo.Column> _columnsAlarm = new HashMap<String, TableInfo.Column>(28);
        _columnsAlarm.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 1, null, 1));
        _columnsAlarm.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("hour", new TableInfo.Column("hour", "INTEGER", false, 0, null, 1));
        _columnsAlarm.put("minutes", new TableInfo.Column("minutes", "INTEGER", false, 0, null, 1));
        _columnsAlarm.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("snoozeTime", new TableInfo.Column("snoozeTime", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("offType", new TableInfo.Column("offType", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("vibration", new TableInfo.Column("vibration", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("snooze", new TableInfo.Column("snooze", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("monday", new TableInfo.Column("monday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("tuesday", new TableInfo.Column("tuesday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("wednesday", new TableInfo.Column("wednesday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("thursday", new TableInfo.Column("thursday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("friday", new TableInfo.Column("friday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("saturday", new TableInfo.Column("saturday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("sunday", new TableInfo.Column("sunday", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("ringtoneIsMusic", new TableInfo.Column("ringtoneIsMusic", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("ringtoneTitle", new TableInfo.Column("ringtoneTitle", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("ringtonePath", new TableInfo.Column("ringtonePath", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("randomListPath", new TableInfo.Column("randomListPath", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("isQuick", new TableInfo.Column("isQuick", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("typeQuick", new TableInfo.Column("typeQuick", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("isYouTube", new TableInfo.Column("isYouTube", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("isSpotify", new TableInfo.Column("isSpotify", "INTEGER", true, 0, null, 1));
        _columnsAlarm.put("spotifyTitle", new TableInfo.Column("spotifyTitle", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("spotifyArtist", new TableInfo.Column("spotifyArtist", "TEXT", false, 0, null, 1));
        _columnsAlarm.put("spotifyUrl", new TableInfo.Column("spotifyUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarm = new TableInfo("Alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
        final TableInfo _existingAlarm = TableInfo.read(_db, "Alarm");
        // TableInfo equality covers columns, foreign keys and indices. A changed type, nullability
        // or key position in any one column therefore fails here.
        if (!_infoAlarm.equals(_existingAlarm)) {
          // The message names the entity class and prints both the expected and the found
          // description, so the differing column can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "Alarm(com.dortato.alarmamore.database.alarm.Alarm).\n"
                  + " Expected:\n" + _infoAlarm + "\n"
                  + " Found:\n" + _existingAlarm);
        }
        final HashMap<String, TableInfo.Column> _columnsNight = new HashMap<String, TableInfo.Column>(10);
        // The not-null flag is false while the primary-key position is 1, matching the nullable
        // INTEGER PRIMARY KEY in createAllTables. Changing only one side fails validation.
        _columnsNight.put("nightId", new TableInfo.Column("nightId", "INTEGER", false, 1, null, 1));
        _columnsNight.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
        _columnsNight.put("sleepLength", new TableInfo.Column("sleepLength", "REAL", false, 0, null, 1));
        _columnsNight.put("wakeUpTime", new TableInfo.Column("wakeUpTime", "REAL", false, 0, null, 1));
        _columnsNight.put("isDreamRemembered", new TableInfo.Column("isDreamRemembered", "INTEGER", true, 0, null, 1));
        _columnsNight.put("dreamName", new TableInfo.Column("dreamName", "TEXT", false, 0, null, 1));
        _columnsNight.put("dreamDescription", new TableInfo.Column("dreamDescription", "TEXT", false, 0, null, 1));
        _columnsNight.put("dreamType", new TableInfo.Column("dreamType", "INTEGER", true, 0, null, 1));
        _columnsNight.put("feelType", new TableInfo.Column("feelType", "INTEGER", true, 0, null, 1));
        _columnsNight.put("isExtendOnDreamList", new TableInfo.Column("isExtendOnDreamList", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNight = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNight = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNight = new TableInfo("Night", _columnsNight, _foreignKeysNight, _indicesNight);
        final TableInfo _existingNight = TableInfo.read(_db, "Night");
        if (!_infoNight.equals(_existingNight)) {
          return new RoomOpenHelper.ValidationResult(false, "Night(com.dortato.alarmamore.database.night.Night).\n"
                  + " Expected:\n" + _infoNight + "\n"
                  + " Found:\n" + _existingNight);
        }
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(16);
        // Position 1 marks taskId as the only primary-key column, matching its AUTOINCREMENT
        // declaration.
        _columnsTask.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1, null, 1));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTask.put("done", new TableInfo.Column("done", "INTEGER", true, 0, null, 1));
        _columnsTask.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsTask.put("positionOnList", new TableInfo.Column("positionOnList", "INTEGER", true, 0, null, 1));
        _columnsTask.put("tabId", new TableInfo.Column("tabId", "INTEGER", true, 0, null, 1));
        _columnsTask.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, 1));
        _columnsTask.put("originalStartTime", new TableInfo.Column("originalStartTime", "INTEGER", false, 0, null, 1));
        _columnsTask.put("lastTime", new TableInfo.Column("lastTime", "INTEGER", false, 0, null, 1));
        _columnsTask.put("repeatTime", new TableInfo.Column("repeatTime", "INTEGER", false, 0, null, 1));
        _columnsTask.put("repeatCount", new TableInfo.Column("repeatCount", "INTEGER", false, 0, null, 1));
        _columnsTask.put("interval", new TableInfo.Column("interval", "INTEGER", false, 0, null, 1));
        _columnsTask.put("originalRepeatCount", new TableInfo.Column("originalRepeatCount", "INTEGER", false, 0, null, 1));
        _columnsTask.put("shouldRepeat", new TableInfo.Column("shouldRepeat", "INTEGER", true, 0, null, 1));
        _columnsTask.put("shouldNotify", new TableInfo.Column("shouldNotify", "INTEGER", true, 0, null, 1));
        _columnsTask.put("notifyTonePath", new TableInfo.Column("notifyTonePath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (!_infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "Task(com.dortato.alarmamore.database.task.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        // Reminder shares its timing columns (startTime, originalStartTime, lastTime, repeatTime,
        // repeatCount, originalRepeatCount) with Task, but it has no interval or tabId column.
        final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(16);
        _columnsReminder.put("reminderId", new TableInfo.Column("reminderId", "INTEGER", true, 1, null, 1));
        _columnsReminder.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsReminder.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsReminder.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("originalStartTime", new TableInfo.Column("originalStartTime", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("lastTime", new TableInfo.Column("lastTime", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("repeatTime", new TableInfo.Column("repeatTime", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("repeatCount", new TableInfo.Column("repeatCount", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("originalRepeatCount", new TableInfo.Column("originalRepeatCount", "INTEGER", false, 0, null, 1));
        _columnsReminder.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("shouldRepeat", new TableInfo.Column("shouldRepeat", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("notifyTonePath", new TableInfo.Column("notifyTonePath", "TEXT", false, 0, null, 1));
        _columnsReminder.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsReminder.put("tagList", new TableInfo.Column("tagList", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminder = new TableInfo("Reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
        final TableInfo _existingReminder = TableInfo.read(_db, "Reminder");
        if (!_infoReminder.equals(_existingReminder)) {
          return new RoomOpenHelper.ValidationResult(false, "Reminder(com.dortato.alarmamore.database.reminder.Reminder).\n"
                  + " Expected:\n" + _infoReminder + "\n"
                  + " Found:\n" + _existingReminder);
        }
        // Tab holds only its id and name, so Task rows refer to it through their own tabId column.
        final HashMap<String, TableInfo.Column> _columnsTab = new HashMap<String, TableInfo.Column>(2);
        _columnsTab.put("tabId", new TableInfo.Column("tabId", "INTEGER", true, 1, null, 1));
        _columnsTab.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTab = new TableInfo("Tab", _columnsTab, _foreignKeysTab, _indicesTab);
        final TableInfo _existingTab = TableInfo.read(_db, "Tab");
        if (!_infoTab.equals(_existingTab)) {
          return new RoomOpenHelper.ValidationResult(false, "Tab(com.dortato.alarmamore.database.task.Tab).\n"
                  + " Expected:\n" + _infoTab + "\n"
                  + " Found:\n" + _existingTab);
        }
        // Reached only when all five tables match. A null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "7c2ce6f0e41da7c2657d63f0428b2468", "bec9ace65c793a035247c5964634f3dc");
    // The builder receives the context, the file name from the configuration and the
    // RoomOpenHelper as callback. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configuration's factory decides the concrete helper class, so the delegate above runs
    // through whatever helper that factory builds.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public AlarmDao alarmDao() {
    // Fast path without locking once the DAO exists.
    if (alarmDao != null) {
      return alarmDao;
    } else {
      synchronized(this) {
        // Checked again under the lock. If two threads both saw null, the second finds the first
        // one's instance, and both return the same AlarmDao.
        if(alarmDao == null) {
          alarmDao = new AlarmDaoImpl(MyDatabase_Impl.this);
        }
        return alarmDao;
      }
    }
  }

  /**
   * tabDao() returns a TabDao backed by TabDaoImpl, lazily created once under the same locking
   * scheme.
   */
  @Override
  public TabDao tabDao() {
    // Same double-checked pattern. The lock is this database object, shared by all DAO getters, so
    // creating one DAO briefly blocks creating the others.
    if (tabDao != null) {
      return tabDao;
    } else {
      synchronized(this) {
        if(tabDao == null) {
          tabDao = new TabDaoImpl(MyDatabase_Impl.this);
        }
        return tabDao;
      }
    }
  }

  @Override
  public TaskDao taskListDao() {
    // Both TaskDao accessors end here, so a single TaskDaoImpl is created per database instance.
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new TaskDaoImpl(MyDatabase_Impl.this);
        }
        return taskDao;
      }
    }
  }

  /**
   * taskDao() is the same TaskDao as taskListDao().
   */
  @Override
  public TaskDao taskDao() {
    return taskListDao();
  }

  /**
   * Empties the five tables in one transaction.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // The writable database is opened before the transaction starts, so any open or migration
    // failure happens before a row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE keeps each table and its schema. AUTOINCREMENT counters in sqlite_sequence are not
      // reset, so new ids continue after the highest one ever used.
      for (String table : new String[]{"Alarm", "Night", "Task", "Reminder", "Tab"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Reached only if every DELETE succeeded. If any DELETE throws, this is skipped and
      // endTransaction rolls all of them back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on every path, committing or rolling back the transaction.
      super.endTransaction();
    }
  }
}

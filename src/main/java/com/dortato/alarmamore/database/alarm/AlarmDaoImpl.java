/*
 * Maps Alarm objects to and from rows of the Alarm table through Room, giving the AlarmDao calls
 * for lookup by id, listing, insert, update and deletes. The constructor builds the insert, update
 * and delete adapters and the shared delete statements once, and every method then reuses them
 * against the same RoomDatabase. Write methods run inside a transaction that is marked successful
 * only after the statement ran, so a thrown error leaves no partial change. Read methods turn
 * cursor rows back into Alarm objects by column name, decoding 0/1 integers as booleans and a JSON
 * text column as the random list.
 */
package com.dortato.alarmamore.database.alarm;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dortato.alarmamore.database.ListConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the database and the statement holders created in the constructor, so one
 * instance can serve every call once it is built.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDaoImpl implements AlarmDao {
  // Every method checks this database with assertNotSuspendingTransaction, and writes begin and
  // end their transaction on it.
  private final RoomDatabase __db;

  // Used only by insert. Because the SQL is INSERT OR REPLACE, inserting an alarm whose id already
  // exists overwrites that row instead of failing.
  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  // Used only by delete, and binds nothing but the alarm id.
  private final EntityDeletionOrUpdateAdapter<Alarm> __deletionAdapterOfAlarm;

  // Used only by update; the row is matched by the alarm's id and every column is rewritten.
  private final EntityDeletionOrUpdateAdapter<Alarm> __updateAdapterOfAlarm;

  // Reused by deleteById through acquire and release, so the delete SQL is not rebuilt on each
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reused by deleteQuickAlarms in the same acquire and release pattern as the by-id delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuickAlarms;

  // Only builds the adapters and statement holders, each pairing its SQL with a bind routine; the
  // SQL is run by the DAO methods below.
  public AlarmDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // The 28 columns listed here must stay in the same order as the bind indexes 1 to 28
        // below. nullif(?, 0) turns an id of 0 into NULL, so an alarm with id 0 is stored as a new
        // row, while an alarm with id 7 writes to key 7 and replaces any row already there.
        return "INSERT OR REPLACE INTO `Alarm` (`alarmId`,`name`,`hour`,`minutes`,`time`,`snoozeTime`,`offType`,`active`,`vibration`,`snooze`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`ringtoneIsMusic`,`ringtoneTitle`,`ringtonePath`,`randomListPath`,`isQuick`,`typeQuick`,`isYouTube`,`isSpotify`,`spotifyTitle`,`spotifyArtist`,`spotifyUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm object) {
        stmt.bindLong(1, object.getId());
        if (object.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, object.getLabel());
        }
        // Hour and minute are boxed Integers, so a missing value is stored as NULL rather than 0,
        // and the readers below keep that null through an isNull check.
        if (object.getHour() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, object.getHour());
        }
        if (object.getMinute() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, object.getMinute());
        }
        // Trigger time, snooze time and off type are primitives and are written without a null
        // check.
        stmt.bindLong(5, object.getTriggerTime());
        stmt.bindLong(6, object.getSnoozeTime());
        stmt.bindLong(7, object.getOffType());
        final int _tmp;
        // True becomes 1 and false 0; the readers treat any nonzero value as true.
        _tmp = object.isEnabled() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = object.isVibrate() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = object.isSnooze() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = object.isMonday() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = object.isTuesday() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = object.isWednesday() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = object.isThursday() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        final int _tmp_7;
        _tmp_7 = object.isFriday() ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        final int _tmp_8;
        _tmp_8 = object.isSaturday() ? 1 : 0;
        stmt.bindLong(16, _tmp_8);
        final int _tmp_9;
        _tmp_9 = object.isSunday() ? 1 : 0;
        stmt.bindLong(17, _tmp_9);
        final int _tmp_10;
        _tmp_10 = object.isRingtoneMusic() ? 1 : 0;
        stmt.bindLong(18, _tmp_10);
        if (object.getRingtoneTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, object.getRingtoneTitle());
        }
        if (object.getRingtonePath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, object.getRingtonePath());
        }
        final String _tmp_11;
        // The random list is stored as one JSON text column; when ListConverter.toJson gives null
        // the column is set to NULL, and findById and getAll decode it with
        // ListConverter.fromJson.
        _tmp_11 = ListConverter.toJson(object.getRandomListPath());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final int _tmp_12;
        _tmp_12 = object.isQuick() ? 1 : 0;
        stmt.bindLong(22, _tmp_12);
        if (object.getTypeQuick() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, object.getTypeQuick());
        }
        final int _tmp_13;
        _tmp_13 = object.isYouTube() ? 1 : 0;
        stmt.bindLong(24, _tmp_13);
        final int _tmp_14;
        _tmp_14 = object.isSpotify() ? 1 : 0;
        stmt.bindLong(25, _tmp_14);
        if (object.getSpotifyTitle() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, object.getSpotifyTitle());
        }
        if (object.getSpotifyArtist() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, object.getSpotifyArtist());
        }
        if (object.getSpotifyUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, object.getSpotifyUrl());
        }
      }
    };
    // Only the id of the passed alarm matters: an Alarm with id 5 removes row 5 whatever its other
    // fields hold.
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Alarm` WHERE `alarmId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm object) {
        stmt.bindLong(1, object.getId());
      }
    };
    // Binds the same 28 values as the insertion adapter and adds the id once more for the WHERE
    // clause.
    this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // The 28 SET placeholders are followed by a 29th for the WHERE key. alarmId is set to the
        // same id it is matched on, so the key does not change, and an id with no row updates
        // nothing.
        return "UPDATE OR ABORT `Alarm` SET `alarmId` = ?,`name` = ?,`hour` = ?,`minutes` = ?,`time` = ?,`snoozeTime` = ?,`offType` = ?,`active` = ?,`vibration` = ?,`snooze` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ?,`ringtoneIsMusic` = ?,`ringtoneTitle` = ?,`ringtonePath` = ?,`randomListPath` = ?,`isQuick` = ?,`typeQuick` = ?,`isYouTube` = ?,`isSpotify` = ?,`spotifyTitle` = ?,`spotifyArtist` = ?,`spotifyUrl` = ? WHERE `alarmId` = ?";
      }

      // Indexes 1 to 28 follow the same order and null handling as the insertion bind, so a change
      // to one column list has to be made in both routines.
      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm object) {
        stmt.bindLong(1, object.getId());
        if (object.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, object.getLabel());
        }
        if (object.getHour() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, object.getHour());
        }
        if (object.getMinute() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, object.getMinute());
        }
        stmt.bindLong(5, object.getTriggerTime());
        stmt.bindLong(6, object.getSnoozeTime());
        stmt.bindLong(7, object.getOffType());
        final int _tmp;
        _tmp = object.isEnabled() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = object.isVibrate() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = object.isSnooze() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = object.isMonday() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = object.isTuesday() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = object.isWednesday() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = object.isThursday() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
        final int _tmp_7;
        _tmp_7 = object.isFriday() ? 1 : 0;
        stmt.bindLong(15, _tmp_7);
        final int _tmp_8;
        _tmp_8 = object.isSaturday() ? 1 : 0;
        stmt.bindLong(16, _tmp_8);
        final int _tmp_9;
        _tmp_9 = object.isSunday() ? 1 : 0;
        stmt.bindLong(17, _tmp_9);
        final int _tmp_10;
        _tmp_10 = object.isRingtoneMusic() ? 1 : 0;
        stmt.bindLong(18, _tmp_10);
        if (object.getRingtoneTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, object.getRingtoneTitle());
        }
        if (object.getRingtonePath() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, object.getRingtonePath());
        }
        final String _tmp_11;
        _tmp_11 = ListConverter.toJson(object.getRandomListPath());
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_11);
        }
        final int _tmp_12;
        _tmp_12 = object.isQuick() ? 1 : 0;
        stmt.bindLong(22, _tmp_12);
        if (object.getTypeQuick() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, object.getTypeQuick());
        }
        final int _tmp_13;
        _tmp_13 = object.isYouTube() ? 1 : 0;
        stmt.bindLong(24, _tmp_13);
        final int _tmp_14;
        _tmp_14 = object.isSpotify() ? 1 : 0;
        stmt.bindLong(25, _tmp_14);
        if (object.getSpotifyTitle() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, object.getSpotifyTitle());
        }
        if (object.getSpotifyArtist() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, object.getSpotifyArtist());
        }
        if (object.getSpotifyUrl() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, object.getSpotifyUrl());
        }
        // Index 29 is the WHERE key; it repeats index 1, so the row updated is the one whose
        // stored id equals the alarm's id.
        stmt.bindLong(29, object.getId());
      }
    };
    // The id is compared with LIKE; a bound number has no % or _ characters, so for id 12 only a
    // row whose alarmId is 12 matches.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alarm WHERE alarmId LIKE ?";
        return _query;
      }
    };
    // Created but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alarm WHERE snooze == 1";
        return _query;
      }
    };
    // Holds the statement that deleteQuickAlarms runs, acquired and released on each call.
    this.__preparedStmtOfDeleteQuickAlarms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // deleteQuickAlarms executes this statement. It removes only rows with isQuick = 1, and other
        // rows stay.
        final String _query = "DELETE FROM alarm WHERE isQuick == 1";
        return _query;
      }
    };
  }

  @Override
  public Alarm findById(final long _alarmId) {
    final String _sql = "SELECT * FROM alarm WHERE alarmId LIKE ? LIMIT 1";
    // The query is acquired with one argument slot and released in the finally block once the
    // cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, _alarmId);
    // Room's check on the calling context runs before the blocking query.
    __db.assertNotSuspendingTransaction();
    // Passing false asks Room not to copy the cursor, and null gives no cancellation signal, so
    // the cursor is read directly and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order of SELECT * does not matter; a missing column
      // throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
      final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozeTime");
      final int _cursorIndexOfOffType = CursorUtil.getColumnIndexOrThrow(_cursor, "offType");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
      final int _cursorIndexOfSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "tuesday");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
      final int _cursorIndexOfRingtoneMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneIsMusic");
      final int _cursorIndexOfRingtoneTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneTitle");
      final int _cursorIndexOfRingtonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtonePath");
      final int _cursorIndexOfRandomListPath = CursorUtil.getColumnIndexOrThrow(_cursor, "randomListPath");
      final int _cursorIndexOfQuick = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuick");
      final int _cursorIndexOfTypeQuick = CursorUtil.getColumnIndexOrThrow(_cursor, "typeQuick");
      final int _cursorIndexOfYouTube = CursorUtil.getColumnIndexOrThrow(_cursor, "isYouTube");
      final int _cursorIndexOfSpotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpotify");
      final int _cursorIndexOfSpotifyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyTitle");
      final int _cursorIndexOfSpotifyArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyArtist");
      final int _cursorIndexOfSpotifyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyUrl");
      final Alarm _result;
      // An empty result makes moveToFirst return false and sends the method to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new Alarm();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLabel;
        // Cursor.getString yields null for a NULL column, so nullable text fields come back as
        // null without an explicit check.
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmpHour;
        // Without this check getInt would turn a NULL hour into 0; with it the Alarm gets null
        // back, matching how insert stored it.
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _tmpHour = null;
        } else {
          _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        }
        _result.setHour(_tmpHour);
        final Integer _tmpMinute;
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _tmpMinute = null;
        } else {
          _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        }
        _result.setMinute(_tmpMinute);
        final long _tmpTriggerTime;
        _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
        _result.setTriggerTime(_tmpTriggerTime);
        final long _tmpSnoozeTime;
        _tmpSnoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
        _result.setSnoozeTime(_tmpSnoozeTime);
        final int _tmpOffType;
        _tmpOffType = _cursor.getInt(_cursorIndexOfOffType);
        _result.setOffType(_tmpOffType);
        final boolean _tmpEnabled;
        // Flags are stored as integers, so 1 reads as true and 0 as false.
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
        _result.setEnabled(_tmpEnabled);
        final boolean _tmpVibrate;
        _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate) != 0;
        _result.setVibrate(_tmpVibrate);
        final boolean _tmpSnooze;
        _tmpSnooze = _cursor.getInt(_cursorIndexOfSnooze) != 0;
        _result.setSnooze(_tmpSnooze);
        final boolean _tmpMonday;
        _tmpMonday = _cursor.getInt(_cursorIndexOfMonday) != 0;
        _result.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        _tmpTuesday = _cursor.getInt(_cursorIndexOfTuesday) != 0;
        _result.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        _tmpWednesday = _cursor.getInt(_cursorIndexOfWednesday) != 0;
        _result.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        _tmpThursday = _cursor.getInt(_cursorIndexOfThursday) != 0;
        _result.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        _tmpFriday = _cursor.getInt(_cursorIndexOfFriday) != 0;
        _result.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        _tmpSaturday = _cursor.getInt(_cursorIndexOfSaturday) != 0;
        _result.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        _tmpSunday = _cursor.getInt(_cursorIndexOfSunday) != 0;
        _result.setSunday(_tmpSunday);
        final boolean _tmpRingtoneMusic;
        _tmpRingtoneMusic = _cursor.getInt(_cursorIndexOfRingtoneMusic) != 0;
        _result.setRingtoneMusic(_tmpRingtoneMusic);
        final String _tmpRingtoneTitle;
        _tmpRingtoneTitle = _cursor.getString(_cursorIndexOfRingtoneTitle);
        _result.setRingtoneTitle(_tmpRingtoneTitle);
        final String _tmpRingtonePath;
        _tmpRingtonePath = _cursor.getString(_cursorIndexOfRingtonePath);
        _result.setRingtonePath(_tmpRingtonePath);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRandomListPath);
        // Reverses the JSON encoding that the insert and update binds apply to the random list.
        _result.setRandomListPath(ListConverter.fromJson(_tmp));
        final boolean _tmpQuick;
        _tmpQuick = _cursor.getInt(_cursorIndexOfQuick) != 0;
        _result.setQuick(_tmpQuick);
        final String _tmpTypeQuick;
        _tmpTypeQuick = _cursor.getString(_cursorIndexOfTypeQuick);
        _result.setTypeQuick(_tmpTypeQuick);
        final boolean _tmpYouTube;
        _tmpYouTube = _cursor.getInt(_cursorIndexOfYouTube) != 0;
        _result.setYouTube(_tmpYouTube);
        final boolean _tmpSpotify;
        _tmpSpotify = _cursor.getInt(_cursorIndexOfSpotify) != 0;
        _result.setSpotify(_tmpSpotify);
        final String _tmpSpotifyTitle;
        _tmpSpotifyTitle = _cursor.getString(_cursorIndexOfSpotifyTitle);
        _result.setSpotifyTitle(_tmpSpotifyTitle);
        final String _tmpSpotifyArtist;
        _tmpSpotifyArtist = _cursor.getString(_cursorIndexOfSpotifyArtist);
        _result.setSpotifyArtist(_tmpSpotifyArtist);
        final String _tmpSpotifyUrl;
        _tmpSpotifyUrl = _cursor.getString(_cursorIndexOfSpotifyUrl);
        _result.setSpotifyUrl(_tmpSpotifyUrl);
      } else {
        // Callers have to handle this null when the id has no row.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query here runs even when mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The return value is what the insertion adapter's insertAndReturnId() yields for this alarm. With the
      // nullif binding above, a new alarm can be saved with id 0 and its key taken from here.
      long _result = __insertionAdapterOfAlarm.insertAndReturnId(alarm);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Alarm> getAll() {
    final String _sql = "SELECT * FROM alarm ORDER BY isQuick DESC";
    // The query has no arguments, so it is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarmId");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
      final int _cursorIndexOfTriggerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfSnoozeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoozeTime");
      final int _cursorIndexOfOffType = CursorUtil.getColumnIndexOrThrow(_cursor, "offType");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibration");
      final int _cursorIndexOfSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "snooze");
      final int _cursorIndexOfMonday = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
      final int _cursorIndexOfTuesday = CursorUtil.getColumnIndexOrThrow(_cursor, "tuesday");
      final int _cursorIndexOfWednesday = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
      final int _cursorIndexOfThursday = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
      final int _cursorIndexOfFriday = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
      final int _cursorIndexOfSaturday = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
      final int _cursorIndexOfSunday = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
      final int _cursorIndexOfRingtoneMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneIsMusic");
      final int _cursorIndexOfRingtoneTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneTitle");
      final int _cursorIndexOfRingtonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtonePath");
      final int _cursorIndexOfRandomListPath = CursorUtil.getColumnIndexOrThrow(_cursor, "randomListPath");
      final int _cursorIndexOfQuick = CursorUtil.getColumnIndexOrThrow(_cursor, "isQuick");
      final int _cursorIndexOfTypeQuick = CursorUtil.getColumnIndexOrThrow(_cursor, "typeQuick");
      final int _cursorIndexOfYouTube = CursorUtil.getColumnIndexOrThrow(_cursor, "isYouTube");
      final int _cursorIndexOfSpotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isSpotify");
      final int _cursorIndexOfSpotifyTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyTitle");
      final int _cursorIndexOfSpotifyArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyArtist");
      final int _cursorIndexOfSpotifyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyUrl");
      // The list is sized from the row count up front; an empty table yields an empty list, never
      // null.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and stops
      // after the last.
      while(_cursor.moveToNext()) {
        final Alarm _item;
        _item = new Alarm();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final Integer _tmpHour;
        if (_cursor.isNull(_cursorIndexOfHour)) {
          _tmpHour = null;
        } else {
          _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        }
        _item.setHour(_tmpHour);
        final Integer _tmpMinute;
        if (_cursor.isNull(_cursorIndexOfMinute)) {
          _tmpMinute = null;
        } else {
          _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
        }
        _item.setMinute(_tmpMinute);
        final long _tmpTriggerTime;
        _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
        _item.setTriggerTime(_tmpTriggerTime);
        final long _tmpSnoozeTime;
        _tmpSnoozeTime = _cursor.getLong(_cursorIndexOfSnoozeTime);
        _item.setSnoozeTime(_tmpSnoozeTime);
        final int _tmpOffType;
        _tmpOffType = _cursor.getInt(_cursorIndexOfOffType);
        _item.setOffType(_tmpOffType);
        final boolean _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
        _item.setEnabled(_tmpEnabled);
        final boolean _tmpVibrate;
        _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate) != 0;
        _item.setVibrate(_tmpVibrate);
        final boolean _tmpSnooze;
        _tmpSnooze = _cursor.getInt(_cursorIndexOfSnooze) != 0;
        _item.setSnooze(_tmpSnooze);
        final boolean _tmpMonday;
        _tmpMonday = _cursor.getInt(_cursorIndexOfMonday) != 0;
        _item.setMonday(_tmpMonday);
        final boolean _tmpTuesday;
        _tmpTuesday = _cursor.getInt(_cursorIndexOfTuesday) != 0;
        _item.setTuesday(_tmpTuesday);
        final boolean _tmpWednesday;
        _tmpWednesday = _cursor.getInt(_cursorIndexOfWednesday) != 0;
        _item.setWednesday(_tmpWednesday);
        final boolean _tmpThursday;
        _tmpThursday = _cursor.getInt(_cursorIndexOfThursday) != 0;
        _item.setThursday(_tmpThursday);
        final boolean _tmpFriday;
        _tmpFriday = _cursor.getInt(_cursorIndexOfFriday) != 0;
        _item.setFriday(_tmpFriday);
        final boolean _tmpSaturday;
        _tmpSaturday = _cursor.getInt(_cursorIndexOfSaturday) != 0;
        _item.setSaturday(_tmpSaturday);
        final boolean _tmpSunday;
        _tmpSunday = _cursor.getInt(_cursorIndexOfSunday) != 0;
        _item.setSunday(_tmpSunday);
        final boolean _tmpRingtoneMusic;
        _tmpRingtoneMusic = _cursor.getInt(_cursorIndexOfRingtoneMusic) != 0;
        _item.setRingtoneMusic(_tmpRingtoneMusic);
        final String _tmpRingtoneTitle;
        _tmpRingtoneTitle = _cursor.getString(_cursorIndexOfRingtoneTitle);
        _item.setRingtoneTitle(_tmpRingtoneTitle);
        final String _tmpRingtonePath;
        _tmpRingtonePath = _cursor.getString(_cursorIndexOfRingtonePath);
        _item.setRingtonePath(_tmpRingtonePath);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRandomListPath);
        // Same JSON decoding as findById for the random list column.
        _item.setRandomListPath(ListConverter.fromJson(_tmp));
        final boolean _tmpQuick;
        _tmpQuick = _cursor.getInt(_cursorIndexOfQuick) != 0;
        _item.setQuick(_tmpQuick);
        final String _tmpTypeQuick;
        _tmpTypeQuick = _cursor.getString(_cursorIndexOfTypeQuick);
        _item.setTypeQuick(_tmpTypeQuick);
        final boolean _tmpYouTube;
        _tmpYouTube = _cursor.getInt(_cursorIndexOfYouTube) != 0;
        _item.setYouTube(_tmpYouTube);
        final boolean _tmpSpotify;
        _tmpSpotify = _cursor.getInt(_cursorIndexOfSpotify) != 0;
        _item.setSpotify(_tmpSpotify);
        final String _tmpSpotifyTitle;
        _tmpSpotifyTitle = _cursor.getString(_cursorIndexOfSpotifyTitle);
        _item.setSpotifyTitle(_tmpSpotifyTitle);
        final String _tmpSpotifyArtist;
        _tmpSpotifyArtist = _cursor.getString(_cursorIndexOfSpotifyArtist);
        _item.setSpotifyArtist(_tmpSpotifyArtist);
        final String _tmpSpotifyUrl;
        _tmpSpotifyUrl = _cursor.getString(_cursorIndexOfSpotifyUrl);
        _item.setSpotifyUrl(_tmpSpotifyUrl);
        // Each row becomes a new Alarm object, so entries in the returned list share no state.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long _alarmId) {
    __db.assertNotSuspendingTransaction();
    // The statement comes from the shared holder and goes back through release() in finally. It is
    // returned even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before beginTransaction() is called. Only the execution and setTransactionSuccessful() sit inside the try.
    _stmt.bindLong(_argIndex, _alarmId);
    __db.beginTransaction();
    try {
      // The number of deleted rows from executeUpdateDelete is discarded, so the caller cannot
      // tell whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteQuickAlarms() {
    __db.assertNotSuspendingTransaction();
    // This runs the isQuick = 1 delete held in __preparedStmtOfDeleteQuickAlarms.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuickAlarms.acquire();
    __db.beginTransaction();
    try {
      // The deleted row count is not returned, as in deleteById.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back after endTransaction(), following the same order as deleteById.
      __preparedStmtOfDeleteQuickAlarms.release(_stmt);
    }
  }

}

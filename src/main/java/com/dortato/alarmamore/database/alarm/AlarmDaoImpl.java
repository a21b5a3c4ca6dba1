package com.dortato.alarmamore.database.alarm;

import android.database.Cursor;

import androidx.room.b;
import androidx.room.c;
import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.q;

import com.dortato.alarmamore.database.ListConverter;

import f.p.a.f_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDaoImpl implements AlarmDao {
  private final j_2 __db;

  private final c<Alarm> __insertionAdapterOfAlarm;

  private final b<Alarm> __deletionAdapterOfAlarm;

  private final b<Alarm> __updateAdapterOfAlarm;

  private final q __preparedStmtOfDeleteById;

  private final q __preparedStmtOfStopSnooze;

  public AlarmDaoImpl(final j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new c<Alarm>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) binds an id of 0 as NULL, so SQLite assigns a fresh alarmId. Any other id
        // goes in as given. Because of OR REPLACE, an existing row with that id is overwritten
        // rather than rejected.
        return "INSERT OR REPLACE INTO `Alarm` (`alarmId`,`name`,`hour`,`minutes`,`time`,`snoozeTime`,`offType`,`active`,`vibration`,`snooze`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`ringtoneIsMusic`,`ringtoneTitle`,`ringtonePath`,`randomListPath`,`isQuick`,`typeQuick`,`isYouTube`,`isSpotify`,`spotifyTitle`,`spotifyArtist`,`spotifyUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 __db, Alarm object) {
        // The id is bound as a primitive, so 0 is the only way to ask for a generated key.
        __db.a0(1, object.getId());
        if (object.getLabel() == null) {
          __db.K0(2);
        } else {
          __db.x(2, object.getLabel());
        }
        // Hour and minute are nullable Integers and keep NULL in the table. The long and int
        // fields after them are always written as numbers.
        if (object.getHour() == null) {
          __db.K0(3);
        } else {
          __db.a0(3, object.getHour());
        }
        if (object.getMinute() == null) {
          __db.K0(4);
        } else {
          __db.a0(4, object.getMinute());
        }
        __db.a0(5, object.getTriggerTime());
        __db.a0(6, object.getLastTriggered());
        __db.a0(7, object.getRingDuration());
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers turn any non-zero value back into true.
        _tmp = object.isEnabled() ? 1 : 0;
        __db.a0(8, _tmp);
        final int _tmp_1;
        _tmp_1 = object.isVibrate() ? 1 : 0;
        __db.a0(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = object.isRepeating() ? 1 : 0;
        __db.a0(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = object.isSnoozed() ? 1 : 0;
        __db.a0(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = object.isSilent() ? 1 : 0;
        __db.a0(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = object.isPinned() ? 1 : 0;
        __db.a0(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = object.isLocked() ? 1 : 0;
        __db.a0(14, _tmp_6);
        final int _tmp_7;
        _tmp_7 = object.isDismissible() ? 1 : 0;
        __db.a0(15, _tmp_7);
        final int _tmp_8;
        _tmp_8 = object.isAutoDismiss() ? 1 : 0;
        __db.a0(16, _tmp_8);
        final int _tmp_9;
        _tmp_9 = object.isPreview() ? 1 : 0;
        __db.a0(17, _tmp_9);
        final int _tmp_10;
        _tmp_10 = object.isReminder() ? 1 : 0;
        __db.a0(18, _tmp_10);
        if (object.getTitle() == null) {
          __db.K0(19);
        } else {
          __db.x(19, object.getTitle());
        }
        if (object.getDescription() == null) {
          __db.K0(20);
        } else {
          __db.x(20, object.getDescription());
        }
        final String _tmp_11;
        // The list is stored as a JSON string. A null result is written as SQL NULL, not as the
        // empty string.
        _tmp_11 = ListConverter.toJson(object.getRepeatDays());
        if (_tmp_11 == null) {
          __db.K0(21);
        } else {
          __db.x(21, _tmp_11);
        }
        final int _tmp_12;
        _tmp_12 = object.isActive() ? 1 : 0;
        __db.a0(22, _tmp_12);
        if (object.getRingtoneUri() == null) {
          __db.K0(23);
        } else {
          __db.x(23, object.getRingtoneUri());
        }
        final int _tmp_13;
        _tmp_13 = object.isFlagged() ? 1 : 0;
        __db.a0(24, _tmp_13);
        final int _tmp_14;
        _tmp_14 = object.isDeleted() ? 1 : 0;
        __db.a0(25, _tmp_14);
        if (object.getSoundPath() == null) {
          __db.K0(26);
        } else {
          __db.x(26, object.getSoundPath());
        }
        if (object.getNote() == null) {
          __db.K0(27);
        } else {
          __db.x(27, object.getNote());
        }
        if (object.getColor() == null) {
          __db.K0(28);
        } else {
          __db.x(28, object.getColor());
        }
      }
    };
    this.__deletionAdapterOfAlarm = new b<Alarm>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `Alarm` WHERE `alarmId` = ?";
      }

      @Override
      public void g(f_2 __db, Alarm object) {
        __db.a0(1, object.getId());
      }
    };
    this.__updateAdapterOfAlarm = new b<Alarm>(__db) {
      @Override
      public String d() {
        // OR ABORT means a constraint violation fails this statement and throws. An alarm whose id
        // matches no row updates nothing and raises no error.
        return "UPDATE OR ABORT `Alarm` SET `alarmId` = ?,`name` = ?,`hour` = ?,`minutes` = ?,`time` = ?,`snoozeTime` = ?,`offType` = ?,`active` = ?,`vibration` = ?,`snooze` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ?,`ringtoneIsMusic` = ?,`ringtoneTitle` = ?,`ringtonePath` = ?,`randomListPath` = ?,`isQuick` = ?,`typeQuick` = ?,`isYouTube` = ?,`isSpotify` = ?,`spotifyTitle` = ?,`spotifyArtist` = ?,`spotifyUrl` = ? WHERE `alarmId` = ?";
      }

      @Override
      public void g(f_2 __db, Alarm object) {
        // The id is bound twice. Position 1 rewrites alarmId to the same value, and position 29
        // selects the row in the WHERE clause.
        __db.a0(1, object.getId());
        if (object.getLabel() == null) {
          __db.K0(2);
        } else {
          __db.x(2, object.getLabel());
        }
        if (object.getHour() == null) {
          __db.K0(3);
        } else {
          __db.a0(3, object.getHour());
        }
        if (object.getMinute() == null) {
          __db.K0(4);
        } else {
          __db.a0(4, object.getMinute());
        }
        __db.a0(5, object.getTriggerTime());
        __db.a0(6, object.getLastTriggered());
        __db.a0(7, object.getRingDuration());
        final int _tmp;
        _tmp = object.isEnabled() ? 1 : 0;
        __db.a0(8, _tmp);
        final int _tmp_1;
        _tmp_1 = object.isVibrate() ? 1 : 0;
        __db.a0(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = object.isRepeating() ? 1 : 0;
        __db.a0(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = object.isSnoozed() ? 1 : 0;
        __db.a0(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = object.isSilent() ? 1 : 0;
        __db.a0(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = object.isPinned() ? 1 : 0;
        __db.a0(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = object.isLocked() ? 1 : 0;
        __db.a0(14, _tmp_6);
        final int _tmp_7;
        _tmp_7 = object.isDismissible() ? 1 : 0;
        __db.a0(15, _tmp_7);
        final int _tmp_8;
        _tmp_8 = object.isAutoDismiss() ? 1 : 0;
        __db.a0(16, _tmp_8);
        final int _tmp_9;
        _tmp_9 = object.isPreview() ? 1 : 0;
        __db.a0(17, _tmp_9);
        final int _tmp_10;
        _tmp_10 = object.isReminder() ? 1 : 0;
        __db.a0(18, _tmp_10);
        if (object.getTitle() == null) {
          __db.K0(19);
        } else {
          __db.x(19, object.getTitle());
        }
        if (object.getDescription() == null) {
          __db.K0(20);
        } else {
          __db.x(20, object.getDescription());
        }
        final String _tmp_11;
        _tmp_11 = ListConverter.toJson(object.getRepeatDays());
        if (_tmp_11 == null) {
          __db.K0(21);
        } else {
          __db.x(21, _tmp_11);
        }
        final int _tmp_12;
        _tmp_12 = object.isActive() ? 1 : 0;
        __db.a0(22, _tmp_12);
        if (object.getRingtoneUri() == null) {
          __db.K0(23);
        } else {
          __db.x(23, object.getRingtoneUri());
        }
        final int _tmp_13;
        _tmp_13 = object.isFlagged() ? 1 : 0;
        __db.a0(24, _tmp_13);
        final int _tmp_14;
        _tmp_14 = object.isDeleted() ? 1 : 0;
        __db.a0(25, _tmp_14);
        if (object.getSoundPath() == null) {
          __db.K0(26);
        } else {
          __db.x(26, object.getSoundPath());
        }
        if (object.getNote() == null) {
          __db.K0(27);
        } else {
          __db.x(27, object.getNote());
        }
        if (object.getColor() == null) {
          __db.K0(28);
        } else {
          __db.x(28, object.getColor());
        }
        // This must be the object's own id. Otherwise the update hits whichever row has this id.
        __db.a0(29, object.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new q(__db) {
      @Override
      public String d() {
        // The ? receives the alarm id. LIKE without wildcards in the bound value matches that id
        // exactly.
        final String _query = "DELETE FROM alarm WHERE alarmId LIKE ?";
        return _query;
      }
    };
    // Created but never kept or used.
    new q(__db) {
      @Override
      public String d() {
        // This anonymous statement is not assigned to any field, so no method here can run it.
        final String _query = "DELETE FROM alarm WHERE snooze == 1";
        return _query;
      }
    };
    this.__preparedStmtOfStopSnooze = new q(__db) {
      @Override
      public String d() {
        // deleteAll executes this statement. It removes only rows with isQuick = 1, and other rows
        // stay.
        final String _query = "DELETE FROM alarm WHERE isQuick == 1";
        return _query;
      }
    };
  }

  @Override
  public Alarm findById(final long _alarmId) {
    // LIMIT 1 keeps at most one row. The method returns null when no row matches.
    final String _sql = "SELECT * FROM alarm WHERE alarmId LIKE ? LIMIT 1";
    final m_2 _statement = m_2.d(_sql, 1);
    int _argIndex = 1;
    _statement.a0(_argIndex, _alarmId);
    __db.b();
    // Passing false here leaves the query outside a transaction started by this method.
    final Cursor _cursor = androidx.room.t.c.b(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before reading rows. The getters then use the
      // index, so the order of columns in the result does not matter.
      final int _cursorIndexOfId = androidx.room.t.b.c(_cursor, "alarmId");
      final int _cursorIndexOfLabel = androidx.room.t.b.c(_cursor, "name");
      final int _cursorIndexOfHour = androidx.room.t.b.c(_cursor, "hour");
      final int _cursorIndexOfMinute = androidx.room.t.b.c(_cursor, "minutes");
      final int _cursorIndexOfTriggerTime = androidx.room.t.b.c(_cursor, "time");
      final int _cursorIndexOfLastTriggered = androidx.room.t.b.c(_cursor, "snoozeTime");
      final int _cursorIndexOfRingDuration = androidx.room.t.b.c(_cursor, "offType");
      final int _cursorIndexOfEnabled = androidx.room.t.b.c(_cursor, "active");
      final int _cursorIndexOfVibrate = androidx.room.t.b.c(_cursor, "vibration");
      final int _cursorIndexOfRepeating = androidx.room.t.b.c(_cursor, "snooze");
      final int _cursorIndexOfSnoozed = androidx.room.t.b.c(_cursor, "monday");
      final int _cursorIndexOfSilent = androidx.room.t.b.c(_cursor, "tuesday");
      final int _cursorIndexOfPinned = androidx.room.t.b.c(_cursor, "wednesday");
      final int _cursorIndexOfLocked = androidx.room.t.b.c(_cursor, "thursday");
      final int _cursorIndexOfDismissible = androidx.room.t.b.c(_cursor, "friday");
      final int _cursorIndexOfAutoDismiss = androidx.room.t.b.c(_cursor, "saturday");
      final int _cursorIndexOfPreview = androidx.room.t.b.c(_cursor, "sunday");
      final int _cursorIndexOfReminder = androidx.room.t.b.c(_cursor, "ringtoneIsMusic");
      final int _cursorIndexOfTitle = androidx.room.t.b.c(_cursor, "ringtoneTitle");
      final int _cursorIndexOfDescription = androidx.room.t.b.c(_cursor, "ringtonePath");
      final int _cursorIndexOfRepeatDays = androidx.room.t.b.c(_cursor, "randomListPath");
      final int _cursorIndexOfActive = androidx.room.t.b.c(_cursor, "isQuick");
      final int _cursorIndexOfRingtoneUri = androidx.room.t.b.c(_cursor, "typeQuick");
      final int _cursorIndexOfFlagged = androidx.room.t.b.c(_cursor, "isYouTube");
      final int _cursorIndexOfDeleted = androidx.room.t.b.c(_cursor, "isSpotify");
      final int _cursorIndexOfSoundPath = androidx.room.t.b.c(_cursor, "spotifyTitle");
      final int _cursorIndexOfNote = androidx.room.t.b.c(_cursor, "spotifyArtist");
      final int _cursorIndexOfColor = androidx.room.t.b.c(_cursor, "spotifyUrl");
      final Alarm _result;
      // Only the first row is read. An empty result leaves _result null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new Alarm();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpLabel;
        // Cursor.getString returns null for a NULL column, so nullable text fields need no isNull
        // check.
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmpHour;
        // The isNull checks are needed because getInt would turn NULL into 0. That would make a
        // missing hour look like midnight.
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
        // These primitive fields have no isNull check. A NULL stored here reads back as 0.
        _tmpTriggerTime = _cursor.getLong(_cursorIndexOfTriggerTime);
        _result.setTriggerTime(_tmpTriggerTime);
        final long _tmpLastTriggered;
        _tmpLastTriggered = _cursor.getLong(_cursorIndexOfLastTriggered);
        _result.setLastTriggered(_tmpLastTriggered);
        final int _tmpRingDuration;
        _tmpRingDuration = _cursor.getInt(_cursorIndexOfRingDuration);
        _result.setRingDuration(_tmpRingDuration);
        final boolean _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
        _result.setEnabled(_tmpEnabled);
        final boolean _tmpVibrate;
        _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate) != 0;
        _result.setVibrate(_tmpVibrate);
        final boolean _tmpRepeating;
        _tmpRepeating = _cursor.getInt(_cursorIndexOfRepeating) != 0;
        _result.setRepeating(_tmpRepeating);
        final boolean _tmpSnoozed;
        _tmpSnoozed = _cursor.getInt(_cursorIndexOfSnoozed) != 0;
        _result.setSnoozed(_tmpSnoozed);
        final boolean _tmpSilent;
        _tmpSilent = _cursor.getInt(_cursorIndexOfSilent) != 0;
        _result.setSilent(_tmpSilent);
        final boolean _tmpPinned;
        _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
        _result.setPinned(_tmpPinned);
        final boolean _tmpLocked;
        _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
        _result.setLocked(_tmpLocked);
        final boolean _tmpDismissible;
        _tmpDismissible = _cursor.getInt(_cursorIndexOfDismissible) != 0;
        _result.setDismissible(_tmpDismissible);
        final boolean _tmpAutoDismiss;
        _tmpAutoDismiss = _cursor.getInt(_cursorIndexOfAutoDismiss) != 0;
        _result.setAutoDismiss(_tmpAutoDismiss);
        final boolean _tmpPreview;
        _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
        _result.setPreview(_tmpPreview);
        final boolean _tmpReminder;
        _tmpReminder = _cursor.getInt(_cursorIndexOfReminder) != 0;
        _result.setReminder(_tmpReminder);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRepeatDays);
        // The stored JSON is handed to ListConverter.fromJson as read, including null when the
        // column is NULL.
        _result.setRepeatDays(ListConverter.fromJson(_tmp));
        final boolean _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmpActive);
        final String _tmpRingtoneUri;
        _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
        _result.setRingtoneUri(_tmpRingtoneUri);
        final boolean _tmpFlagged;
        _tmpFlagged = _cursor.getInt(_cursorIndexOfFlagged) != 0;
        _result.setFlagged(_tmpFlagged);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.setDeleted(_tmpDeleted);
        final String _tmpSoundPath;
        _tmpSoundPath = _cursor.getString(_cursorIndexOfSoundPath);
        _result.setSoundPath(_tmpSoundPath);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _result.setNote(_tmpNote);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public long insert(final Alarm alarm) {
    __db.b();
    __db.c();
    try {
      // The return value is what the insertion adapter's i() yields for this alarm. With the
      // nullif binding above, a new alarm can be saved with id 0 and its key taken from here.
      long _result = __insertionAdapterOfAlarm.i(alarm);
      __db.t();
      return _result;
    } finally {
      __db.g();
    }
  }

  @Override
  public void update(final Alarm alarm) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfAlarm.h(alarm);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public List<Alarm> getAll() {
    // DESC puts rows with isQuick = 1 before those with 0. No secondary order is given among rows
    // that tie.
    final String _sql = "SELECT * FROM alarm ORDER BY isQuick DESC";
    final m_2 _statement = m_2.d(_sql, 0);
    __db.b();
    final Cursor _cursor = androidx.room.t.c.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.t.b.c(_cursor, "alarmId");
      final int _cursorIndexOfLabel = androidx.room.t.b.c(_cursor, "name");
      final int _cursorIndexOfHour = androidx.room.t.b.c(_cursor, "hour");
      final int _cursorIndexOfMinute = androidx.room.t.b.c(_cursor, "minutes");
      final int _cursorIndexOfTriggerTime = androidx.room.t.b.c(_cursor, "time");
      final int _cursorIndexOfLastTriggered = androidx.room.t.b.c(_cursor, "snoozeTime");
      final int _cursorIndexOfRingDuration = androidx.room.t.b.c(_cursor, "offType");
      final int _cursorIndexOfEnabled = androidx.room.t.b.c(_cursor, "active");
      final int _cursorIndexOfVibrate = androidx.room.t.b.c(_cursor, "vibration");
      final int _cursorIndexOfRepeating = androidx.room.t.b.c(_cursor, "snooze");
      final int _cursorIndexOfSnoozed = androidx.room.t.b.c(_cursor, "monday");
      final int _cursorIndexOfSilent = androidx.room.t.b.c(_cursor, "tuesday");
      final int _cursorIndexOfPinned = androidx.room.t.b.c(_cursor, "wednesday");
      final int _cursorIndexOfLocked = androidx.room.t.b.c(_cursor, "thursday");
      final int _cursorIndexOfDismissible = androidx.room.t.b.c(_cursor, "friday");
      final int _cursorIndexOfAutoDismiss = androidx.room.t.b.c(_cursor, "saturday");
      final int _cursorIndexOfPreview = androidx.room.t.b.c(_cursor, "sunday");
      final int _cursorIndexOfReminder = androidx.room.t.b.c(_cursor, "ringtoneIsMusic");
      final int _cursorIndexOfTitle = androidx.room.t.b.c(_cursor, "ringtoneTitle");
      final int _cursorIndexOfDescription = androidx.room.t.b.c(_cursor, "ringtonePath");
      final int _cursorIndexOfRepeatDays = androidx.room.t.b.c(_cursor, "randomListPath");
      final int _cursorIndexOfActive = androidx.room.t.b.c(_cursor, "isQuick");
      final int _cursorIndexOfRingtoneUri = androidx.room.t.b.c(_cursor, "typeQuick");
      final int _cursorIndexOfFlagged = androidx.room.t.b.c(_cursor, "isYouTube");
      final int _cursorIndexOfDeleted = androidx.room.t.b.c(_cursor, "isSpotify");
      final int _cursorIndexOfSoundPath = androidx.room.t.b.c(_cursor, "spotifyTitle");
      final int _cursorIndexOfNote = androidx.room.t.b.c(_cursor, "spotifyArtist");
      final int _cursorIndexOfColor = androidx.room.t.b.c(_cursor, "spotifyUrl");
      // The list is pre-sized from getCount() and is empty, not null, when the table has no rows.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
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
        final long _tmpLastTriggered;
        _tmpLastTriggered = _cursor.getLong(_cursorIndexOfLastTriggered);
        _item.setLastTriggered(_tmpLastTriggered);
        final int _tmpRingDuration;
        _tmpRingDuration = _cursor.getInt(_cursorIndexOfRingDuration);
        _item.setRingDuration(_tmpRingDuration);
        final boolean _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
        _item.setEnabled(_tmpEnabled);
        final boolean _tmpVibrate;
        _tmpVibrate = _cursor.getInt(_cursorIndexOfVibrate) != 0;
        _item.setVibrate(_tmpVibrate);
        final boolean _tmpRepeating;
        _tmpRepeating = _cursor.getInt(_cursorIndexOfRepeating) != 0;
        _item.setRepeating(_tmpRepeating);
        final boolean _tmpSnoozed;
        _tmpSnoozed = _cursor.getInt(_cursorIndexOfSnoozed) != 0;
        _item.setSnoozed(_tmpSnoozed);
        final boolean _tmpSilent;
        _tmpSilent = _cursor.getInt(_cursorIndexOfSilent) != 0;
        _item.setSilent(_tmpSilent);
        final boolean _tmpPinned;
        _tmpPinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
        _item.setPinned(_tmpPinned);
        final boolean _tmpLocked;
        _tmpLocked = _cursor.getInt(_cursorIndexOfLocked) != 0;
        _item.setLocked(_tmpLocked);
        final boolean _tmpDismissible;
        _tmpDismissible = _cursor.getInt(_cursorIndexOfDismissible) != 0;
        _item.setDismissible(_tmpDismissible);
        final boolean _tmpAutoDismiss;
        _tmpAutoDismiss = _cursor.getInt(_cursorIndexOfAutoDismiss) != 0;
        _item.setAutoDismiss(_tmpAutoDismiss);
        final boolean _tmpPreview;
        _tmpPreview = _cursor.getInt(_cursorIndexOfPreview) != 0;
        _item.setPreview(_tmpPreview);
        final boolean _tmpReminder;
        _tmpReminder = _cursor.getInt(_cursorIndexOfReminder) != 0;
        _item.setReminder(_tmpReminder);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRepeatDays);
        _item.setRepeatDays(ListConverter.fromJson(_tmp));
        final boolean _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _item.setActive(_tmpActive);
        final String _tmpRingtoneUri;
        _tmpRingtoneUri = _cursor.getString(_cursorIndexOfRingtoneUri);
        _item.setRingtoneUri(_tmpRingtoneUri);
        final boolean _tmpFlagged;
        _tmpFlagged = _cursor.getInt(_cursorIndexOfFlagged) != 0;
        _item.setFlagged(_tmpFlagged);
        final boolean _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setDeleted(_tmpDeleted);
        final String _tmpSoundPath;
        _tmpSoundPath = _cursor.getString(_cursorIndexOfSoundPath);
        _item.setSoundPath(_tmpSoundPath);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public void delete(final Alarm alarm) {
    __db.b();
    __db.c();
    try {
      // The row is matched by alarmId alone, so the other fields of the passed alarm are ignored.
      __deletionAdapterOfAlarm.h(alarm);
      __db.t();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteById(final long _alarmId) {
    __db.b();
    // The statement comes from the shared holder and goes back through f() in finally. It is
    // returned even if execution throws.
    final f_2 _stmt = __preparedStmtOfDeleteById.a();
    int _argIndex = 1;
    // The id is bound before c() is called. Only the execution and t() sit inside the try.
    _stmt.a0(_argIndex, _alarmId);
    __db.c();
    try {
      _stmt.B();
      __db.t();
    } finally {
      __db.g();
      __preparedStmtOfDeleteById.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    // This runs the isQuick = 1 delete held in __preparedStmtOfStopSnooze.
    final f_2 _stmt = __preparedStmtOfStopSnooze.a();
    __db.c();
    try {
      _stmt.B();
      __db.t();
    } finally {
      __db.g();
      // The statement is handed back after g(), following the same order as deleteById.
      __preparedStmtOfStopSnooze.f(_stmt);
    }
  }

}

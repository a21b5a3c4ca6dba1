/*
 * Implements the task store on a Room database. Reads bind the key into a pooled query, map each
 * cursor row field by field into a Task, and close the cursor and release the query in finally.
 * Writes follow one pattern: assert no suspending transaction, begin a transaction, run an adapter
 * or shared statement, mark success, and end in finally, so any exception rolls the change back.
 * The constructor creates the adapters and statements once; they hold the SQL and the 16-column
 * binding order, which must stay in step with the Task getters and constructor.
 */
package com.dortato.alarmamore.database.task;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TaskDaoImpl implements TaskDao {

    /**
     * Shared by all adapters and statements built in the constructor; every method opens its
     * transaction or query on it.
     */
    private final RoomDatabase database;
    /**
     * Writes all 16 columns with INSERT OR REPLACE; a taskId of 0 is sent as NULL.
     */
    private final EntityInsertionAdapter<Task> insertionAdapterOfTask;
    /**
     * Deletes by taskId only; no other Task field is bound.
     */
    private final EntityDeletionOrUpdateAdapter<Task> deletionAdapterOfTask;
    /**
     * Rewrites all 16 columns of the row matched by taskId.
     */
    private final EntityDeletionOrUpdateAdapter<Task> updateAdapterOfTask;
    /**
     * Pooled statement that deletes every task of one tab; acquired and released around each use.
     */
    private final SharedSQLiteStatement deleteByTabIdStatement;

    /**
     * Removes the row whose taskId equals the task's; with no match nothing is deleted and no
     * error is raised.
     */
    public void delete(Task task) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // handle returns the number of rows removed, which this method drops.
            this.deletionAdapterOfTask.handle(task);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Returns the single task with this id, or null when none exists.
     */
    public Task getById(long taskId) {
        // LIMIT 1 stops after one row; taskId is matched exactly.
        final String _sql = "SELECT * FROM task WHERE taskId == ? LIMIT 1"; // SQL 쿼리를 정의합니다.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1); // 쿼리를 준비합니다.
        _statement.bindLong(1, taskId); // 첫 번째 매개변수에 taskId를 바인딩합니다.
        this.database.assertNotSuspendingTransaction(); // 현재 트랜잭션이 중지되지 않았는지 확인합니다.
        // false means no copy of the cursor is made, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null); // 쿼리를 실행하고 결과를 커서로 받습니다.

        // Each getColumnIndexOrThrow below throws if its column is absent, so a table lacking any
        // of the 16 columns fails before a value is read.
        try {
            // 각 컬럼의 인덱스를 가져옵니다.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPositionOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "positionOnList");
            final int _cursorIndexOfTabId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabId");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfOriginalStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalStartTime");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            final int _cursorIndexOfOriginalRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "originalRepeatCount");
            final int _cursorIndexOfShouldRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldRepeat");
            final int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
            final int _cursorIndexOfNotifyTonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTonePath");
            final Task _result; // 결과로 사용할 Task 객체입니다.

            if (_cursor.moveToFirst()) { // 커서가 첫 번째 행으로 이동할 수 있는 경우
                // 각 데이터를 커서로부터 가져옵니다.
                final long _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                // Any nonzero stored value counts as true, so 2 reads as true and 0 as false.
                final boolean _tmpDone = _cursor.getInt(_cursorIndexOfDone) != 0; // Integer를 Boolean으로 변환합니다.
                final int _tmpType = _cursor.getInt(_cursorIndexOfType);
                final int _tmpPositionOnList = _cursor.getInt(_cursorIndexOfPositionOnList);
                // tabId is read as a primitive long, unlike the seven nullable columns below.
                final long _tmpTabId = _cursor.getLong(_cursorIndexOfTabId);

                // 다음 값들은 null일 수 있는 값이므로, null 확인을 해줍니다.
                Long _tmpStartTime;
                // getLong alone cannot tell NULL from a stored value, so isNull is checked first
                // to keep an absent start time as null rather than 0.
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }

                Long _tmpOriginalStartTime;
                // Same NULL-preserving read as startTime; the pattern repeats for each of the
                // seven nullable Long columns.
                if (_cursor.isNull(_cursorIndexOfOriginalStartTime)) {
                    _tmpOriginalStartTime = null;
                } else {
                    _tmpOriginalStartTime = _cursor.getLong(_cursorIndexOfOriginalStartTime);
                }

                Long _tmpLastTime;
                if (_cursor.isNull(_cursorIndexOfLastTime)) {
                    _tmpLastTime = null;
                } else {
                    _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
                }

                Long _tmpRepeatTime;
                if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
                    _tmpRepeatTime = null;
                } else {
                    _tmpRepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                }

                Long _tmpRepeatCount;
                if (_cursor.isNull(_cursorIndexOfRepeatCount)) {
                    _tmpRepeatCount = null;
                } else {
                    _tmpRepeatCount = _cursor.getLong(_cursorIndexOfRepeatCount);
                }

                Long _tmpInterval;
                if (_cursor.isNull(_cursorIndexOfInterval)) {
                    _tmpInterval = null;
                } else {
                    _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
                }

                Long _tmpOriginalRepeatCount;
                if (_cursor.isNull(_cursorIndexOfOriginalRepeatCount)) {
                    _tmpOriginalRepeatCount = null;
                } else {
                    _tmpOriginalRepeatCount = _cursor.getLong(_cursorIndexOfOriginalRepeatCount);
                }

                final boolean _tmpShouldRepeat = _cursor.getInt(_cursorIndexOfShouldRepeat) != 0; // Integer를 Boolean으로 변환합니다.
                final boolean _tmpShouldNotify = _cursor.getInt(_cursorIndexOfShouldNotify) != 0; // Integer를 Boolean으로 변환합니다.
                // getString already returns null for a NULL column, so the tone path needs no
                // isNull check; the values then go to the Task constructor in its parameter order.
                final String _tmpNotifyTonePath = _cursor.getString(_cursorIndexOfNotifyTonePath);

                // 가져온 데이터로 Task 객체를 생성합니다.
                _result = new Task(_tmpTaskId, _tmpName, _tmpDone, _tmpType, _tmpPositionOnList, _tmpTabId, _tmpStartTime, _tmpOriginalStartTime, _tmpLastTime, _tmpRepeatTime, _tmpRepeatCount, _tmpInterval, _tmpOriginalRepeatCount, _tmpShouldRepeat, _tmpShouldNotify, _tmpNotifyTonePath);
            } else {
                // 커서가 데이터를 가져올 수 없는 경우, _result는 null이 됩니다.
                _result = null;
            }
            // null reaches the caller when no row matched, so callers must check before use.
            return _result;
        } finally {
            // 커서와 쿼리 관련 리소스를 정리합니다.
            _cursor.close();
            // Release returns the query object to Room's shared pool; it runs after close and even
            // when mapping throws.
            _statement.release();
        }
    }

    /**
     * Returns the row id of the inserted row; the single insert still runs in its own transaction.
     */
    public long insert(Task task) { // 삽입할 Task 객체를 매개변수로 받습니다.
        this.database.assertNotSuspendingTransaction(); // 현재 트랜잭션이 중지되지 않았는지 확인합니다.
        this.database.beginTransaction(); // 트랜잭션을 시작합니다.
        long _result;
        try {
            // If a row with the same key exists, OR REPLACE removes it first, so the returned id
            // can equal an existing taskId.
            _result = this.insertionAdapterOfTask.insertAndReturnId(task); // Task 객체를 삽입하고, 생성된 레코드의 ID를 반환합니다.
            this.database.setTransactionSuccessful(); // 트랜잭션이 성공적으로 완료되었음을 표시합니다.
        } finally {
            this.database.endTransaction(); // 트랜잭션을 종료합니다.
        }
        return _result;
    }

    /**
     * Lists the tasks of one tab sorted by positionOnList ascending; an unknown tab gives an empty
     * list, and rows sharing a position come back in no fixed order.
     */
    public List<Task> getAllByTabId(long tabId) {
        final String _sql = "SELECT * FROM task WHERE tabId == ? ORDER BY positionOnList ASC"; // SQL 쿼리를 정의합니다.
        // The 1 declares one bind argument, filled on the next line.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1); // 쿼리를 준비합니다.
        _statement.bindLong(1, tabId); // 첫 번째 매개변수에 tabId를 바인딩합니다.
        this.database.assertNotSuspendingTransaction(); // 현재 트랜잭션이 중지되지 않았는지 확인합니다.
        // The cursor is closed in finally, so an exception while mapping still frees it.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null); // 쿼리를 실행하고 결과를 커서로 받습니다.

        // Column indexes are resolved once for the whole loop; a missing column throws before any
        // row is mapped.
        try {
            // 각 컬럼의 인덱스를 가져옵니다.
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "done");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfPositionOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "positionOnList");
            final int _cursorIndexOfTabId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabId");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfOriginalStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "originalStartTime");
            final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
            final int _cursorIndexOfRepeatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatTime");
            final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatCount");
            final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
            final int _cursorIndexOfOriginalRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "originalRepeatCount");
            final int _cursorIndexOfShouldRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldRepeat");
            final int _cursorIndexOfShouldNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldNotify");
            final int _cursorIndexOfNotifyTonePath = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyTonePath");
            // Presized to the row count; stays empty when the tab has no tasks.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount()); // 결과를 저장할 리스트를 생성합니다.

            while (_cursor.moveToNext()) { // 커서가 다음 행으로 이동할 수 있는 동안 반복합니다.
                // 각 데이터를 커서로부터 가져옵니다.
                final long _item1TaskId = _cursor.getLong(_cursorIndexOfTaskId);
                final String _item1Name = _cursor.getString(_cursorIndexOfName);
                // Nonzero means done; e.g. a stored 1 gives true.
                final boolean _item1Done = _cursor.getInt(_cursorIndexOfDone) != 0; // Integer를 Boolean으로 변환합니다.
                final int _item1Type = _cursor.getInt(_cursorIndexOfType);
                final int _item1PositionOnList = _cursor.getInt(_cursorIndexOfPositionOnList);
                // tabId has no null check; it is read as a primitive long.
                final long _item1TabId = _cursor.getLong(_cursorIndexOfTabId);

                // 다음 값들은 null일 수 있는 값이므로, null 확인을 해줍니다.
                Long _item1StartTime;
                // Checked before getLong so NULL stays null instead of 0; the six checks below
                // follow the same rule.
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _item1StartTime = null;
                } else {
                    _item1StartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                Long _item1OriginalStartTime;
                if (_cursor.isNull(_cursorIndexOfOriginalStartTime)) {
                    _item1OriginalStartTime = null;
                } else {
                    _item1OriginalStartTime = _cursor.getLong(_cursorIndexOfOriginalStartTime);
                }
                Long _item1LastTime;
                if (_cursor.isNull(_cursorIndexOfLastTime)) {
                    _item1LastTime = null;
                } else {
                    _item1LastTime = _cursor.getLong(_cursorIndexOfLastTime);
                }
                Long _item1RepeatTime;
                if (_cursor.isNull(_cursorIndexOfRepeatTime)) {
                    _item1RepeatTime = null;
                } else {
                    _item1RepeatTime = _cursor.getLong(_cursorIndexOfRepeatTime);
                }
                Long _item1RepeatCount;
                if (_cursor.isNull(_cursorIndexOfRepeatCount)) {
                    _item1RepeatCount = null;
                } else {
                    _item1RepeatCount = _cursor.getLong(_cursorIndexOfRepeatCount);
                }
                Long _item1Interval;
                if (_cursor.isNull(_cursorIndexOfInterval)) {
                    _item1Interval = null;
                } else {
                    _item1Interval = _cursor.getLong(_cursorIndexOfInterval);
                }
                Long _item1OriginalRepeatCount;
                if (_cursor.isNull(_cursorIndexOfOriginalRepeatCount)) {
                    _item1OriginalRepeatCount = null;
                } else {
                    _item1OriginalRepeatCount = _cursor.getLong(_cursorIndexOfOriginalRepeatCount);
                }
                final boolean _item1ShouldRepeat = _cursor.getInt(_cursorIndexOfShouldRepeat) != 0; // Integer를 Boolean으로 변환합니다.
                final boolean _item1ShouldNotify = _cursor.getInt(_cursorIndexOfShouldNotify) != 0; // Integer를 Boolean으로 변환합니다.
                // getString yields null for NULL, so no check is needed here.
                final String _item1NotifyTonePath = _cursor.getString(_cursorIndexOfNotifyTonePath);

                // 가져온 데이터로 새로운 Task 객체를 생성하고, 이 객체를 결과 리스트에 추가합니다.
                final Task _item1 = new Task(_item1TaskId, _item1Name, _item1Done, _item1Type, _item1PositionOnList, _item1TabId, _item1StartTime, _item1OriginalStartTime, _item1LastTime, _item1RepeatTime, _item1RepeatCount, _item1Interval, _item1OriginalRepeatCount, _item1ShouldRepeat, _item1ShouldNotify, _item1NotifyTonePath);
                // Rows are appended in cursor order, which the ORDER BY makes positionOnList
                // order; e.g. stored positions 2, 0, 1 come back as 0, 1, 2.
                _result.add(_item1);
            }
            return _result;
        } finally {
            // 커서와 쿼리 관련 리소스를 정리합니다.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every task of the given tab in one transaction; a tab with no tasks deletes nothing
     * and raises no error.
     */
    public void deleteByTabId(long tabId) { // 삭제할 Task의 tabId를 매개변수로 받습니다.
        this.database.assertNotSuspendingTransaction(); // 현재 트랜잭션이 중지되지 않았는지 확인합니다.
        // Acquired before the transaction and released last in finally, so the pooled statement is
        // returned on success and on failure.
        final SupportSQLiteStatement _stmt = this.deleteByTabIdStatement.acquire(); // SQLiteStatement를 준비합니다.
        _stmt.bindLong(1, tabId); // 첫 번째 매개변수에 tabId를 바인딩합니다.
        this.database.beginTransaction(); // 트랜잭션을 시작합니다.
        try {
            // executeUpdateDelete returns the affected row count, which is ignored here.
            _stmt.executeUpdateDelete(); // SQLiteStatement를 실행합니다.
            this.database.setTransactionSuccessful(); // 트랜잭션이 성공적으로 완료되었음을 표시합니다.
        } finally {
            this.database.endTransaction(); // 트랜잭션을 종료합니다.
            this.deleteByTabIdStatement.release(_stmt); // SQLiteStatement 관련 리소스를 정리합니다.
        }
    }

    /**
     * Writes every column of task to the row with the same taskId; with no such row nothing is
     * inserted.
     */
    public void update(Task task) { // 업데이트할 Task 객체를 매개변수로 받습니다.
        this.database.assertNotSuspendingTransaction(); // 현재 트랜잭션이 중지되지 않았는지 확인합니다.
        this.database.beginTransaction(); // 트랜잭션을 시작합니다.
        try {
            // OR REPLACE means a uniqueness conflict caused by the new values deletes the
            // conflicting row instead of failing.
            this.updateAdapterOfTask.handle(task); // Task 객체를 업데이트합니다.
            this.database.setTransactionSuccessful(); // 트랜잭션이 성공적으로 완료되었음을 표시합니다.
        } finally {
            this.database.endTransaction(); // 트랜잭션을 종료합니다.
        }
    }

    /**
     * All rows go in under one transaction, so a failure on any element rolls back the whole list;
     * ids return in list order.
     */
    public long[] insertAll(List<Task> task) { // 삽입할 Task 목록을 매개변수로 받습니다.
        this.database.assertNotSuspendingTransaction(); // 현재 트랜잭션이 중지되지 않았는지 확인합니다.
        this.database.beginTransaction(); // 트랜잭션을 시작합니다.
        long[] _result;
        try {
            // Each element whose taskId is 0 is sent with a NULL key through the nullif in the
            // SQL.
            _result = this.insertionAdapterOfTask.insertAndReturnIdsArray(task); // Task 목록을 삽입하고, 생성된 레코드의 ID들을 반환합니다.
            this.database.setTransactionSuccessful(); // 트랜잭션이 성공적으로 완료되었음을 표시합니다.
        } finally {
            this.database.endTransaction(); // 트랜잭션을 종료합니다.
        }
        return _result;
    }

    /**
     * Builds each adapter and shared statement once against database; the methods reuse them on
     * every call.
     */
    public TaskDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfTask = new EntityInsertionAdapter<Task>(database) {
            @Override
            public String createQuery() {
                // Sixteen placeholders in column order; nullif(?, 0) makes taskId 0 a NULL key,
                // while e.g. taskId 12 stays 12 and replaces any existing row 12.
                return "INSERT OR REPLACE INTO `Task` (`taskId`,`name`,`done`,`type`,`positionOnList`,`tabId`,`startTime`,`originalStartTime`,`lastTime`,`repeatTime`,`repeatCount`,`interval`,`originalRepeatCount`,`shouldRepeat`,`shouldNotify`,`notifyTonePath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // Bind indexes 1 to 16 must follow the column list above; shifting one misplaces
                // every later value.
                stmt.bindLong(1, value.getTaskId());
                // bindString does not accept null, so a null name is bound as SQL NULL.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // Booleans are stored as 1 or 0, matching the != 0 test used when reading.
                stmt.bindLong(3, value.getDone() ? 1 : 0);
                stmt.bindLong(4, value.getType());
                stmt.bindLong(5, value.getPositionOnList());
                stmt.bindLong(6, value.getTabId());
                // Each nullable Long is bound as NULL when absent; otherwise it is unboxed for
                // bindLong.
                if (value.getStartTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getStartTime());
                }
                if (value.getOriginalStartTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getOriginalStartTime());
                }
                if (value.getLastTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getLastTime());
                }
                if (value.getRepeatTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getRepeatTime());
                }
                if (value.getRepeatCount() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getRepeatCount());
                }
                if (value.getInterval() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getInterval());
                }
                if (value.getOriginalRepeatCount() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getOriginalRepeatCount());
                }
                // Same 1 or 0 encoding for both flags.
                stmt.bindLong(14, value.getShouldRepeat() ? 1 : 0);
                stmt.bindLong(15, value.getShouldNotify() ? 1 : 0);
                if (value.getNotifyTonePath() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getNotifyTonePath());
                }
            }
        };
        // Only the key is bound, so the passed Task needs just a correct taskId.
        this.deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Task` WHERE `taskId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // taskId fills the single WHERE placeholder.
                stmt.bindLong(1, value.getTaskId());
            }
        };
        // Binds the 16 SET values in the same order as the insert, plus the key again for WHERE.
        this.updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(database) {
            @Override
            public String createQuery() {
                // Seventeen placeholders: 16 for SET and the last for the WHERE key.
                return "UPDATE OR REPLACE `Task` SET `taskId` = ?,`name` = ?,`done` = ?,`type` = ?,`positionOnList` = ?,`tabId` = ?,`startTime` = ?,`originalStartTime` = ?,`lastTime` = ?,`repeatTime` = ?,`repeatCount` = ?,`interval` = ?,`originalRepeatCount` = ?,`shouldRepeat` = ?,`shouldNotify` = ?,`notifyTonePath` = ? WHERE `taskId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // taskId is written back onto itself, leaving the row key unchanged.
                stmt.bindLong(1, value.getTaskId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getDone() ? 1 : 0);
                stmt.bindLong(4, value.getType());
                stmt.bindLong(5, value.getPositionOnList());
                stmt.bindLong(6, value.getTabId());
                if (value.getStartTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getStartTime());
                }
                if (value.getOriginalStartTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getOriginalStartTime());
                }
                if (value.getLastTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getLastTime());
                }
                if (value.getRepeatTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getRepeatTime());
                }
                if (value.getRepeatCount() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getRepeatCount());
                }
                if (value.getInterval() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getInterval());
                }
                if (value.getOriginalRepeatCount() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getOriginalRepeatCount());
                }
                stmt.bindLong(14, value.getShouldRepeat() ? 1 : 0);
                stmt.bindLong(15, value.getShouldNotify() ? 1 : 0);
                if (value.getNotifyTonePath() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getNotifyTonePath());
                }
                // Index 17 is the WHERE key; with taskId 4 the statement updates row 4 only.
                stmt.bindLong(17, value.getTaskId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM task";
            }
        };
        // Held for deleteByTabId; the single placeholder takes the tab id.
        this.deleteByTabIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM task WHERE tabId == ?";
            }
        };
    }
}

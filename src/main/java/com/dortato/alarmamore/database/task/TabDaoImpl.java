/*
 * Implements the tab store on a Room database. Each write asserts it is not inside a suspending
 * transaction, begins a transaction, runs one prepared statement, marks success and ends the
 * transaction in finally, so a throw before the mark rolls the change back. The constructor builds
 * the adapters and shared statements that own the SQL text and parameter binding; the methods only
 * drive them. getAll reads every row through a cursor into new Tab objects.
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

public final class TabDaoImpl implements TabDao {
    private final RoomDatabase database;
    /**
     * Binds tabId and name into an INSERT OR REPLACE, so inserting an existing id replaces that
     * row.
     */
    private final EntityInsertionAdapter<Tab> insertionAdapterOfTab;
    private final EntityDeletionOrUpdateAdapter<Tab> updateAdapterOfTab;
    /**
     * Pooled statement; each use must acquire it and release it afterwards so later calls can
     * reuse it.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    @Override
    public long[] insertAll(List<Tab> tab) {
        // Room check that this blocking call is not made inside a coroutine transaction; it throws
        // instead of running.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long[] ids;
        try {
            // One id per list element, in list order; an empty list gives an empty array.
            ids = this.insertionAdapterOfTab.insertAndReturnIdsArray(tab);
            // Skipped if the insert throws, so endTransaction then rolls back every row of the
            // batch.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return ids;
    }

    @Override
    public long insert(Tab tab) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long id;
        try {
            // Returns the row id of the inserted row; a tabId of 0 is bound as NULL by the nullif
            // in the SQL.
            id = this.insertionAdapterOfTab.insertAndReturnId(tab);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return id;
    }

    @Override
    public void update(Tab tab) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Runs the UPDATE OR REPLACE matched by tabId; if no row has that id nothing changes
            // and no error is raised.
            this.updateAdapterOfTab.handle(tab);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteById(long tabId) {
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after endTransaction in finally, so
        // the pooled statement is returned even on failure.
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        _stmt.bindLong(1, tabId);
        this.database.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(_stmt);
        }

    }

    @Override
    public List<Tab> getAll() {
        // Zero bind arguments; the query object goes back to Room's pool through release in
        // finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tab", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);

        List<Tab> tabs;
        try {
            // Column positions are looked up once; a missing column throws before any row is read.
            int _cursorIndexOfTabId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Sized to the row count; an empty table yields an empty list.
            List<Tab> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                long _tmpTabId = _cursor.getLong(_cursorIndexOfTabId);
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                Tab _item = new Tab(_tmpTabId, _tmpName);
                _result.add(_item);
            }

            tabs = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return tabs;
    }

    public TabDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfTab =  new EntityInsertionAdapter<Tab>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a tabId of 0 into NULL; a tabId of 7 stays 7 and, under OR
                // REPLACE, replaces any existing row 7.
                return "INSERT OR REPLACE INTO `Tab` (`tabId`,`name`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tab value) {
                stmt.bindLong(1, value.getTabId());
                // A null name must go through bindNull because bindString does not accept null.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

            }
        };
        new EntityDeletionOrUpdateAdapter<Tab>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Tab` WHERE `tabId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tab value) {
                stmt.bindLong(1, value.getTabId());
            }
        };
        this.updateAdapterOfTab = new EntityDeletionOrUpdateAdapter<Tab>(database) {
            @Override
            public String createQuery() {
                // The same id is bound to SET and WHERE, so the row keeps its key and only the
                // name changes.
                return "UPDATE OR REPLACE `Tab` SET `tabId` = ?,`name` = ? WHERE `tabId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tab value) {
                stmt.bindLong(1, value.getTabId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                stmt.bindLong(3, value.getTabId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tab";
            }
        };
        // Shared by every deleteById call; the single placeholder takes the tab id.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tab WHERE tabId == ?";
            }
        };
    }
}

/*
 * Stores two single-flag entitlement records, in the `subscription` and `premium` tables, through
 * Room and exposes each one as observable LiveData. The constructor builds an insert, a delete and
 * an update adapter for each table. Each adapter holds fixed SQL and a bind step that writes the
 * entitled boolean as 1 or 0 and the id as a long. Write methods wrap their adapter call in a
 * transaction, so the change commits on success and rolls back if it throws. The getters instead
 * register a query with the invalidation tracker, which reruns it whenever its table changes.
 */
package com.dortato.alarmamore.billing.localdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class EntitlementDaoImpl implements EntitlementDao {
    /**
     * Database shared by every adapter, transaction and query below; each adapter is built against
     * it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PremiumSubsStatus> __insertionAdapterOfPremiumSubsStatus;
    private final EntityInsertionAdapter<Premium> __insertionAdapterOfPremium;
    private final EntityDeletionOrUpdateAdapter<PremiumSubsStatus> __deletionAdapterOfPremiumSubsStatus;
    private final EntityDeletionOrUpdateAdapter<Premium> __deletionAdapterOfPremium;
    private final EntityDeletionOrUpdateAdapter<PremiumSubsStatus> __updateAdapterOfPremiumSubsStatus;
    private final EntityDeletionOrUpdateAdapter<Premium> __updateAdapterOfPremium;

    public EntitlementDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPremiumSubsStatus = new EntityInsertionAdapter<PremiumSubsStatus>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes writing an entity whose id already exists overwrite that
                // row instead of failing, so inserting the same id twice leaves one row.
                return "INSERT OR REPLACE INTO `subscription` (`entitled`,`id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PremiumSubsStatus value) {
                // Entitled is stored as 1 for true and 0 for false, and the readers below map any
                // non-zero value back to true. Placeholder positions must match the column order
                // in createQuery.
                stmt.bindLong(1, (value.getEntitled()?1:0)
                );
                stmt.bindLong(2, value.getId());
            }
        };
        this.__insertionAdapterOfPremium = new EntityInsertionAdapter<Premium>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `premium` (`entitled`,`id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Premium value) {
                stmt.bindLong(1, (value.getEntitled()?1:0)
                );
                stmt.bindLong(2, value.getId());
            }
        };
        this.__deletionAdapterOfPremiumSubsStatus = new EntityDeletionOrUpdateAdapter<PremiumSubsStatus>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by id, so the entity's entitled value has no effect on
                // which row is deleted.
                return "DELETE FROM `subscription` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PremiumSubsStatus value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__deletionAdapterOfPremium = new EntityDeletionOrUpdateAdapter<Premium>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `premium` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Premium value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPremiumSubsStatus = new EntityDeletionOrUpdateAdapter<PremiumSubsStatus>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure stop the statement with an error instead of
                // replacing a row. The id fills both SET and WHERE, so the matched row keeps its
                // id and only entitled changes.
                return "UPDATE OR ABORT `subscription` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PremiumSubsStatus value) {
                stmt.bindLong(1, (value.getEntitled()?1:0)
                );
                stmt.bindLong(2, value.getId());
                // Third placeholder is the WHERE id; if no row has this id, nothing is updated.
                stmt.bindLong(3, value.getId());
            }
        };
        this.__updateAdapterOfPremium = new EntityDeletionOrUpdateAdapter<Premium>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `premium` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Premium value) {
                stmt.bindLong(1, (value.getEntitled()?1:0)
                );
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getId());
            }
        };
    }

    @Override
    public void insertSubscription(final PremiumSubsStatus status) {
        // Room check that throws if this thread is inside a suspending transaction, made before
        // the blocking transaction below starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPremiumSubsStatus.insert(status);
            // Marking success before endTransaction is what commits. If insert throws, this line
            // is skipped and endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        }   finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertPremium(final Premium status) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPremium.insert(status);
            __db.setTransactionSuccessful();
        }   finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final EntitlementEntity... entitlements) {
        __db.beginTransaction();
        try {
            // Delegates to the interface's default insert, passing this DAO, inside one
            // transaction so everything written for the whole array commits or rolls back
            // together.
            EntitlementDao.DefaultImpls.insert(this, entitlements);
            __db.setTransactionSuccessful();
        }   finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<PremiumSubsStatus> getSubscription() {
        // LIMIT 1 reads a single row; if several rows exist, which one comes back depends on
        // SQLite's row order.
        final String _sql = "SELECT * FROM subscription LIMIT 1";
        // The query has no bind arguments, hence 0. This one acquired statement is reused on every
        // rerun of the query below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only the subscription table, and false means the query is not wrapped in a
        // transaction. The Callable reruns whenever the LiveData is active and that table is
        // invalidated.
        return __db.getInvalidationTracker().createLiveData(new String[]{"subscription"}, false, new Callable<PremiumSubsStatus>() {
            @Override
            public PremiumSubsStatus call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so SELECT * does not depend on column order;
                    // a missing column throws.
                    final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final PremiumSubsStatus _result;
                    // An empty table gives observers a null value rather than an exception, so
                    // callers must handle null.
                    if(_cursor.moveToFirst()) {
                        final boolean _tmpEntitled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEntitled);
                        _tmpEntitled = _tmp != 0;
                        // The constructor takes only the flag, so the id is copied from the row
                        // afterwards.
                        _result = new PremiumSubsStatus(_tmpEntitled);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled statement once this Callable is garbage collected, because
                // the LiveData may rerun the query for as long as it lives.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<Premium> getPremium() {
        // Same single-row read as getSubscription, but against the premium table; an empty table
        // likewise yields null.
        final String _sql = "SELECT * FROM premium LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"premium"}, false, new Callable<Premium>() {
            @Override
            public Premium call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final Premium _result;
                    if(_cursor.moveToFirst()) {
                        final boolean _tmpEntitled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEntitled);
                        _tmpEntitled = _tmp != 0;
                        _result = new Premium(_tmpEntitled);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}

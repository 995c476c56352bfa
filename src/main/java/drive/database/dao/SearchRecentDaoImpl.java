/*
 * Implements the per-user recent-search store for the search_recent table on top of Room. Writes
 * defined here run through CoroutinesRoom.execute, either as pre-compiled shared statements or
 * through an insert-or-replace adapter, each inside a transaction. Lookups instead acquire a fresh
 * RoomSQLiteQuery per call and release it once the cursor is closed. observeRecentKeywords returns
 * a Flow that re-runs its query whenever the table changes, so any write made here pushes a new
 * list of at most ten rows to collectors. Two methods hand off to the interface's default helpers,
 * passing this DAO in.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennedex.works.drive.database.model.SearchRecentEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import search.SearchInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All queries and shared statements except the insert adapter filter on userId, so a call made for
 * one user only reads or changes that user's rows.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchRecentDaoImpl implements SearchRecentDao {
    // Every statement and query here runs against this database, and each write uses its
    // beginTransaction, setTransactionSuccessful and endTransaction calls.
    private final RoomDatabase database;

    // Writes whole SearchRecentEntity rows; within this class only updateRecent uses it.
    private final EntityInsertionAdapter insertAdapter;

    // Holds a reusable compiled UPDATE; callers must pair each acquire with a release.
    private final SharedSQLiteStatement updateSearchedAtStatement;

    private final SharedSQLiteStatement trimStatement;

    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    // Only builds the statement holders; each SQL string is supplied through a createQuery
    // override that Room calls when it prepares that statement.
    public SearchRecentDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<SearchRecentEntity>(__db) {

            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that conflicts on a key is deleted and replaced by the
                // new one. nullif turns an id of 0 into NULL, so an entity built with id 0 is
                // inserted without a fixed id rather than colliding with id 0.
                return "INSERT OR REPLACE INTO `search_recent` (`id`,`userId`,`searchedAt`,`keyword`,`fileType`,`modifiedDate`,`searchFileId`,`searchFileResourceLocation`,`searchFileName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final SearchRecentEntity entity) {
                // Bind positions follow the column list in createQuery: 1 is id, 2 is userId, 3 is
                // searchedAt, and 4 to 9 are the SearchInfo fields.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getUserId());
                // searchedAt is nullable and is stored as SQL NULL when absent.
                if (entity.getSearchedAt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getSearchedAt());
                }
                // The embedded SearchInfo is flattened into columns 4 to 9; each of its optional
                // fields becomes NULL when null.
                final SearchInfo _tmpSearchInfo = entity.getSearchInfo();
                statement.bindString(4, _tmpSearchInfo.getKeyword());
                if (_tmpSearchInfo.getFileType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmpSearchInfo.getFileType());
                }
                if (_tmpSearchInfo.getModifiedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmpSearchInfo.getModifiedDate());
                }
                if (_tmpSearchInfo.getSearchFileId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmpSearchInfo.getSearchFileId());
                }
                if (_tmpSearchInfo.getSearchFileResourceLocation() == null) {
                    statement.bindNull(8);
                } else {
                    // The resource location is an Integer and is widened to long for binding.
                    statement.bindLong(8, _tmpSearchInfo.getSearchFileResourceLocation());
                }
                if (_tmpSearchInfo.getSearchFileName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmpSearchInfo.getSearchFileName());
                }
            }
        };
        this.updateSearchedAtStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameters are bound in placeholder order: the new timestamp, then userId, then
                // id.
                final String _query = "UPDATE search_recent SET searchedAt = ? WHERE userId = ? AND id = ?";
                return _query;
            }
        };
        // Removes the entry that follows the ten most recent ones of the user
        this.trimStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIMIT 1 OFFSET 10 selects only the eleventh row, so one run removes at most one
                // row. With 12 rows, a single run leaves 11, and a second run is needed to reach
                // 10. SQLite sorts NULL searchedAt values last under DESC, so such rows are the
                // first to fall past the offset.
                final String _query = "DELETE FROM search_recent WHERE id IN (SELECT id FROM search_recent WHERE userId = ? ORDER BY searchedAt DESC LIMIT 1 OFFSET 10)";
                return _query;
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matching on both userId and id means an id that belongs to another user deletes
                // nothing.
                final String _query = "DELETE FROM search_recent WHERE userId = ? AND id = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of the given user; other users' rows are untouched.
                final String _query = "DELETE FROM search_recent WHERE userId = ?";
                return _query;
            }
        };
    }

    // No type converters are needed by this DAO
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    // Sets the timestamp of one row owned by userId. A row matching neither the id nor the user is
    // silently left alone, since the update count is ignored.
    @Override
    public Object updateSearchedAt(final String userId, final long id, final long searchedAt,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is reused across calls, so it is rebound each time and must
                // be released in the outer finally.
                final SupportSQLiteStatement _stmt = updateSearchedAtStatement.acquire();
                _stmt.bindLong(1, searchedAt);
                _stmt.bindString(2, userId);
                _stmt.bindLong(3, id);
                try {
                    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls the change back.
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Releasing outside the transaction block returns the statement even when
                    // beginTransaction itself fails.
                    updateSearchedAtStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    // Delegates to the interface's default helper, passing this DAO so the helper can call back
    // into its methods.
    @Override
    public Object insertRecent(final SearchRecentEntity entity,
            final Continuation<? super Unit> continuation) {
        return SearchRecentDao.SearchRecentDaoDefaults.insertWithCurrentTime(this, entity, continuation);
    }

    // Same acquire, bind, transaction and release pattern as updateSearchedAt, with userId as the
    // only parameter.
    @Override
    public Object deleteAllByUser(final String userId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                _stmt.bindString(1, userId);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    // Deletes a single row only when both userId and id match.
    @Override
    public Object deleteByIdForUser(final String userId, final long id,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                _stmt.bindString(1, userId);
                _stmt.bindLong(2, id);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    // Only looks up an existing row and inserts nothing. It resolves to the id of a row whose
    // user, keyword and all five optional filters equal the arguments, or to null when none does.
    @Override
    public Object insertSearchKeyword(final String userId, final String keyword,
            final String fileType, final String modifiedDate, final String searchFileId,
            final Integer searchFileResourceLocation, final String searchFileName,
            final Continuation<? super Long> continuation) {
        // IS is used instead of = so a NULL argument matches a NULL column. For example, fileType
        // null binds NULL, and "fileType IS NULL" matches rows with no file type, where "= NULL"
        // would match nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM search_recent WHERE userId = ? AND keyword = ? AND fileType IS ? AND modifiedDate IS ? AND searchFileId IS ? AND searchFileResourceLocation IS ? AND searchFileName IS ?",
                7);
        // Indexes 1 to 7 follow the placeholder order in the SQL above, and optional values bind
        // NULL when absent.
        int _argIndex = 1;
        _statement.bindString(_argIndex, userId);
        _argIndex = 2;
        _statement.bindString(_argIndex, keyword);
        _argIndex = 3;
        if (fileType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileType);
        }
        _argIndex = 4;
        if (modifiedDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, modifiedDate);
        }
        _argIndex = 5;
        if (searchFileId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchFileId);
        }
        _argIndex = 6;
        if (searchFileResourceLocation == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The Integer is widened to long for binding, matching how the insert adapter stores
            // this column.
            _statement.bindLong(_argIndex, searchFileResourceLocation);
        }
        _argIndex = 7;
        if (searchFileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchFileName);
        }
        // The signal lets cancelling the calling coroutine abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened, since this only reads.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // Only the first row is read; with several identical entries and no ORDER BY,
                    // which of their ids comes back is not fixed.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query object is released once per call, after the cursor that
                    // used it is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Delegates to the interface's default helper updateSearchedAtNow with this DAO, the user and
    // the row id.
    @Override
    public Object deleteKeyword(final String userId, final long id,
            final Continuation<? super Unit> continuation) {
        return SearchRecentDao.SearchRecentDaoDefaults.updateSearchedAtNow(this, userId, id, continuation);
    }

    // Emits the user's ten newest rows, newest first, and emits again whenever search_recent is
    // changed through this database.
    @Override
    public Flow observeRecentKeywords(final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_recent WHERE userId = ? ORDER BY searchedAt DESC LIMIT 10",
                1);
        _statement.bindString(1, userId);
        // Room invalidates the Flow whenever the listed tables change, and the Callable is re-run
        // on each invalidation with the same bound query.
        return CoroutinesRoom.createFlow(database, false, new String[]{"search_recent"}, new Callable<List<SearchRecentEntity>>() {
            @Override
            public List<SearchRecentEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are found by name, so the mapping survives column reordering; a
                    // missing column throws instead of reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfSearchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "searchedAt");
                    final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
                    final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
                    final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
                    final int _cursorIndexOfSearchFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "searchFileId");
                    final int _cursorIndexOfSearchFileResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "searchFileResourceLocation");
                    final int _cursorIndexOfSearchFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "searchFileName");
                    // getCount sizes the list up front; the query's LIMIT keeps it at ten or
                    // fewer.
                    final List<SearchRecentEntity> _result = new ArrayList<SearchRecentEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpUserId;
                        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        final Long _tmpSearchedAt;
                        // searchedAt and the five optional SearchInfo fields are read as null when
                        // the column is NULL, mirroring how the insert adapter binds them.
                        if (_cursor.isNull(_cursorIndexOfSearchedAt)) {
                            _tmpSearchedAt = null;
                        } else {
                            _tmpSearchedAt = _cursor.getLong(_cursorIndexOfSearchedAt);
                        }
                        final String _tmpKeyword;
                        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
                        final String _tmpFileType;
                        if (_cursor.isNull(_cursorIndexOfFileType)) {
                            _tmpFileType = null;
                        } else {
                            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
                        }
                        final String _tmpModifiedDate;
                        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
                            _tmpModifiedDate = null;
                        } else {
                            _tmpModifiedDate = _cursor.getString(_cursorIndexOfModifiedDate);
                        }
                        final String _tmpSearchFileId;
                        if (_cursor.isNull(_cursorIndexOfSearchFileId)) {
                            _tmpSearchFileId = null;
                        } else {
                            _tmpSearchFileId = _cursor.getString(_cursorIndexOfSearchFileId);
                        }
                        final Integer _tmpSearchFileResourceLocation;
                        if (_cursor.isNull(_cursorIndexOfSearchFileResourceLocation)) {
                            _tmpSearchFileResourceLocation = null;
                        } else {
                            // Stored as a long by the adapter, but read back with getInt to fit
                            // the Integer field.
                            _tmpSearchFileResourceLocation = _cursor.getInt(_cursorIndexOfSearchFileResourceLocation);
                        }
                        final String _tmpSearchFileName;
                        if (_cursor.isNull(_cursorIndexOfSearchFileName)) {
                            _tmpSearchFileName = null;
                        } else {
                            _tmpSearchFileName = _cursor.getString(_cursorIndexOfSearchFileName);
                        }
                        // The flat columns are reassembled into the embedded SearchInfo before
                        // building the entity.
                        final SearchInfo _tmpSearchInfo = new SearchInfo(_tmpKeyword, _tmpFileType, _tmpModifiedDate, _tmpSearchFileId, _tmpSearchFileResourceLocation, _tmpSearchFileName);
                        final SearchRecentEntity _item = new SearchRecentEntity(_tmpId, _tmpUserId, _tmpSearchedAt, _tmpSearchInfo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is reused for every emission, so it is released only when this Callable is
            // finalized rather than after each run.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Deletes nothing: it counts the user's rows and resolves to that number.
    @Override
    public Object clearRecent(final String userId, final Continuation<? super Integer> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM search_recent WHERE userId = ?",
                1);
        _statement.bindString(1, userId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        // count(*) always yields one row, so this 0 is only a fallback for an
                        // empty cursor.
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Runs the trim statement for the user, removing at most the single row ranked eleventh by
    // recency, and returns no list.
    @Override
    public Object getRecentKeywordList(final String userId,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = trimStatement.acquire();
                _stmt.bindString(1, userId);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    trimStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    // Writes the entity through the insert-or-replace adapter, so an existing row with the same
    // key is overwritten and an id of 0 inserts a new row.
    @Override
    public Object updateRecent(final SearchRecentEntity entity,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The adapter call is wrapped in its own transaction so a failing insert is rolled
                // back before the exception reaches the caller.
                database.beginTransaction();
                try {
                    insertAdapter.insert(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }
}

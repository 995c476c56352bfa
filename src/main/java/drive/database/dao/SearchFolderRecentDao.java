/*
 * Stores and reads recent folder-search keywords in the search_folder_recent table, each row
 * holding an id, a nullable searchedAt time and a keyword. Every write runs one insert or shared
 * statement inside a transaction through CoroutinesRoom.execute. The one-shot reads hand their
 * result back through the continuation. observeRecent instead returns a Flow that re-queries
 * whenever the table changes. The list query and the trimming statement both rank rows by
 * searchedAt, newest first, with a cut at ten rows, and updateRecent and saveKeyword pass this DAO
 * to the interface's default bodies.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennedex.works.drive.database.model.SearchFolderRecentEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchFolderRecentDao implements SearchFolderRecentDao2 {
  /**
   * Database that owns the connection and the transactions used by every method here.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity, and its statement overwrites an existing row on a key conflict instead
   * of failing.
   */
  private final EntityInsertionAdapter<SearchFolderRecentEntity> __insertAdapterOfSearchFolderRecentEntity;

  /**
   * Each SharedSQLiteStatement holds one reusable compiled statement for a fixed write. It is
   * acquired at the start of a call and released in a finally block, so the next call can reuse it
   * even after an exception.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSearchedAt;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOverflow;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchFolderRecentDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSearchFolderRecentEntity = new EntityInsertionAdapter<SearchFolderRecentEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL before it reaches the id column. OR REPLACE makes
        // a row that clashes with an existing key replace that row rather than abort.
        return "INSERT OR REPLACE INTO `search_folder_recent` (`id`,`searchedAt`,`keyword`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          SearchFolderRecentEntity entity) {
        statement.bindLong(1, entity.getId());
        // searchedAt is a nullable Long, so null is bound as SQL NULL; unboxing it for bindLong
        // would throw a NullPointerException.
        if (entity.getSearchedAt() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getSearchedAt());
        }
        statement.bindString(3, entity.getKeyword());
      }
    };
    this.__preparedStmtOfUpdateSearchedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE search_folder_recent SET searchedAt = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteOverflow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sorts newest first, skips the ten newest rows and deletes the single row after them.
        // With 12 rows it removes the 11th newest and keeps the 12th; with ten rows or fewer the
        // subquery is empty and nothing is deleted.
        return "DELETE FROM search_folder_recent WHERE id IN (SELECT id FROM search_folder_recent ORDER BY searchedAt DESC LIMIT 1 OFFSET 10)";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_folder_recent WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_folder_recent";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final SearchFolderRecentEntity entity,
      final Continuation<? super Unit> continuation) {
    // Passing true runs the callable on Room's transaction executor. The returned Object is either
    // the result or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, so an insert that throws is rolled back.
        __db.beginTransaction();
        try {
          __insertAdapterOfSearchFolderRecentEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<SearchFolderRecentEntity>> observeRecent() {
    // LIMIT 10 matches the cut used by the overflow statement, so at most the ten newest keywords
    // are emitted. SQLite sorts NULL as smallest, so rows with a NULL searchedAt come last in
    // descending order.
    final String _sql = "SELECT * FROM search_folder_recent ORDER BY searchedAt DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow runs the callable again each time search_folder_recent changes. For that reason
    // the same query object serves every emission and is not released after each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"search_folder_recent"}, new Callable<List<SearchFolderRecentEntity>>() {
      @Override
      @NonNull
      public List<SearchFolderRecentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSearchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "searchedAt");
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final List<SearchFolderRecentEntity> _result = new ArrayList<SearchFolderRecentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchFolderRecentEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Long _tmpSearchedAt;
            // A NULL searchedAt stays null instead of becoming 0, which getLong would return.
            if (_cursor.isNull(_cursorIndexOfSearchedAt)) {
              _tmpSearchedAt = null;
            } else {
              _tmpSearchedAt = _cursor.getLong(_cursorIndexOfSearchedAt);
            }
            final String _tmpKeyword;
            _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
            _item = new SearchFolderRecentEntity(_tmpId,_tmpSearchedAt,_tmpKeyword);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only at finalization, because the flow may execute it any number
        // of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public Object getCount(final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT count(*) FROM search_folder_recent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always yields one row; the 0 fallback covers only a cursor with no first row.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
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

  @Override
  public Object getIdByKeyword(final String keyword,
      final Continuation<? super Long> continuation) {
    // There is no ORDER BY, so when several rows share the keyword the id comes from whichever row
    // the cursor returns first.
    final String _sql = "SELECT id FROM search_folder_recent WHERE keyword = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, keyword);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An unknown keyword gives no row and the method returns null, which lets callers tell
          // an absent keyword from a stored id.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getLong(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSearchedAt(final long id, final long searchedAt,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSearchedAt.acquire();
        // Parameter 1 is searchedAt and parameter 2 is the id, in the order of the placeholders in
        // the UPDATE.
        _stmt.bindLong(1, searchedAt);
        final int _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // An id that matches no row changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateSearchedAt.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        try {
          __db.beginTransaction();
          try {
            // Deleting an id that is not present is a no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteOverflow(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOverflow.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes at most one row per call, as traced at the statement above.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOverflow.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Empties the table, so observeRecent collectors then receive an empty list.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Delegates to the interface's default implementation.
  @Override
  public Object updateRecent(final long id, final Continuation<? super Unit> continuation) {
    // Passing this lets the default body run against this DAO's own queries.
    return SearchFolderRecentDao2.DefaultImpls.updateRecent(this, id, continuation);
  }

  // Delegates to the interface's default implementation.
  @Override
  public Object saveKeyword(final String keyword, final Continuation<? super Unit> continuation) {
    return SearchFolderRecentDao2.DefaultImpls.saveKeyword(this, keyword, continuation);
  }
}

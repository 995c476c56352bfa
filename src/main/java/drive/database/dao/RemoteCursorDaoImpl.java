/*
 * Stores one next-page cursor string per file id and reads, watches and deletes those rows. Every
 * write goes through CoroutinesRoom.execute with a transaction flag, inside its own begin,
 * setTransactionSuccessful and endTransaction block, so a statement that throws is rolled back.
 * The reads run outside a transaction, and getCursor and getAll also take a cancellation signal.
 * All reads map rows through readRows, and the one-row lookups return its first element or null.
 * The three delete statements are SharedSQLiteStatements built once in the constructor, and each
 * acquire is paired with a release in a finally block.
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

import com.rennedex.works.drive.database.model.RemoteCursorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * RemoteCursorDao over the remote_cursor table (fileId, nextPageCursor), written in the shape of the
 * other DAO implementations here. Both DriveDatabase_Impl and InMemoryMemberDatabase_Impl use it.
 */
public final class RemoteCursorDaoImpl implements RemoteCursorDao {
  /**
   * The database that every query, transaction and shared statement below runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds an entity to the INSERT statement it builds; insertCursor is its only user.
   */
  private final EntityInsertionAdapter<RemoteCursorEntity> __insertionAdapterOfRemoteCursorEntity;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands back the same statement while nobody
   * holds it, so every acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCursor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPrefix;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RemoteCursorDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bound in place so each insert reuses the compiled statement.
    this.__insertionAdapterOfRemoteCursorEntity = new EntityInsertionAdapter<RemoteCursorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing row's unique key overwrite that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `remote_cursor` (`fileId`,`nextPageCursor`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RemoteCursorEntity entity) {
        // Placeholder indexes start at 1 and follow the column order in the INSERT.
        statement.bindString(1, entity.getFileId());
        // A missing cursor is stored as SQL NULL, which readRows turns back into null.
        if (entity.getNextPageCursor() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNextPageCursor());
        }
      }
    };
    this.__preparedStmtOfDeleteCursor = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM remote_cursor WHERE fileId = ?";
      }
    };
    this.__preparedStmtOfDeleteByPrefix = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both ?1 references take the one bound prefix, so this is an exact prefix match: "ab"
        // deletes "abc" but not "xab". Because it uses substr instead of LIKE, % and _ in the
        // prefix are plain characters.
        return "DELETE FROM remote_cursor WHERE substr(fileId, 1, length(?1)) = ?1";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM remote_cursor";
      }
    };
  }

  @Override
  public Object insertCursor(final RemoteCursorEntity key, final Continuation<? super Unit> $completion) {
    // With the transaction flag set, Room runs the callable on its transaction executor, not on
    // the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRemoteCursorEntity.insert(key);
          // This is reached only when the insert returns, so a thrown insert makes endTransaction
          // roll back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /** Reads the row and deletes it in one transaction, so a stored cursor is used once. */
  @Override
  public Object deleteCursor(final String fileId, final Continuation<? super RemoteCursorEntity> $completion) {
    // With no row for fileId, the delete matches nothing and null is returned.
    return CoroutinesRoom.execute(__db, true, new Callable<RemoteCursorEntity>() {
      @Override
      public RemoteCursorEntity call() throws Exception {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remote_cursor WHERE fileId = ? LIMIT 1", 1);
        _statement.bindString(1, fileId);
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCursor.acquire();
        _stmt.bindString(1, fileId);
        __db.beginTransaction();
        try {
          // The read comes before the delete, or there would be nothing left to return.
          final List<RemoteCursorEntity> _rows = readRows(_statement);
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          __db.endTransaction();
          // Both pooled statements are released after the transaction ends, whether it committed
          // or not.
          _statement.release();
          __preparedStmtOfDeleteCursor.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByPrefix(final String prefix, final Continuation<? super Unit> $completion) {
    return runDelete(__preparedStmtOfDeleteByPrefix, prefix, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Null tells runDelete to bind nothing, because DELETE FROM remote_cursor has no placeholder.
    return runDelete(__preparedStmtOfDeleteAll, null, $completion);
  }

  /**
   * Shared body of the two bulk deletes: it binds arg to placeholder 1 only when arg is non-null,
   * runs the statement in a transaction, and always returns the statement to its pool.
   */
  private Object runDelete(final SharedSQLiteStatement shared, final String arg,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired outside both try blocks, so the outer finally releases only a statement that
        // was actually obtained.
        final SupportSQLiteStatement _stmt = shared.acquire();
        if (arg != null) {
          _stmt.bindString(1, arg);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          shared.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getCursor(final String fileId, final Continuation<? super RemoteCursorEntity> $completion) {
    // The query is built and bound on the caller's thread, and only its execution moves to Room's
    // executor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remote_cursor WHERE fileId = ? LIMIT 1", 1);
    _statement.bindString(1, fileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // With the transaction flag false, this is a plain read that the cancellation signal can
    // abort.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RemoteCursorEntity>() {
      @Override
      public RemoteCursorEntity call() throws Exception {
        try {
          final List<RemoteCursorEntity> _rows = readRows(_statement);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          // The pooled query is released even when reading throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<RemoteCursorEntity> observeCursor(final String fileId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remote_cursor WHERE fileId = ? LIMIT 1", 1);
    _statement.bindString(1, fileId);
    // The flow runs the callable again whenever remote_cursor is invalidated. Because every run
    // reuses one bound statement, it is released only in finalize and not after each run. Each
    // emission is the row or null.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"remote_cursor"}, new Callable<RemoteCursorEntity>() {
      @Override
      public RemoteCursorEntity call() throws Exception {
        final List<RemoteCursorEntity> _rows = readRows(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<RemoteCursorEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM remote_cursor", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Returns every row in whatever order SQLite yields, or an empty list.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RemoteCursorEntity>>() {
      @Override
      public List<RemoteCursorEntity> call() throws Exception {
        try {
          return readRows(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Runs the query and maps each row to an entity. The cursor is closed even when mapping throws.
   */
  private List<RemoteCursorEntity> readRows(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both column indexes are looked up once by name, and a missing column throws here before
      // any row is read.
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfNextPageCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPageCursor");
      // The list is sized up front from the row count.
      final List<RemoteCursorEntity> _result = new ArrayList<RemoteCursorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _nextPageCursor = _cursor.isNull(_cursorIndexOfNextPageCursor) ? null : _cursor.getString(_cursorIndexOfNextPageCursor);
        _result.add(new RemoteCursorEntity(_cursor.getString(_cursorIndexOfFileId), _nextPageCursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> emptyList() {
    // Collections.emptyList() is a shared immutable list, so adding to it throws
    // UnsupportedOperationException.
    return Collections.emptyList();
  }
}

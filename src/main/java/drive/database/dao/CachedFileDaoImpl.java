/*
 * Stores and pages LinkHistoryEntity rows in the linkHistory table. insertAll writes a list in a
 * single transaction with one reused INSERT OR REPLACE, deleteAll empties the table, and
 * getPagingAll returns a paging source over every row sorted by fileName. bindOrNull and
 * stringOrNull carry nulls across the eight optional text columns in both directions, while
 * historyId is written and read as non-null text. Both writes go through CoroutinesRoom.execute as
 * transactional calls with the caller's continuation.
 */
package drive.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennedex.works.drive.database.model.LinkHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * CachedFileDao over the linkHistory table of DriveDatabase_Impl, written in the shape of the other
 * DAO implementations here.
 */
public final class CachedFileDaoImpl implements CachedFileDao {
  /**
   * The database that every statement and transaction of this DAO runs against.
   */
  private final RoomDatabase __db;

  /**
   * Built once here and reused by every insertAll call.
   */
  private final EntityInsertionAdapter<LinkHistoryEntity> __insertionAdapterOfLinkHistoryEntity;

  /**
   * Shared DELETE statement. deleteAll acquires it and hands it back in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CachedFileDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLinkHistoryEntity = new EntityInsertionAdapter<LinkHistoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that conflicts with a stored row on a unique key replaces that
        // row instead of failing. Repeating an insert therefore leaves no duplicate for that key.
        return "INSERT OR REPLACE INTO `linkHistory` (`historyId`,`actorId`,`actorName`,`actorEmail`,`actorIp`,`action`,`actionTime`,`fileName`,`changedFileName`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LinkHistoryEntity entity) {
        // historyId is bound with bindString, which does not accept null, so it must be non-null.
        // The other eight columns go through bindOrNull.
        statement.bindString(1, entity.getHistoryId());
        bindOrNull(statement, 2, entity.getActorId());
        bindOrNull(statement, 3, entity.getActorName());
        bindOrNull(statement, 4, entity.getActorEmail());
        bindOrNull(statement, 5, entity.getActorIp());
        bindOrNull(statement, 6, entity.getAction());
        bindOrNull(statement, 7, entity.getActionTime());
        bindOrNull(statement, 8, entity.getFileName());
        bindOrNull(statement, 9, entity.getChangedFileName());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM linkHistory";
      }
    };
  }

  /**
   * Writes SQL NULL for a null value and text otherwise. stringOrNull is its inverse on read.
   */
  private static void bindOrNull(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Object insertAll(final List<LinkHistoryEntity> files, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already written in this call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLinkHistoryEntity.insert(files);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is released in the outer finally, so it goes back even when the delete or
        // the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public PagingSource<Integer, LinkHistoryEntity> getPagingAll() {
    // The SQL has no placeholders, hence 0. SQLite sorts NULL before any text in ascending order,
    // so rows without a fileName come first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM linkHistory ORDER BY fileName ASC", 0);
    // Naming linkHistory ties the source to that table, so writes to the table invalidate the
    // source.
    return new LimitOffsetPagingSource<LinkHistoryEntity>(_statement, __db, "linkHistory") {
      @Override
      @NonNull
      protected List<LinkHistoryEntity> convertRows(@NonNull final Cursor cursor) {
        final int _id = CursorUtil.getColumnIndexOrThrow(cursor, "historyId");
        final int _actorId = CursorUtil.getColumnIndexOrThrow(cursor, "actorId");
        final int _actorName = CursorUtil.getColumnIndexOrThrow(cursor, "actorName");
        final int _actorEmail = CursorUtil.getColumnIndexOrThrow(cursor, "actorEmail");
        final int _actorIp = CursorUtil.getColumnIndexOrThrow(cursor, "actorIp");
        final int _action = CursorUtil.getColumnIndexOrThrow(cursor, "action");
        final int _actionTime = CursorUtil.getColumnIndexOrThrow(cursor, "actionTime");
        final int _fileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        final int _changedFileName = CursorUtil.getColumnIndexOrThrow(cursor, "changedFileName");
        // getCount only sizes the list. One entity is added for each remaining cursor row.
        final List<LinkHistoryEntity> _result = new ArrayList<LinkHistoryEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          // historyId is read without an isNull check, matching its non-null bind.
          _result.add(new LinkHistoryEntity(cursor.getString(_id), stringOrNull(cursor, _actorId),
              stringOrNull(cursor, _actorName), stringOrNull(cursor, _actorEmail),
              stringOrNull(cursor, _actorIp), stringOrNull(cursor, _action),
              stringOrNull(cursor, _actionTime), stringOrNull(cursor, _fileName),
              stringOrNull(cursor, _changedFileName)));
        }
        return _result;
      }
    };
  }

  private static String stringOrNull(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column is plain text, bound and read without a type converter.
    return Collections.emptyList();
  }
}

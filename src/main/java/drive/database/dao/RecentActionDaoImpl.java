/*
 * Keeps a log of recently used files in the recent_action table, each row holding a file id, its
 * resourceLocation and a usedAt value. insertAction writes a row and replaces any row it conflicts
 * with, and clean trims the table to the rows with the highest usedAt. observeCount exposes the
 * five most recent entries as a Flow that re-queries whenever the table changes, and deleteByFile
 * runs the interface's default body. Writes go through CoroutinesRoom.execute inside a
 * transaction.
 */
package drive.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.rennedex.works.drive.database.model.RecentActionEntity;

import kotlin.coroutines.Continuation;
import app.drive.list.BasicFileData;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RecentActionDaoImpl implements RecentActionDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RecentActionEntity> insertAdapter;

  private final SharedSQLiteStatement deleteOldStatement;

  public RecentActionDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<RecentActionEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE turns a key conflict into replacing the existing row, so recording the same
        // entry again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `recent_action` (`fileId`,`resourceLocation`,`usedAt`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentActionEntity entity) {
        statement.bindString(1, entity.getFileId());
        statement.bindLong(2, entity.getResourceLocation());
        statement.bindLong(3, entity.getUsedAt());
      }
    };
    this.deleteOldStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Keeps only rows whose fileId is among the keepCount with the highest usedAt. With five
        // rows and keepCount 3, the two oldest are deleted. With keepCount 0 the subquery is
        // empty, so every row is deleted. A negative LIMIT means no limit in SQLite, so nothing is
        // deleted.
        final String _query = "DELETE FROM recent_action WHERE fileId NOT IN (SELECT fileId FROM recent_action ORDER BY usedAt DESC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public Object insertAction(final RecentActionEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
          @Override
          @NonNull
          public Unit call() throws Exception {
            database.beginTransaction();
            try {
              // The transaction commits only after the insert returns; if it throws, nothing is
              // written.
              insertAdapter.insert(entity);
              database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              database.endTransaction();
            }
          }
        }, $completion);
  }

  @Override
  public Object clean(final int keepCount, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
          @Override
          @NonNull
          public Unit call() throws Exception {
            // Binds keepCount as the LIMIT argument, and the release in the outer finally returns
            // the statement even when the delete throws.
            final SupportSQLiteStatement _stmt = deleteOldStatement.acquire();
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, keepCount);
            try {
              database.beginTransaction();
              try {
                _stmt.execute();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
              } finally {
                database.endTransaction();
              }
            } finally {
              deleteOldStatement.release(_stmt);
            }
          }
        }, $completion);
  }

  @Override
  public Flow observeCount() {
    // Despite the method name, this emits a list of up to five rows, newest usedAt first, rather
    // than a number.
    final String _sql = "SELECT fileId, resourceLocation FROM recent_action ORDER BY usedAt DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching recent_action makes the flow re-run the callable after every insert, clean or other
    // change to that table.
    return CoroutinesRoom.createFlow(database, false, new String[] {"recent_action"},
        new Callable<List<BasicFileData>>() {
          @Override
          @NonNull
          public List<BasicFileData> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfFileId = 0;
              final int _cursorIndexOfResourceLocation = 1;
              final List<BasicFileData> _result = new ArrayList<BasicFileData>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final BasicFileData _item;
                final String _tmpFileId;
                _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                final int _tmpResourceLocation;
                _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
                _item = new BasicFileData(_tmpResourceLocation, _tmpFileId);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          // The statement is reused for every emission, so it is released only when this callable
          // is finalized, while each run closes its own cursor.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public Object deleteByFile(final String fileId, final int numberOfFiles,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default implementation
    return RecentActionDao.DefaultImpls.deleteByFile(this, fileId, numberOfFiles, $completion);
  }

  /**
   * The list is empty because no type converter is needed for these queries.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Persists file-transfer records in the transferFile table and reads them back, implementing
 * TransferDao on top of a Room database. Writes go through one insertion adapter plus a set of
 * reusable UPDATE and DELETE statements, each executed as a suspend call inside its own
 * transaction. Reads come in three forms: suspend calls, blocking calls that must run off a
 * suspending transaction, and paging sources that reload when the table changes. The four enum
 * fields are stored as their constant names through paired private converters, and booleans as 1
 * or 0, so entity reads rebuild each row from the same 24 columns the insert writes. Queries
 * filtered by user compare updateUser with ==, so a null user matches no rows.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennedex.works.drive.common.transfer.TransferErrorCode;
import com.rennedex.works.drive.common.transfer.TransferStatus;
import com.rennedex.works.drive.common.transfer.TransferType;
import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.database.model.TransferFileEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds no state beyond the database handle and its prepared statements, so one instance can serve
 * many callers. Methods taking a Continuation are suspend functions seen from Java: the returned
 * Object is either the result or the coroutine-suspended marker.
 */
public final class RoomTransferFileDao implements TransferDao {
  /**
   * Every statement, adapter and transaction in this class is bound to this one database.
   */
  private final RoomDatabase __db;

  /**
   * Owns the INSERT text and the per-entity binding; insertAll is its only user here.
   */
  private final EntityInsertionAdapter<TransferFileEntity> __insertAdapterOfTransferFileEntity;

  /**
   * Reused UPDATE for the errorCode column, borrowed and returned on each updateErrorCode call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateErrorCode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateErrorDescription;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadUrl;

  /**
   * Backs the unconditional updateStatus(status, id), which overwrites whatever status the row
   * had.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileId;

  /**
   * Backs updateStatusAll; one statement moves every matching row of a type and user from one
   * status to another.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByTypeAndUser;

  /**
   * Backs the three-argument updateStatus, which changes a row only if its status still equals the
   * expected old value.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByStatusAndId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateModifiedTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOverwrite;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTargetFileName;

  /**
   * Backs deleteById; deletes at most the rows whose id matches.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Backs deleteTransfers, a bulk delete filtered by type, status and user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTypeStatusUser;

  /**
   * Only supplies SQL text and binding logic; no statement touches the database until one of the
   * methods below acquires it.
   */
  public RoomTransferFileDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTransferFileEntity = new EntityInsertionAdapter<TransferFileEntity>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement and throw, which rolls
        // back the whole batch in insertAll. nullif(?, 0) turns a zero id into NULL, which for an
        // INTEGER PRIMARY KEY column lets SQLite assign the next rowid; any other id is stored as
        // given.
        return "INSERT OR ABORT INTO `transferFile` (`id`,`workId`,`fileId`,`contentUrl`,`status`,`parentFileId`,`parentFileName`,`driveType`,`fileName`,`fileSize`,`targetPath`,`targetFileName`,`updateUser`,`resourceLocation`,`modifiedTime`,`downloadUrl`,`transferType`,`errorCode`,`errorDescription`,`sessionId`,`createTransferWorkMills`,`isOverwrite`,`isVirus`,`solrezaDriveType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TransferFileEntity entity) {
        // The id is bound as-is and the SQL's nullif converts 0, so callers create new rows by
        // passing id 0 rather than a special value here.
        stmt.bindLong(1, entity.getId());
        // Nullable text fields follow one pattern: bindNull for null, bindString otherwise, so the
        // column stores SQL NULL rather than the text "null".
        if (entity.getWorkId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getWorkId());
        }
        if (entity.getFileId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getFileId());
        }
        if (entity.getContentUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getContentUrl());
        }
        // Status has no null branch: statusToString switches on the enum, and a null enum in a
        // Java switch throws NullPointerException, so every inserted entity needs a status.
        stmt.bindString(5, statusToString(entity.getStatus()));
        if (entity.getParentFileId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getParentFileId());
        }
        if (entity.getParentFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getParentFileName());
        }
        // Same rule as status: driveType must be non-null, and the stored text is the constant
        // name that stringToDriveType reads back.
        stmt.bindString(8, driveTypeToString(entity.getDriveType()));
        if (entity.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getFileName());
        }
        // fileSize is a primitive long, so it is bound directly and never stored as NULL.
        stmt.bindLong(10, entity.getFileSize());
        if (entity.getTargetPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getTargetPath());
        }
        if (entity.getTargetFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getTargetFileName());
        }
        if (entity.getUpdateUser() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getUpdateUser());
        }
        if (entity.getResourceLocation() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getResourceLocation());
        }
        if (entity.getModifiedTime() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getModifiedTime());
        }
        if (entity.getDownloadUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getDownloadUrl());
        }
        // transferType and errorCode are both required; errorCodeToString has no null case, so an
        // entity without an error still needs one of the enum's constants.
        stmt.bindString(17, transferTypeToString(entity.getTransferType()));
        stmt.bindString(18, errorCodeToString(entity.getErrorCode()));
        if (entity.getErrorDescription() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getErrorDescription());
        }
        if (entity.getSessionId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getSessionId());
        }
        // This timestamp is the secondary sort key of both paging queries, ascending within a
        // session.
        stmt.bindLong(21, entity.getCreateTransferWorkMills());
        // Booleans go in as 1 or 0; readers treat any nonzero value as true, so stored 1 reads
        // back as true.
        final int __tmp = entity.isOverwrite() ? 1 : 0;
        stmt.bindLong(22, __tmp);
        final int __tmp_1 = entity.isVirus() ? 1 : 0;
        stmt.bindLong(23, __tmp_1);
        // solrezaDriveType is kept as a plain nullable string, not passed through an enum
        // converter like driveType.
        if (entity.getSolrezaDriveType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.getSolrezaDriveType());
        }
      }
    };
    this.__preparedStmtOfUpdateErrorCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new code's text, placeholder 2 the row id; updateErrorCode binds
        // them in that order.
        final String _query = "UPDATE transferFile SET errorCode = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateErrorDescription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET errorDescription = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET downloadUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET fileId = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByTypeAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is new status, transferType, old status, updateUser, which differs
        // from the parameter order of updateStatusAll.
        final String _query = "UPDATE transferFile SET status = ?  WHERE transferType = ? AND status == ? AND updateUser == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByStatusAndId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A compare-and-set: the row changes only while its current status equals placeholder 2.
        final String _query = "UPDATE transferFile SET status = ?  WHERE status == ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET fileName = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateModifiedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET modifiedTime = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOverwrite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isOverwrite is written as 1 or 0 by updateOverwrite, matching how the insert stores it.
        final String _query = "UPDATE transferFile SET isOverwrite = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTargetFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transferFile SET targetFileName = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deleting an id that does not exist removes nothing and raises no error.
        final String _query = "DELETE FROM transferFile WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTypeStatusUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same three filters as getTransferCount and getTransfersByStatus, so counting before
        // deleting with the same arguments reports how many rows this removes.
        final String _query = "DELETE FROM transferFile WHERE transferType = ? AND status == ? AND updateUser == ?";
        return _query;
      }
    };
  }

  /**
   * Inserts a batch atomically and returns the new row ids in the order of the input list; an
   * empty list inserts nothing and returns an empty list.
   */
  @Override
  public Object insertAll(final List<TransferFileEntity> entities,
      final Continuation<? super List<Long>> $completion) {
    // The true flag asks Room to run the callable in its transaction context, keeping this write
    // off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // All rows share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already inserted, so either all rows land
        // or none do.
        __db.beginTransaction();
        try {
          // Each returned id is the rowid SQLite assigned, so an entity passed with id 0 comes
          // back with its real key here.
          List<Long> _result = __insertAdapterOfTransferFileEntity.insertAndReturnIdsList(entities);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Sets the error code of one row; a missing id updates nothing and is not reported.
   */
  @Override
  public Object updateErrorCode(final TransferErrorCode errorCode, final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed first and bound outside the transaction; the outer
        // finally returns it even when the update throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateErrorCode.acquire();
        _stmt.bindString(1, errorCodeToString(errorCode));
        _stmt.bindLong(2, id);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so callers cannot tell whether the id existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateErrorCode.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Accepts null, which clears the description to SQL NULL.
   */
  @Override
  public Object updateErrorDescription(final String errorDescription, final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateErrorDescription.acquire();
        if (errorDescription == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, errorDescription);
        }
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateErrorDescription.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes the download URL for one row; this path has no null branch, so callers pass a non-null
   * URL.
   */
  @Override
  public Object updateDownloadUrl(final String downloadUrl, final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadUrl.acquire();
        _stmt.bindString(1, downloadUrl);
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateDownloadUrl.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Overwrites the status unconditionally; use the three-argument overload when the change must
   * depend on the current status.
   */
  @Override
  public Object updateStatus(final TransferStatus status, final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        // The status text comes from statusToString, the same mapping the insert and every status
        // filter use, so filters stay consistent with stored values.
        _stmt.bindString(1, statusToString(status));
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Note the parameter order: id first, then fileId, unlike the status and error setters. A null
   * fileId clears the column.
   */
  @Override
  public Object updateFileId(final long id, final String fileId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileId.acquire();
        if (fileId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, fileId);
        }
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateFileId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Bulk status change for one user and transfer type. Example: oldStatus LOADING, newStatus
   * PAUSE, type UPLOAD moves every LOADING upload of that user to PAUSE and leaves other statuses
   * and DOWNLOAD rows alone.
   */
  @Override
  public Object updateStatusAll(final TransferStatus oldStatus, final TransferStatus newStatus,
      final TransferType transferType, final String updateUser,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByTypeAndUser.acquire();
        // Bind order follows the SQL placeholders, not the method parameters: newStatus first,
        // oldStatus third.
        _stmt.bindString(1, statusToString(newStatus));
        _stmt.bindString(2, transferTypeToString(transferType));
        _stmt.bindString(3, statusToString(oldStatus));
        // Binding NULL here makes updateUser == NULL evaluate to NULL in SQLite, so a null user
        // updates no rows rather than rows with no user.
        if (updateUser == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, updateUser);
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
          __preparedStmtOfUpdateStatusByTypeAndUser.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Conditional transition for a single row. Example: row 7 is LOADING; updateStatus(7, PAUSE,
   * SUCCESS) changes nothing, while updateStatus(7, LOADING, SUCCESS) sets it to SUCCESS.
   * Concurrent writers that race on the same row thus only one of them wins the transition.
   */
  @Override
  public Object updateStatus(final long id, final TransferStatus oldStatus,
      final TransferStatus newStatus, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByStatusAndId.acquire();
        // Placeholder 1 is the new status and 2 the expected current one; swapping them would
        // apply the change only to rows already in the target state.
        _stmt.bindString(1, statusToString(newStatus));
        _stmt.bindString(2, statusToString(oldStatus));
        _stmt.bindLong(3, id);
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
          __preparedStmtOfUpdateStatusByStatusAndId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Changes fileName only; targetFileName is set separately by updateTargetName. A null name
   * stores NULL.
   */
  @Override
  public Object updateFileName(final long id, final String fileName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileName.acquire();
        if (fileName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, fileName);
        }
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateFileName.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * modifiedTime is kept as text, so whatever string format the caller passes is stored verbatim.
   */
  @Override
  public Object updateModifiedTime(final long id, final String modifiedTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifiedTime.acquire();
        if (modifiedTime == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, modifiedTime);
        }
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateModifiedTime.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores the flag as 1 or 0 so getOverwriteTransfers, which binds the same encoding, can match
   * it with equality.
   */
  @Override
  public Object updateOverwrite(final long id, final boolean isOverwrite,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOverwrite.acquire();
        final int __tmp = isOverwrite ? 1 : 0;
        _stmt.bindLong(1, __tmp);
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateOverwrite.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes the targetFileName column, leaving fileName and targetPath untouched; null clears it.
   */
  @Override
  public Object updateTargetName(final long id, final String targetFileName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTargetFileName.acquire();
        if (targetFileName == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, targetFileName);
        }
        _stmt.bindLong(2, id);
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
          __preparedStmtOfUpdateTargetFileName.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns null both when no row has this id and when the row's fileId is NULL; callers cannot
   * tell the two apart from the result.
   */
  @Override
  public Object getFileId(final long id, final Continuation<? super String> $completion) {
    final String _sql = "SELECT fileId FROM transferFile WHERE id = ?";
    // The query object comes from Room's pool sized for one argument; it is bound here on the
    // calling thread and released in the callable's finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read; with a match on id there is at most one.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Release comes after close so the pooled query is not reused while its cursor is still
          // open.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row of one type, status and user; a null user deletes nothing, for the same SQL
   * NULL reason as updateStatusAll.
   */
  @Override
  public Object deleteTransfers(final TransferStatus status, final TransferType transferType,
      final String updateUser, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeStatusUser.acquire();
        // Type binds first and status second, the reverse of the parameter order.
        _stmt.bindString(1, transferTypeToString(transferType));
        _stmt.bindString(2, statusToString(status));
        if (updateUser == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, updateUser);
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
          __preparedStmtOfDeleteByTypeStatusUser.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Counts rows matching type, status and user; a null user counts zero.
   */
  @Override
  public Object getTransferCount(final TransferStatus status, final TransferType transferType,
      final String updateUser, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM transferFile WHERE transferType = ? AND status == ? AND updateUser == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, transferTypeToString(transferType));
    _argIndex = 2;
    _statement.bindString(_argIndex, statusToString(status));
    _argIndex = 3;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one row, so the else branch returning 0 is only a fallback for
          // an empty cursor.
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
    }, $completion);
  }

  /**
   * Blocking counterpart of the paging queries: loads every matching row at once on the calling
   * thread.
   */
  @Override
  public List<TransferFileEntity> getTransfersByStatus(final TransferStatus status,
      final TransferType transferType, final String updateUser) {
    final String _sql = "SELECT * FROM transferFile WHERE transferType = ? AND status == ? AND updateUser == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, transferTypeToString(transferType));
    _argIndex = 2;
    _statement.bindString(_argIndex, statusToString(status));
    _argIndex = 3;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    // Throws when called inside a suspending transaction, so this blocking read must be made from
    // a plain background thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per cursor; a missing column throws
      // IllegalArgumentException, so renaming a column in the table breaks this read immediately.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
      final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
      final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPath");
      final int _cursorIndexOfTargetFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFileName");
      final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
      final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(_cursor, "transferType");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfCreateTransferWorkMills = CursorUtil.getColumnIndexOrThrow(_cursor, "createTransferWorkMills");
      final int _cursorIndexOfIsOverwrite = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverwrite");
      final int _cursorIndexOfIsVirus = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirus");
      final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
      // The list is presized to the row count, which for this cursor means the full result is
      // counted before the loop.
      final List<TransferFileEntity> _result = new ArrayList<TransferFileEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TransferFileEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpWorkId;
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _tmpWorkId = null;
        } else {
          _tmpWorkId = _cursor.getString(_cursorIndexOfWorkId);
        }
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpContentUrl;
        if (_cursor.isNull(_cursorIndexOfContentUrl)) {
          _tmpContentUrl = null;
        } else {
          _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        }
        final TransferStatus _tmpStatus;
        // The enum columns are read without an isNull check; a NULL or an unrecognised name makes
        // the converter throw and the whole read fail.
        _tmpStatus = stringToStatus(_cursor.getString(_cursorIndexOfStatus));
        final String _tmpParentFileId;
        if (_cursor.isNull(_cursorIndexOfParentFileId)) {
          _tmpParentFileId = null;
        } else {
          _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
        }
        final String _tmpParentFileName;
        if (_cursor.isNull(_cursorIndexOfParentFileName)) {
          _tmpParentFileName = null;
        } else {
          _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
        }
        final DriveType _tmpDriveType;
        _tmpDriveType = stringToDriveType(_cursor.getString(_cursorIndexOfDriveType));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        final String _tmpTargetFileName;
        if (_cursor.isNull(_cursorIndexOfTargetFileName)) {
          _tmpTargetFileName = null;
        } else {
          _tmpTargetFileName = _cursor.getString(_cursorIndexOfTargetFileName);
        }
        final String _tmpUpdateUser;
        if (_cursor.isNull(_cursorIndexOfUpdateUser)) {
          _tmpUpdateUser = null;
        } else {
          _tmpUpdateUser = _cursor.getString(_cursorIndexOfUpdateUser);
        }
        final String _tmpResourceLocation;
        if (_cursor.isNull(_cursorIndexOfResourceLocation)) {
          _tmpResourceLocation = null;
        } else {
          _tmpResourceLocation = _cursor.getString(_cursorIndexOfResourceLocation);
        }
        final String _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
        }
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final TransferType _tmpTransferType;
        _tmpTransferType = stringToTransferType(_cursor.getString(_cursorIndexOfTransferType));
        final TransferErrorCode _tmpErrorCode;
        _tmpErrorCode = stringToErrorCode(_cursor.getString(_cursorIndexOfErrorCode));
        final String _tmpErrorDescription;
        if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
          _tmpErrorDescription = null;
        } else {
          _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpCreateTransferWorkMills;
        _tmpCreateTransferWorkMills = _cursor.getLong(_cursorIndexOfCreateTransferWorkMills);
        final boolean _tmpIsOverwrite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOverwrite);
        // Any nonzero value reads as true, so 1 written by the insert or updateOverwrite becomes
        // true and 0 false.
        _tmpIsOverwrite = _tmp != 0;
        final boolean _tmpIsVirus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVirus);
        _tmpIsVirus = _tmp_1 != 0;
        final String _tmpSolrezaDriveType;
        if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
          _tmpSolrezaDriveType = null;
        } else {
          _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
        }
        // Arguments follow the same 24-column order as the INSERT, so adding a column means
        // extending the insert, every row reader and this constructor call together.
        _item = new TransferFileEntity(_tmpId,_tmpWorkId,_tmpFileId,_tmpContentUrl,_tmpStatus,_tmpParentFileId,_tmpParentFileName,_tmpDriveType,_tmpFileName,_tmpFileSize,_tmpTargetPath,_tmpTargetFileName,_tmpUpdateUser,_tmpResourceLocation,_tmpModifiedTime,_tmpDownloadUrl,_tmpTransferType,_tmpErrorCode,_tmpErrorDescription,_tmpSessionId,_tmpCreateTransferWorkMills,_tmpIsOverwrite,_tmpIsVirus,_tmpSolrezaDriveType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns finished rows of one user whose targetPath is the empty text; a row with a NULL
   * targetPath matches neither this query nor getAllTransfers.
   */
  @Override
  public List<TransferFileEntity> getTransfersByUser(final String updateUser) {
    // The literal 'SUCCESS' must equal what statusToString writes for TransferStatus.SUCCESS;
    // changing that mapping would make this query return nothing.
    final String _sql = "SELECT * FROM transferFile WHERE status == 'SUCCESS' AND targetPath == '' AND updateUser == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    __db.assertNotSuspendingTransaction();
    // Blocking like getTransfersByStatus, and mapped row by row in the same way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
      final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
      final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPath");
      final int _cursorIndexOfTargetFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFileName");
      final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
      final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(_cursor, "transferType");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfCreateTransferWorkMills = CursorUtil.getColumnIndexOrThrow(_cursor, "createTransferWorkMills");
      final int _cursorIndexOfIsOverwrite = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverwrite");
      final int _cursorIndexOfIsVirus = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirus");
      final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
      final List<TransferFileEntity> _result = new ArrayList<TransferFileEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TransferFileEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpWorkId;
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _tmpWorkId = null;
        } else {
          _tmpWorkId = _cursor.getString(_cursorIndexOfWorkId);
        }
        final String _tmpFileId;
        if (_cursor.isNull(_cursorIndexOfFileId)) {
          _tmpFileId = null;
        } else {
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        }
        final String _tmpContentUrl;
        if (_cursor.isNull(_cursorIndexOfContentUrl)) {
          _tmpContentUrl = null;
        } else {
          _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        }
        final TransferStatus _tmpStatus;
        _tmpStatus = stringToStatus(_cursor.getString(_cursorIndexOfStatus));
        final String _tmpParentFileId;
        if (_cursor.isNull(_cursorIndexOfParentFileId)) {
          _tmpParentFileId = null;
        } else {
          _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
        }
        final String _tmpParentFileName;
        if (_cursor.isNull(_cursorIndexOfParentFileName)) {
          _tmpParentFileName = null;
        } else {
          _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
        }
        final DriveType _tmpDriveType;
        _tmpDriveType = stringToDriveType(_cursor.getString(_cursorIndexOfDriveType));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpTargetPath;
        if (_cursor.isNull(_cursorIndexOfTargetPath)) {
          _tmpTargetPath = null;
        } else {
          _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
        }
        final String _tmpTargetFileName;
        if (_cursor.isNull(_cursorIndexOfTargetFileName)) {
          _tmpTargetFileName = null;
        } else {
          _tmpTargetFileName = _cursor.getString(_cursorIndexOfTargetFileName);
        }
        final String _tmpUpdateUser;
        if (_cursor.isNull(_cursorIndexOfUpdateUser)) {
          _tmpUpdateUser = null;
        } else {
          _tmpUpdateUser = _cursor.getString(_cursorIndexOfUpdateUser);
        }
        final String _tmpResourceLocation;
        if (_cursor.isNull(_cursorIndexOfResourceLocation)) {
          _tmpResourceLocation = null;
        } else {
          _tmpResourceLocation = _cursor.getString(_cursorIndexOfResourceLocation);
        }
        final String _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
        }
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final TransferType _tmpTransferType;
        _tmpTransferType = stringToTransferType(_cursor.getString(_cursorIndexOfTransferType));
        final TransferErrorCode _tmpErrorCode;
        _tmpErrorCode = stringToErrorCode(_cursor.getString(_cursorIndexOfErrorCode));
        final String _tmpErrorDescription;
        if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
          _tmpErrorDescription = null;
        } else {
          _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final long _tmpCreateTransferWorkMills;
        _tmpCreateTransferWorkMills = _cursor.getLong(_cursorIndexOfCreateTransferWorkMills);
        final boolean _tmpIsOverwrite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOverwrite);
        _tmpIsOverwrite = _tmp != 0;
        final boolean _tmpIsVirus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVirus);
        _tmpIsVirus = _tmp_1 != 0;
        final String _tmpSolrezaDriveType;
        if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
          _tmpSolrezaDriveType = null;
        } else {
          _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
        }
        _item = new TransferFileEntity(_tmpId,_tmpWorkId,_tmpFileId,_tmpContentUrl,_tmpStatus,_tmpParentFileId,_tmpParentFileName,_tmpDriveType,_tmpFileName,_tmpFileSize,_tmpTargetPath,_tmpTargetFileName,_tmpUpdateUser,_tmpResourceLocation,_tmpModifiedTime,_tmpDownloadUrl,_tmpTransferType,_tmpErrorCode,_tmpErrorDescription,_tmpSessionId,_tmpCreateTransferWorkMills,_tmpIsOverwrite,_tmpIsVirus,_tmpSolrezaDriveType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes one row by id inside a transaction; the returned Unit carries no count.
   */
  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Lists one user's rows whose overwrite flag equals the argument, reading them through
   * readTransfers.
   */
  @Override
  public Object getOverwriteTransfers(final boolean isOverwrite, final String updateUser,
      final Continuation<? super List<TransferFileEntity>> $completion) {
    final String _sql = "SELECT * FROM transferFile WHERE isOverwrite = ? AND updateUser == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0, matching the stored encoding; a row holding some other
    // nonzero value would read as true yet not match here.
    _statement.bindLong(_argIndex, isOverwrite ? 1 : 0);
    _argIndex = 2;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransferFileEntity>>() {
      @Override
      public List<TransferFileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Mapping is delegated so this query and getTransfer share one row reader; the cursor is
          // still closed and the query released by this method.
          return readTransfers(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads every row of a SELECT * over transferFile.
   */
  private List<TransferFileEntity> readTransfers(final Cursor _cursor) {
    // Iteration starts from the cursor's current position, so callers must pass a cursor that has
    // not been advanced or the earlier rows are skipped.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
    final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
    final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
    final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
    final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPath");
    final int _cursorIndexOfTargetFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFileName");
    final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
    final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
    final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
    final int _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(_cursor, "transferType");
    final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
    final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "errorDescription");
    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
    final int _cursorIndexOfCreateTransferWorkMills = CursorUtil.getColumnIndexOrThrow(_cursor, "createTransferWorkMills");
    final int _cursorIndexOfIsOverwrite = CursorUtil.getColumnIndexOrThrow(_cursor, "isOverwrite");
    final int _cursorIndexOfIsVirus = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirus");
    final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
    // An empty cursor produces an empty list, never null.
    final List<TransferFileEntity> _result = new ArrayList<TransferFileEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final TransferFileEntity _item;
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      final String _tmpWorkId;
      if (_cursor.isNull(_cursorIndexOfWorkId)) {
        _tmpWorkId = null;
      } else {
        _tmpWorkId = _cursor.getString(_cursorIndexOfWorkId);
      }
      final String _tmpFileId;
      if (_cursor.isNull(_cursorIndexOfFileId)) {
        _tmpFileId = null;
      } else {
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
      }
      final String _tmpContentUrl;
      if (_cursor.isNull(_cursorIndexOfContentUrl)) {
        _tmpContentUrl = null;
      } else {
        _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
      }
      final TransferStatus _tmpStatus;
      // As in the other readers, status, driveType, transferType and errorCode must hold known
      // constant names or the converters throw.
      _tmpStatus = stringToStatus(_cursor.getString(_cursorIndexOfStatus));
      final String _tmpParentFileId;
      if (_cursor.isNull(_cursorIndexOfParentFileId)) {
        _tmpParentFileId = null;
      } else {
        _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
      }
      final String _tmpParentFileName;
      if (_cursor.isNull(_cursorIndexOfParentFileName)) {
        _tmpParentFileName = null;
      } else {
        _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
      }
      final DriveType _tmpDriveType;
      _tmpDriveType = stringToDriveType(_cursor.getString(_cursorIndexOfDriveType));
      final String _tmpFileName;
      if (_cursor.isNull(_cursorIndexOfFileName)) {
        _tmpFileName = null;
      } else {
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
      }
      final long _tmpFileSize;
      _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
      final String _tmpTargetPath;
      if (_cursor.isNull(_cursorIndexOfTargetPath)) {
        _tmpTargetPath = null;
      } else {
        _tmpTargetPath = _cursor.getString(_cursorIndexOfTargetPath);
      }
      final String _tmpTargetFileName;
      if (_cursor.isNull(_cursorIndexOfTargetFileName)) {
        _tmpTargetFileName = null;
      } else {
        _tmpTargetFileName = _cursor.getString(_cursorIndexOfTargetFileName);
      }
      final String _tmpUpdateUser;
      if (_cursor.isNull(_cursorIndexOfUpdateUser)) {
        _tmpUpdateUser = null;
      } else {
        _tmpUpdateUser = _cursor.getString(_cursorIndexOfUpdateUser);
      }
      final String _tmpResourceLocation;
      if (_cursor.isNull(_cursorIndexOfResourceLocation)) {
        _tmpResourceLocation = null;
      } else {
        _tmpResourceLocation = _cursor.getString(_cursorIndexOfResourceLocation);
      }
      final String _tmpModifiedTime;
      if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
        _tmpModifiedTime = null;
      } else {
        _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
      }
      final String _tmpDownloadUrl;
      if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
        _tmpDownloadUrl = null;
      } else {
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
      }
      final TransferType _tmpTransferType;
      _tmpTransferType = stringToTransferType(_cursor.getString(_cursorIndexOfTransferType));
      final TransferErrorCode _tmpErrorCode;
      _tmpErrorCode = stringToErrorCode(_cursor.getString(_cursorIndexOfErrorCode));
      final String _tmpErrorDescription;
      if (_cursor.isNull(_cursorIndexOfErrorDescription)) {
        _tmpErrorDescription = null;
      } else {
        _tmpErrorDescription = _cursor.getString(_cursorIndexOfErrorDescription);
      }
      final String _tmpSessionId;
      if (_cursor.isNull(_cursorIndexOfSessionId)) {
        _tmpSessionId = null;
      } else {
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
      }
      final long _tmpCreateTransferWorkMills;
      _tmpCreateTransferWorkMills = _cursor.getLong(_cursorIndexOfCreateTransferWorkMills);
      final boolean _tmpIsOverwrite;
      final int _tmp;
      _tmp = _cursor.getInt(_cursorIndexOfIsOverwrite);
      _tmpIsOverwrite = _tmp != 0;
      final boolean _tmpIsVirus;
      final int _tmp_1;
      _tmp_1 = _cursor.getInt(_cursorIndexOfIsVirus);
      _tmpIsVirus = _tmp_1 != 0;
      final String _tmpSolrezaDriveType;
      if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
        _tmpSolrezaDriveType = null;
      } else {
        _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
      }
      // Builds the entity with the same argument order as the other readers.
      _item = new TransferFileEntity(_tmpId,_tmpWorkId,_tmpFileId,_tmpContentUrl,_tmpStatus,_tmpParentFileId,_tmpParentFileName,_tmpDriveType,_tmpFileName,_tmpFileSize,_tmpTargetPath,_tmpTargetFileName,_tmpUpdateUser,_tmpResourceLocation,_tmpModifiedTime,_tmpDownloadUrl,_tmpTransferType,_tmpErrorCode,_tmpErrorDescription,_tmpSessionId,_tmpCreateTransferWorkMills,_tmpIsOverwrite,_tmpIsVirus,_tmpSolrezaDriveType);
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Returns the first row for this id, or null when there is none.
   */
  @Override
  public Object getTransfer(final long id, final Continuation<? super TransferFileEntity> $completion) {
    final String _sql = "SELECT * FROM transferFile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TransferFileEntity>() {
      @Override
      public TransferFileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TransferFileEntity> _rows = readTransfers(_cursor);
          // readTransfers maps every row, so the list holds zero or one entity for an id match and
          // the first one is returned.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the shared immutable empty list; adding to it throws UnsupportedOperationException.
   */
  public static List<TransferFileEntity> emptyTransferFiles() {
    return Collections.emptyList();
  }

  /**
   * Pages through all transfers of one type and user. A null user binds SQL NULL, so the source
   * yields no rows.
   */
  @Override
  public PagingSource<Integer, TransferFileEntity> getPagingTransfers(final TransferType transferType,
      final String updateUser) {
    // Sorting is by sessionId text descending, then creation time ascending. Example: sessions "b"
    // and "a" list every "b" row before any "a" row, and inside a session the row with the smaller
    // createTransferWorkMills comes first. In SQLite, NULL sessionIds sort last under DESC.
    final String _sql = "SELECT * FROM transferFile WHERE transferType = ? AND updateUser == ? ORDER BY sessionId DESC, createTransferWorkMills ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, transferTypeToString(transferType));
    _argIndex = 2;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    // The table name ties the source to Room's invalidation tracking, so any write to transferFile
    // invalidates it and the pager reloads. The source wraps this statement with a row count and
    // LIMIT/OFFSET for each page it loads.
    return new LimitOffsetPagingSource<TransferFileEntity>(_statement, __db, "transferFile") {
      @Override
      protected List<TransferFileEntity> convertRows(final Cursor cursor) {
        // Called once per loaded page with a cursor holding just that page; it maps columns
        // exactly as readTransfers does.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(cursor, "workId");
        final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
        final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(cursor, "contentUrl");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileId");
        final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileName");
        final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "driveType");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
        final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(cursor, "targetPath");
        final int _cursorIndexOfTargetFileName = CursorUtil.getColumnIndexOrThrow(cursor, "targetFileName");
        final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(cursor, "updateUser");
        final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(cursor, "resourceLocation");
        final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedTime");
        final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
        final int _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(cursor, "transferType");
        final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "errorCode");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(cursor, "errorDescription");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
        final int _cursorIndexOfCreateTransferWorkMills = CursorUtil.getColumnIndexOrThrow(cursor, "createTransferWorkMills");
        final int _cursorIndexOfIsOverwrite = CursorUtil.getColumnIndexOrThrow(cursor, "isOverwrite");
        final int _cursorIndexOfIsVirus = CursorUtil.getColumnIndexOrThrow(cursor, "isVirus");
        final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "solrezaDriveType");
        final List<TransferFileEntity> _result = new ArrayList<TransferFileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransferFileEntity _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final String _tmpWorkId;
          if (cursor.isNull(_cursorIndexOfWorkId)) {
            _tmpWorkId = null;
          } else {
            _tmpWorkId = cursor.getString(_cursorIndexOfWorkId);
          }
          final String _tmpFileId;
          if (cursor.isNull(_cursorIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = cursor.getString(_cursorIndexOfFileId);
          }
          final String _tmpContentUrl;
          if (cursor.isNull(_cursorIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = cursor.getString(_cursorIndexOfContentUrl);
          }
          final TransferStatus _tmpStatus;
          _tmpStatus = stringToStatus(cursor.getString(_cursorIndexOfStatus));
          final String _tmpParentFileId;
          if (cursor.isNull(_cursorIndexOfParentFileId)) {
            _tmpParentFileId = null;
          } else {
            _tmpParentFileId = cursor.getString(_cursorIndexOfParentFileId);
          }
          final String _tmpParentFileName;
          if (cursor.isNull(_cursorIndexOfParentFileName)) {
            _tmpParentFileName = null;
          } else {
            _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = stringToDriveType(cursor.getString(_cursorIndexOfDriveType));
          final String _tmpFileName;
          if (cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          }
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final String _tmpTargetPath;
          if (cursor.isNull(_cursorIndexOfTargetPath)) {
            _tmpTargetPath = null;
          } else {
            _tmpTargetPath = cursor.getString(_cursorIndexOfTargetPath);
          }
          final String _tmpTargetFileName;
          if (cursor.isNull(_cursorIndexOfTargetFileName)) {
            _tmpTargetFileName = null;
          } else {
            _tmpTargetFileName = cursor.getString(_cursorIndexOfTargetFileName);
          }
          final String _tmpUpdateUser;
          if (cursor.isNull(_cursorIndexOfUpdateUser)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(_cursorIndexOfUpdateUser);
          }
          final String _tmpResourceLocation;
          if (cursor.isNull(_cursorIndexOfResourceLocation)) {
            _tmpResourceLocation = null;
          } else {
            _tmpResourceLocation = cursor.getString(_cursorIndexOfResourceLocation);
          }
          final String _tmpModifiedTime;
          if (cursor.isNull(_cursorIndexOfModifiedTime)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = cursor.getString(_cursorIndexOfModifiedTime);
          }
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final TransferType _tmpTransferType;
          _tmpTransferType = stringToTransferType(cursor.getString(_cursorIndexOfTransferType));
          final TransferErrorCode _tmpErrorCode;
          _tmpErrorCode = stringToErrorCode(cursor.getString(_cursorIndexOfErrorCode));
          final String _tmpErrorDescription;
          if (cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = cursor.getString(_cursorIndexOfErrorDescription);
          }
          final String _tmpSessionId;
          if (cursor.isNull(_cursorIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
          }
          final long _tmpCreateTransferWorkMills;
          _tmpCreateTransferWorkMills = cursor.getLong(_cursorIndexOfCreateTransferWorkMills);
          final boolean _tmpIsOverwrite;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfIsOverwrite);
          _tmpIsOverwrite = _tmp != 0;
          final boolean _tmpIsVirus;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsVirus);
          _tmpIsVirus = _tmp_1 != 0;
          final String _tmpSolrezaDriveType;
          if (cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
            _tmpSolrezaDriveType = null;
          } else {
            _tmpSolrezaDriveType = cursor.getString(_cursorIndexOfSolrezaDriveType);
          }
          _item = new TransferFileEntity(_tmpId,_tmpWorkId,_tmpFileId,_tmpContentUrl,_tmpStatus,_tmpParentFileId,_tmpParentFileName,_tmpDriveType,_tmpFileName,_tmpFileSize,_tmpTargetPath,_tmpTargetFileName,_tmpUpdateUser,_tmpResourceLocation,_tmpModifiedTime,_tmpDownloadUrl,_tmpTransferType,_tmpErrorCode,_tmpErrorDescription,_tmpSessionId,_tmpCreateTransferWorkMills,_tmpIsOverwrite,_tmpIsVirus,_tmpSolrezaDriveType);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Same paging and ordering as getPagingTransfers, narrowed to one status.
   */
  @Override
  public PagingSource<Integer, TransferFileEntity> getPagingByStatus(final TransferStatus status,
      final TransferType transferType, final String updateUser) {
    // Placeholders are type, status, user in that order; the extra space in the text has no
    // effect.
    final String _sql = "SELECT * FROM transferFile WHERE transferType = ?  AND status == ? AND updateUser == ? ORDER BY sessionId DESC, createTransferWorkMills ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, transferTypeToString(transferType));
    _argIndex = 2;
    _statement.bindString(_argIndex, statusToString(status));
    _argIndex = 3;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    // Invalidation again watches transferFile, so a status change made through updateStatus
    // removes the row from this source on reload.
    return new LimitOffsetPagingSource<TransferFileEntity>(_statement, __db, "transferFile") {
      @Override
      protected List<TransferFileEntity> convertRows(final Cursor cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(cursor, "workId");
        final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
        final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(cursor, "contentUrl");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileId");
        final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileName");
        final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "driveType");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
        final int _cursorIndexOfTargetPath = CursorUtil.getColumnIndexOrThrow(cursor, "targetPath");
        final int _cursorIndexOfTargetFileName = CursorUtil.getColumnIndexOrThrow(cursor, "targetFileName");
        final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(cursor, "updateUser");
        final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(cursor, "resourceLocation");
        final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedTime");
        final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
        final int _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(cursor, "transferType");
        final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(cursor, "errorCode");
        final int _cursorIndexOfErrorDescription = CursorUtil.getColumnIndexOrThrow(cursor, "errorDescription");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
        final int _cursorIndexOfCreateTransferWorkMills = CursorUtil.getColumnIndexOrThrow(cursor, "createTransferWorkMills");
        final int _cursorIndexOfIsOverwrite = CursorUtil.getColumnIndexOrThrow(cursor, "isOverwrite");
        final int _cursorIndexOfIsVirus = CursorUtil.getColumnIndexOrThrow(cursor, "isVirus");
        final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "solrezaDriveType");
        final List<TransferFileEntity> _result = new ArrayList<TransferFileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final TransferFileEntity _item;
          final long _tmpId;
          _tmpId = cursor.getLong(_cursorIndexOfId);
          final String _tmpWorkId;
          if (cursor.isNull(_cursorIndexOfWorkId)) {
            _tmpWorkId = null;
          } else {
            _tmpWorkId = cursor.getString(_cursorIndexOfWorkId);
          }
          final String _tmpFileId;
          if (cursor.isNull(_cursorIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = cursor.getString(_cursorIndexOfFileId);
          }
          final String _tmpContentUrl;
          if (cursor.isNull(_cursorIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = cursor.getString(_cursorIndexOfContentUrl);
          }
          final TransferStatus _tmpStatus;
          _tmpStatus = stringToStatus(cursor.getString(_cursorIndexOfStatus));
          final String _tmpParentFileId;
          if (cursor.isNull(_cursorIndexOfParentFileId)) {
            _tmpParentFileId = null;
          } else {
            _tmpParentFileId = cursor.getString(_cursorIndexOfParentFileId);
          }
          final String _tmpParentFileName;
          if (cursor.isNull(_cursorIndexOfParentFileName)) {
            _tmpParentFileName = null;
          } else {
            _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = stringToDriveType(cursor.getString(_cursorIndexOfDriveType));
          final String _tmpFileName;
          if (cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          }
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final String _tmpTargetPath;
          if (cursor.isNull(_cursorIndexOfTargetPath)) {
            _tmpTargetPath = null;
          } else {
            _tmpTargetPath = cursor.getString(_cursorIndexOfTargetPath);
          }
          final String _tmpTargetFileName;
          if (cursor.isNull(_cursorIndexOfTargetFileName)) {
            _tmpTargetFileName = null;
          } else {
            _tmpTargetFileName = cursor.getString(_cursorIndexOfTargetFileName);
          }
          final String _tmpUpdateUser;
          if (cursor.isNull(_cursorIndexOfUpdateUser)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(_cursorIndexOfUpdateUser);
          }
          final String _tmpResourceLocation;
          if (cursor.isNull(_cursorIndexOfResourceLocation)) {
            _tmpResourceLocation = null;
          } else {
            _tmpResourceLocation = cursor.getString(_cursorIndexOfResourceLocation);
          }
          final String _tmpModifiedTime;
          if (cursor.isNull(_cursorIndexOfModifiedTime)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = cursor.getString(_cursorIndexOfModifiedTime);
          }
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final TransferType _tmpTransferType;
          _tmpTransferType = stringToTransferType(cursor.getString(_cursorIndexOfTransferType));
          final TransferErrorCode _tmpErrorCode;
          _tmpErrorCode = stringToErrorCode(cursor.getString(_cursorIndexOfErrorCode));
          final String _tmpErrorDescription;
          if (cursor.isNull(_cursorIndexOfErrorDescription)) {
            _tmpErrorDescription = null;
          } else {
            _tmpErrorDescription = cursor.getString(_cursorIndexOfErrorDescription);
          }
          final String _tmpSessionId;
          if (cursor.isNull(_cursorIndexOfSessionId)) {
            _tmpSessionId = null;
          } else {
            _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
          }
          final long _tmpCreateTransferWorkMills;
          _tmpCreateTransferWorkMills = cursor.getLong(_cursorIndexOfCreateTransferWorkMills);
          final boolean _tmpIsOverwrite;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfIsOverwrite);
          _tmpIsOverwrite = _tmp != 0;
          final boolean _tmpIsVirus;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsVirus);
          _tmpIsVirus = _tmp_1 != 0;
          final String _tmpSolrezaDriveType;
          if (cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
            _tmpSolrezaDriveType = null;
          } else {
            _tmpSolrezaDriveType = cursor.getString(_cursorIndexOfSolrezaDriveType);
          }
          _item = new TransferFileEntity(_tmpId,_tmpWorkId,_tmpFileId,_tmpContentUrl,_tmpStatus,_tmpParentFileId,_tmpParentFileName,_tmpDriveType,_tmpFileName,_tmpFileSize,_tmpTargetPath,_tmpTargetFileName,_tmpUpdateUser,_tmpResourceLocation,_tmpModifiedTime,_tmpDownloadUrl,_tmpTransferType,_tmpErrorCode,_tmpErrorDescription,_tmpSessionId,_tmpCreateTransferWorkMills,_tmpIsOverwrite,_tmpIsVirus,_tmpSolrezaDriveType);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Returns the distinct first path segments of one user's finished rows that have a non-empty
   * targetPath.
   */
  @Override
  public List<String> getAllTransfers(final String updateUser) {
    // INSTR gives the 1-based position of the first slash, and SUBSTR starting at 0 counts one
    // position before the first character, so it keeps the text before that slash. Example:
    // "docs/a/b.txt" gives INSTR 5 and SUBSTR(x, 0, 5) returns "docs". A path with no slash gives
    // INSTR 0 and the empty string; a leading slash also yields the empty string. DISTINCT
    // collapses repeats.
    final String _sql = "SELECT DISTINCT SUBSTR(targetPath, 0, INSTR(targetPath, '/')) FROM transferFile WHERE status == 'SUCCESS' AND targetPath != '' AND updateUser == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (updateUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, updateUser);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // targetPath != '' already excludes NULL paths, so every value read here is non-null text,
        // possibly empty.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Produces the text stored in driveType; each name must match the case in stringToDriveType
   * exactly, or stored rows could not be read back. A null argument throws NullPointerException
   * from the switch.
   */
  private String driveTypeToString(DriveType _value) {
    switch (_value) {
        case MY_DRIVE: return "MY_DRIVE";
        case SHARED_FOLDER: return "SHARED_FOLDER";
        case SOLREZA_DRIVE: return "SOLREZA_DRIVE";
        case SHARE_DRIVE: return "SHARE_DRIVE";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of driveTypeToString. A null column value throws NullPointerException from the string
   * switch, and any other text throws IllegalArgumentException.
   */
  private DriveType stringToDriveType(String _value) {
    switch (_value) {
        case "MY_DRIVE": return DriveType.MY_DRIVE;
        case "SHARED_FOLDER": return DriveType.SHARED_FOLDER;
        case "SOLREZA_DRIVE": return DriveType.SOLREZA_DRIVE;
        case "SHARE_DRIVE": return DriveType.SHARE_DRIVE;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Maps each error code to its constant name for storage. A constant added to TransferErrorCode
   * without a case here reaches the default and throws when written.
   */
  private String errorCodeToString(TransferErrorCode _value) {
    switch (_value) {
        case NONE: return "NONE";
        case UNKNOWN: return "UNKNOWN";
        case NETWORK_ERROR: return "NETWORK_ERROR";
        case FILE_NOT_FOUND: return "FILE_NOT_FOUND";
        case NETWORK_ERROR_SETTING: return "NETWORK_ERROR_SETTING";
        case UNAUTHORIZED: return "UNAUTHORIZED";
        case FORBIDDEN: return "FORBIDDEN";
        case NOT_FOUND: return "NOT_FOUND";
        case UNSUPPORTED_MEDIA_TYPE: return "UNSUPPORTED_MEDIA_TYPE";
        case RESOURCE_HAS_VIRUS: return "RESOURCE_HAS_VIRUS";
        case MALWARE_TYPE: return "MALWARE_TYPE";
        case FILE_INCOMPLETE: return "FILE_INCOMPLETE";
        case OVER_MAX_FILE_SIZE: return "OVER_MAX_FILE_SIZE";
        case EXCEED_CAPACITY: return "EXCEED_CAPACITY";
        case OVER_FILE_NAME_LENGTH: return "OVER_FILE_NAME_LENGTH";
        case OVER_TOTAL_PATH_LENGTH: return "OVER_TOTAL_PATH_LENGTH";
        case INVALID_RESOURCE_NAME: return "INVALID_RESOURCE_NAME";
        case ACCESS_DENIED: return "ACCESS_DENIED";
        case WRITE_PERMISSION_NEEDED: return "WRITE_PERMISSION_NEEDED";
        case READ_ONLY_STATE: return "READ_ONLY_STATE";
        case OPERATION_NOT_SUPPORTED: return "OPERATION_NOT_SUPPORTED";
        case RESOURCE_ALREADY_EXIST: return "RESOURCE_ALREADY_EXIST";
        case DUPLICATE_NAME: return "DUPLICATE_NAME";
        case PATH_CONFLICT: return "PATH_CONFLICT";
        case LOCKED_FILE: return "LOCKED_FILE";
        case SECURITY: return "SECURITY";
        case IP_ADDRESS_RESTRICTED: return "IP_ADDRESS_RESTRICTED";
        case DEVICE_EXCEED_CAPACITY: return "DEVICE_EXCEED_CAPACITY";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of errorCodeToString; the two switches must stay in step so every written name reads
   * back to the same constant.
   */
  private TransferErrorCode stringToErrorCode(String _value) {
    switch (_value) {
        case "NONE": return TransferErrorCode.NONE;
        case "UNKNOWN": return TransferErrorCode.UNKNOWN;
        case "NETWORK_ERROR": return TransferErrorCode.NETWORK_ERROR;
        case "FILE_NOT_FOUND": return TransferErrorCode.FILE_NOT_FOUND;
        case "NETWORK_ERROR_SETTING": return TransferErrorCode.NETWORK_ERROR_SETTING;
        case "UNAUTHORIZED": return TransferErrorCode.UNAUTHORIZED;
        case "FORBIDDEN": return TransferErrorCode.FORBIDDEN;
        case "NOT_FOUND": return TransferErrorCode.NOT_FOUND;
        case "UNSUPPORTED_MEDIA_TYPE": return TransferErrorCode.UNSUPPORTED_MEDIA_TYPE;
        case "RESOURCE_HAS_VIRUS": return TransferErrorCode.RESOURCE_HAS_VIRUS;
        case "MALWARE_TYPE": return TransferErrorCode.MALWARE_TYPE;
        case "FILE_INCOMPLETE": return TransferErrorCode.FILE_INCOMPLETE;
        case "OVER_MAX_FILE_SIZE": return TransferErrorCode.OVER_MAX_FILE_SIZE;
        case "EXCEED_CAPACITY": return TransferErrorCode.EXCEED_CAPACITY;
        case "OVER_FILE_NAME_LENGTH": return TransferErrorCode.OVER_FILE_NAME_LENGTH;
        case "OVER_TOTAL_PATH_LENGTH": return TransferErrorCode.OVER_TOTAL_PATH_LENGTH;
        case "INVALID_RESOURCE_NAME": return TransferErrorCode.INVALID_RESOURCE_NAME;
        case "ACCESS_DENIED": return TransferErrorCode.ACCESS_DENIED;
        case "WRITE_PERMISSION_NEEDED": return TransferErrorCode.WRITE_PERMISSION_NEEDED;
        case "READ_ONLY_STATE": return TransferErrorCode.READ_ONLY_STATE;
        case "OPERATION_NOT_SUPPORTED": return TransferErrorCode.OPERATION_NOT_SUPPORTED;
        case "RESOURCE_ALREADY_EXIST": return TransferErrorCode.RESOURCE_ALREADY_EXIST;
        case "DUPLICATE_NAME": return TransferErrorCode.DUPLICATE_NAME;
        case "PATH_CONFLICT": return TransferErrorCode.PATH_CONFLICT;
        case "LOCKED_FILE": return TransferErrorCode.LOCKED_FILE;
        case "SECURITY": return TransferErrorCode.SECURITY;
        case "IP_ADDRESS_RESTRICTED": return TransferErrorCode.IP_ADDRESS_RESTRICTED;
        case "DEVICE_EXCEED_CAPACITY": return TransferErrorCode.DEVICE_EXCEED_CAPACITY;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Produces the status text used both for stored rows and for every status filter, including the
   * 'SUCCESS' literal compared in getTransfersByUser and getAllTransfers.
   */
  private String statusToString(TransferStatus _value) {
    switch (_value) {
        case PENDING: return "PENDING";
        case PREPARE: return "PREPARE";
        case LOADING: return "LOADING";
        case PAUSE: return "PAUSE";
        case SUCCESS: return "SUCCESS";
        case FAILURE: return "FAILURE";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of statusToString; unknown or NULL stored text fails the whole read that hits it.
   */
  private TransferStatus stringToStatus(String _value) {
    switch (_value) {
        case "PENDING": return TransferStatus.PENDING;
        case "PREPARE": return TransferStatus.PREPARE;
        case "LOADING": return TransferStatus.LOADING;
        case "PAUSE": return TransferStatus.PAUSE;
        case "SUCCESS": return TransferStatus.SUCCESS;
        case "FAILURE": return TransferStatus.FAILURE;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Maps the two transfer types to the text stored and filtered on in transferType.
   */
  private String transferTypeToString(TransferType _value) {
    switch (_value) {
        case UPLOAD: return "UPLOAD";
        case DOWNLOAD: return "DOWNLOAD";
        default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of transferTypeToString; only "UPLOAD" and "DOWNLOAD" are accepted.
   */
  private TransferType stringToTransferType(String _value) {
    switch (_value) {
        case "UPLOAD": return TransferType.UPLOAD;
        case "DOWNLOAD": return TransferType.DOWNLOAD;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

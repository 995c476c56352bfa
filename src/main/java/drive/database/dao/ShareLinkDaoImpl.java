/*
 * Stores and queries share-link rows in the shareLink table, usually joined to the files table on
 * fileId. Writes go through an upsert adapter. Deletes pick rows by file id, or by whether the
 * joined file's driveType is 'MY_DRIVE'. Reads return file-id lists or ListData lists through
 * suspend calls, or ListData and FileEntity pages through paging sources. Every read orders rows
 * by entityId ascending. The suspend methods hand their work to CoroutinesRoom with the caller's
 * Continuation. The methods share one database handle, three reusable delete statements, the
 * upsert adapter and one status converter.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FileEntity;
import com.rennedex.works.drive.database.model.ShareLinkEntity;

import converters.StatusSetConverter;

import kotlin.Unit;

import app.drive.list.ListData;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements DriveTypeDao over the shareLink and files tables, so callers see only the interface
 * method names. What each method does is set by its SQL, not by its name: for example, deleteAll,
 * getDriveFile and getDriveCount all delete rows.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ShareLinkDaoImpl implements DriveTypeDao {
  // Database that every statement, query and paging source in this class is compiled against, and
  // whose transactions the write methods open.
  private final RoomDatabase __db;

  // Turns the text in the statuses column into a Set of Status. One instance serves every row
  // mapper in this class.
  private final StatusSetConverter statusConverter = new StatusSetConverter();

  // Reusable delete of every shareLink row for one fileId; its single placeholder is bound on each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileId;

  // Reusable delete of the shareLink rows whose file, found through the correlated subquery, has
  // driveType 'MY_DRIVE'.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMyDriveFiles;

  // Reusable delete of the shareLink rows whose file has any driveType other than 'MY_DRIVE'; it
  // is the counterpart of the statement above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNonMyDriveFiles;

  // Upsert for ShareLinkEntity. It first tries the INSERT adapter, and on a uniqueness conflict
  // falls back to the UPDATE adapter keyed by entityId.
  private final EntityUpsertionAdapter<ShareLinkEntity> __upsertionAdapterOfShareLinkEntity;

  // Only stores the SQL builders; SharedSQLiteStatement compiles a statement's SQL when it is
  // first acquired, so nothing touches the database while the object is built.
  public ShareLinkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shareLink WHERE fileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMyDriveFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery is correlated to the outer row. Example: a link with fileId "a" and a files
        // row "a" marked MY_DRIVE is deleted; if that files row is SHARE_DRIVE, or there is no
        // files row "a", the link stays.
        final String _query = "DELETE FROM shareLink WHERE fileId IN (SELECT fileId FROM files WHERE shareLink.fileId == files.fileId AND driveType == 'MY_DRIVE')";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNonMyDriveFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A file whose driveType is NULL makes the != test NULL rather than true, so its links are
        // removed neither here nor by the MY_DRIVE delete.
        final String _query = "DELETE FROM shareLink WHERE fileId IN (SELECT fileId FROM files WHERE shareLink.fileId == files.fileId AND driveType != 'MY_DRIVE')";
        return _query;
      }
    };
    this.__upsertionAdapterOfShareLinkEntity = new EntityUpsertionAdapter<ShareLinkEntity>(new EntityInsertionAdapter<ShareLinkEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif binds an entityId of 0 as SQL NULL and passes any other id through unchanged. For
        // example, 0 is written as NULL and 7 is written as 7.
        return "INSERT INTO `shareLink` (`entityId`,`fileId`,`linkCreatedTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ShareLinkEntity entity) {
        // Bind indexes are 1-based and follow the order of the placeholders: entityId first, then
        // fileId, then linkCreatedTime.
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        // linkCreatedTime is optional, so a null value goes through bindNull rather than
        // bindString.
        if (entity.getLinkCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLinkCreatedTime());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<ShareLinkEntity>(__db) {
      @Override
      protected String createQuery() {
        // Rewrites all three columns of the row that already carries the entity's entityId; fileId
        // and linkCreatedTime are replaced wholesale.
        return "UPDATE `shareLink` SET `entityId` = ?,`fileId` = ?,`linkCreatedTime` = ? WHERE `entityId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ShareLinkEntity entity) {
        // Placeholders 1 to 3 take the new values, in the same order as the INSERT binding.
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        if (entity.getLinkCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLinkCreatedTime());
        }
        // The same entityId is bound again as the WHERE key in placeholder 4, so an update never
        // moves a row to a different key.
        statement.bindLong(4, entity.getEntityId());
      }
    });
  }

  // Removes only the share links whose joined file is on 'MY_DRIVE', using the shared statement;
  // links for other drive types and links with no files row remain. Completes with Unit.
  @Override
  public Object deleteAll(final Continuation continuation) {
    // The true flag tells CoroutinesRoom the work is transactional, so the Callable runs on the
    // database's transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The statement is acquired before the transaction opens and released in the outer
        // finally, so it goes back for reuse even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyDriveFiles.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Only marks the transaction as committed if executeUpdateDelete returned normally. If
            // it throws, endTransaction in the finally rolls the delete back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMyDriveFiles.release(_stmt);
        }
      }
    }, continuation);
  }

  // Upserts the whole list inside one transaction. If any element fails, the whole batch rolls
  // back. An empty list changes nothing and still commits.
  @Override
  public Object insertAll(final List<ShareLinkEntity> list, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // For each entity, the adapter tries the INSERT and switches to the UPDATE on a
          // uniqueness conflict.
          __upsertionAdapterOfShareLinkEntity.upsert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Despite its name, deletes every shareLink row whose fileId equals the argument and completes
  // with Unit. If no row matches, nothing changes and it still succeeds.
  @Override
  public Object getDriveFile(final String fileId, final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileId.acquire();
        // The file id is bound before the transaction opens. Binding to the shared statement is
        // safe because acquire hands this caller exclusive use until release.
        _stmt.bindString(1, fileId);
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
          __preparedStmtOfDeleteByFileId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Lists the fileId of each non-folder 'MY_DRIVE' file that has a share link. The JOIN yields one
  // row per shareLink row, so a file with two link rows appears twice. An empty result gives an
  // empty list.
  @Override
  public Object getAllDrives(final Continuation continuation) {
    final String _sql = "SELECT files.fileId FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = 'MY_DRIVE' AND fileType != 'FOLDER'ORDER BY entityId ASC";
    // Zero bind arguments, because the drive type and the folder exclusion are literals in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine cancels this signal, which lets CoroutinesRoom abort the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a plain read outside any transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        // The false argument asks DBUtil.query to return the live cursor rather than a copied one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count so the list does not grow while the cursor is walked.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released after the single run, so the same returned call cannot be
          // executed again with this statement.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Despite its name, deletes the share links whose joined file has a driveType other than
  // 'MY_DRIVE', then completes with Unit. It returns no count.
  @Override
  public Object getDriveCount(final Continuation continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // This follows the same acquire, transaction and release order as deleteAll, on the
        // non-MY_DRIVE statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNonMyDriveFiles.acquire();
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
          __preparedStmtOfDeleteNonMyDriveFiles.release(_stmt);
        }
      }
    }, continuation);
  }

  // Despite its name, reads one ListData per share link of a 'MY_DRIVE' file. Unlike getAllDrives
  // it keeps folders. Rows are in entityId order.
  @Override
  public Object clearCache(final Continuation continuation) {
    // Cursor indexes follow this SELECT list: for example, 0 is id, 13 is driveType, 19 is hasLink
    // and 21 is linkCreatedTime. isPermissionFolder is computed per row by comparing
    // permissionFileId with the file's id.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, linkCreatedTime FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = 'MY_DRIVE'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The same cancellable, non-transactional read as getAllDrives, but each row becomes a
    // ListData.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      public List<ListData> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpFileType;
            // fileType is read with no null check; a NULL value makes the string switch throw
            // NullPointerException, and an unknown text makes it throw IllegalArgumentException.
            _tmpFileType = __FileType_StringToEnum(_cursor.getString(3));
            final Boolean _tmpHasThumbnail;
            final Integer _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(4);
            }
            // hasThumbnail is three-valued: NULL becomes null, 0 becomes false, and any other
            // integer such as 1 or 5 becomes true.
            _tmpHasThumbnail = _tmp == null ? null : _tmp != 0;
            final String _tmpDownloadUrl;
            if (_cursor.isNull(5)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(5);
            }
            final boolean _tmpIsPermissionFolder;
            // The SQL comparison gives 1 when permissionFileId equals the file id, which maps to
            // true here.
            _tmpIsPermissionFolder = _cursor.getInt(6) != 0;
            final PermissionType _tmpPermissionType;
            if (_cursor.isNull(7)) {
              _tmpPermissionType = null;
            } else {
              // permissionType is optional here: a NULL column yields a null enum instead of
              // reaching the switch.
              _tmpPermissionType = __PermissionType_StringToEnum(_cursor.getString(7));
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(8);
            final Set<Status> _tmpStatuses;
            final String _tmp_1;
            if (_cursor.isNull(9)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(9);
            }
            // The raw statuses text, which may be null, goes straight to the converter; whatever
            // Set it returns, null included, is passed to ListData unchecked.
            _tmpStatuses = statusConverter.parseStatuses(_tmp_1);
            final String _tmpCreatedTime;
            if (_cursor.isNull(10)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(10);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(11)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(11);
            }
            final String _tmpUpdateUser;
            if (_cursor.isNull(12)) {
              _tmpUpdateUser = null;
            } else {
              _tmpUpdateUser = _cursor.getString(12);
            }
            final DriveType _tmpDriveType;
            // driveType is converted without a null check, so a NULL column throws
            // NullPointerException from the switch.
            _tmpDriveType = __DriveType_StringToEnum(_cursor.getString(13));
            final boolean _tmpIsRoot;
            _tmpIsRoot = _cursor.getInt(14) != 0;
            final boolean _tmpIsMyDriveShared;
            _tmpIsMyDriveShared = _cursor.getInt(15) != 0;
            final boolean _tmpHasLink;
            // hasLink is read from index 19; the columns from 16 to 18 lie between it and
            // isMyDriveShared at 15.
            _tmpHasLink = _cursor.getInt(19) != 0;
            final String _tmpLinkCreatedTime;
            // linkCreatedTime comes from the shareLink table, so it stays null for links stored
            // without a creation time.
            if (_cursor.isNull(21)) {
              _tmpLinkCreatedTime = null;
            } else {
              _tmpLinkCreatedTime = _cursor.getString(21);
            }
            // ListData receives null in the four slots between hasLink and linkCreatedTime.
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,_tmpLinkCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Same as getAllDrives, but the drive type comes from the argument instead of the fixed
  // 'MY_DRIVE'. Folders are still excluded.
  @Override
  public Object getDriveList(final String driveType, final Continuation continuation) {
    final String _sql = "SELECT files.fileId FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = ? AND fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The drive type is bound at placeholder 1 before execution. It is matched as exact text, so
    // it must match the spelling stored in the files table.
    _statement.bindString(_argIndex, driveType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Despite its name, runs a read: it returns one ListData per share link whose file has the given
  // driveType, folders included, in entityId order.
  @Override
  public Object deleteByType(final String type,
      final Continuation continuation) {
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, linkCreatedTime FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = ? ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type text is bound to the single placeholder. Once the call finishes, the pooled query
    // is released and cannot be reused.
    _statement.bindString(_argIndex, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      public List<ListData> call() {
        // Rows are mapped exactly as in clearCache; only the WHERE clause differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpFileType;
            _tmpFileType = __FileType_StringToEnum(_cursor.getString(3));
            final Boolean _tmpHasThumbnail;
            final Integer _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(4);
            }
            _tmpHasThumbnail = _tmp == null ? null : _tmp != 0;
            final String _tmpDownloadUrl;
            if (_cursor.isNull(5)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(5);
            }
            final boolean _tmpIsPermissionFolder;
            _tmpIsPermissionFolder = _cursor.getInt(6) != 0;
            final PermissionType _tmpPermissionType;
            if (_cursor.isNull(7)) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = __PermissionType_StringToEnum(_cursor.getString(7));
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(8);
            final Set<Status> _tmpStatuses;
            final String _tmp_1;
            if (_cursor.isNull(9)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(9);
            }
            _tmpStatuses = statusConverter.parseStatuses(_tmp_1);
            final String _tmpCreatedTime;
            if (_cursor.isNull(10)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(10);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(11)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(11);
            }
            final String _tmpUpdateUser;
            if (_cursor.isNull(12)) {
              _tmpUpdateUser = null;
            } else {
              _tmpUpdateUser = _cursor.getString(12);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_StringToEnum(_cursor.getString(13));
            final boolean _tmpIsRoot;
            _tmpIsRoot = _cursor.getInt(14) != 0;
            final boolean _tmpIsMyDriveShared;
            _tmpIsMyDriveShared = _cursor.getInt(15) != 0;
            final boolean _tmpHasLink;
            _tmpHasLink = _cursor.getInt(19) != 0;
            final String _tmpLinkCreatedTime;
            if (_cursor.isNull(21)) {
              _tmpLinkCreatedTime = null;
            } else {
              _tmpLinkCreatedTime = _cursor.getString(21);
            }
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,_tmpLinkCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Pages the same joined rows as deleteByType into ListData. LimitOffsetPagingSource runs the
  // query with LIMIT and OFFSET for each page.
  @Override
  public PagingSource<Integer, ListData> getPagingByType(final String type) {
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, linkCreatedTime FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = ? ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    // Naming both tables makes the source watch shareLink and files, so a write to either table
    // invalidates it and the pager reloads.
    return new LimitOffsetPagingSource<ListData>(_statement, __db, "shareLink","files") {
      @Override
      protected List<ListData> convertRows(Cursor _cursor) {
        final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ListData _item;
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(1);
          final long _tmpFileSize;
          _tmpFileSize = _cursor.getLong(2);
          final FileType _tmpFileType;
          _tmpFileType = __FileType_StringToEnum(_cursor.getString(3));
          final Boolean _tmpHasThumbnail;
          final Integer _tmp;
          if (_cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(4);
          }
          // hasThumbnail keeps the same three-valued mapping as in the suspend reads.
          _tmpHasThumbnail = _tmp == null ? null : _tmp != 0;
          final String _tmpDownloadUrl;
          if (_cursor.isNull(5)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _cursor.getString(5);
          }
          final boolean _tmpIsPermissionFolder;
          _tmpIsPermissionFolder = _cursor.getInt(6) != 0;
          final PermissionType _tmpPermissionType;
          if (_cursor.isNull(7)) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = __PermissionType_StringToEnum(_cursor.getString(7));
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = _cursor.getInt(8);
          final Set<Status> _tmpStatuses;
          final String _tmp_1;
          if (_cursor.isNull(9)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(9);
          }
          // The converter's result, even null, is stored without the non-null check used by the
          // FileEntity mappers below.
          _tmpStatuses = statusConverter.parseStatuses(_tmp_1);
          final String _tmpCreatedTime;
          if (_cursor.isNull(10)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _cursor.getString(10);
          }
          final String _tmpModifiedTime;
          if (_cursor.isNull(11)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = _cursor.getString(11);
          }
          final String _tmpUpdateUser;
          if (_cursor.isNull(12)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = _cursor.getString(12);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = __DriveType_StringToEnum(_cursor.getString(13));
          final boolean _tmpIsRoot;
          _tmpIsRoot = _cursor.getInt(14) != 0;
          final boolean _tmpIsMyDriveShared;
          _tmpIsMyDriveShared = _cursor.getInt(15) != 0;
          final boolean _tmpHasLink;
          _tmpHasLink = _cursor.getInt(19) != 0;
          final String _tmpLinkCreatedTime;
          if (_cursor.isNull(21)) {
            _tmpLinkCreatedTime = null;
          } else {
            _tmpLinkCreatedTime = _cursor.getString(21);
          }
          // Each page's rows are appended in cursor order, so the entityId order carries across
          // pages.
          _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,_tmpLinkCreatedTime);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Pages non-folder files that are on 'MY_DRIVE' and have a share link, as FileEntity objects. It
  // reads the file's own columns instead of the ListData projection.
  @Override
  public PagingSource<Integer, FileEntity> getPagingAll() {
    // Cursor indexes follow this SELECT list: for example, 16 is driveType, 17 is isRoot, 19 is
    // solrezaDriveId, 22 is hasLink, 24 is lastAccessedTime and 25 is parentFileName.
    final String _sql = "SELECT files.fileId, fileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, downloadUrl, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly,  lastAccessedTime, parentFileName, content FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = 'MY_DRIVE' AND fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "shareLink","files") {
      @Override
      protected List<FileEntity> convertRows(Cursor _cursor) {
        final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(1);
          final long _tmpFileSize;
          _tmpFileSize = _cursor.getLong(2);
          final FileType _tmpFileType;
          _tmpFileType = __FileType_StringToEnum(_cursor.getString(3));
          final boolean _tmpHasThumbnail;
          // Unlike the ListData mapping, hasThumbnail is a plain boolean here: 0 becomes false and
          // any other value becomes true.
          _tmpHasThumbnail = _cursor.getInt(4) != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = _cursor.getInt(5);
          final boolean _tmpHasComments;
          _tmpHasComments = _cursor.getInt(6) != 0;
          final boolean _tmpHasExif;
          _tmpHasExif = _cursor.getInt(7) != 0;
          final boolean _tmpHasPermission;
          _tmpHasPermission = _cursor.getInt(8) != 0;
          final String _tmpDownloadUrl;
          if (_cursor.isNull(9)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _cursor.getString(9);
          }
          final PermissionType _tmpPermissionType;
          // permissionType is converted without a null check, so a NULL column throws from the
          // switch.
          _tmpPermissionType = __PermissionType_StringToEnum(_cursor.getString(10));
          final int _tmpResourceLocation;
          _tmpResourceLocation = _cursor.getInt(11);
          final Set<Status> _tmpStatuses;
          final String _tmp;
          if (_cursor.isNull(12)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(12);
          }
          // FileEntity needs a non-null status set, so a null result from the converter stops the
          // page load with IllegalStateException.
          final Set<Status> _tmp_1 = statusConverter.parseStatuses(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          } else {
            _tmpStatuses = _tmp_1;
          }
          final String _tmpCreatedTime;
          // createdTime and modifiedTime are read with no null check.
          _tmpCreatedTime = _cursor.getString(13);
          final String _tmpModifiedTime;
          _tmpModifiedTime = _cursor.getString(14);
          final String _tmpUpdateUser;
          if (_cursor.isNull(15)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = _cursor.getString(15);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = __DriveType_StringToEnum(_cursor.getString(16));
          final boolean _tmpIsRoot;
          _tmpIsRoot = _cursor.getInt(17) != 0;
          final String _tmpSolrezaDriveId;
          if (_cursor.isNull(19)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = _cursor.getString(19);
          }
          final String _tmpSyvaToId;
          if (_cursor.isNull(20)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = _cursor.getString(20);
          }
          final String _tmpSharedFolderMetaDataSharedFolderId;
          if (_cursor.isNull(21)) {
            _tmpSharedFolderMetaDataSharedFolderId = null;
          } else {
            _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(21);
          }
          final Boolean _tmpHasLink;
          final Integer _tmp_2;
          if (_cursor.isNull(22)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(22);
          }
          // hasLink is three-valued here: NULL becomes null, 0 becomes false, and any other value
          // becomes true.
          _tmpHasLink = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpLastAccessedTime;
          if (_cursor.isNull(24)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = _cursor.getString(24);
          }
          final String _tmpParentFileName;
          // parentFileName is read with no null check, unlike lastAccessedTime just above it.
          _tmpParentFileName = _cursor.getString(25);
          final String _tmpEntityId;
          if (_cursor.isNull(26)) {
            _tmpEntityId = null;
          } else {
            _tmpEntityId = _cursor.getString(26);
          }
          // Constructor positions not filled from this query receive null.
          _item = new FileEntity(_tmpId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,null,null,_tmpEntityId,_tmpLastAccessedTime,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // The same paging and mapping as getPagingAll, with the drive type bound from the argument
  // instead of fixed to 'MY_DRIVE'. Folders are still excluded.
  @Override
  public PagingSource<Integer, FileEntity> getPagingSortedByType(final String type) {
    final String _sql = "SELECT files.fileId, fileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, downloadUrl, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly,  lastAccessedTime, parentFileName, content FROM shareLink JOIN files ON shareLink.fileId == files.fileId WHERE driveType = ? AND fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is bound once, when the source is created; to page a different drive type, create a
    // new source.
    _statement.bindString(_argIndex, type);
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "shareLink","files") {
      @Override
      protected List<FileEntity> convertRows(Cursor _cursor) {
        final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpId;
          _tmpId = _cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(1);
          final long _tmpFileSize;
          _tmpFileSize = _cursor.getLong(2);
          final FileType _tmpFileType;
          _tmpFileType = __FileType_StringToEnum(_cursor.getString(3));
          final boolean _tmpHasThumbnail;
          _tmpHasThumbnail = _cursor.getInt(4) != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = _cursor.getInt(5);
          final boolean _tmpHasComments;
          _tmpHasComments = _cursor.getInt(6) != 0;
          final boolean _tmpHasExif;
          _tmpHasExif = _cursor.getInt(7) != 0;
          final boolean _tmpHasPermission;
          _tmpHasPermission = _cursor.getInt(8) != 0;
          final String _tmpDownloadUrl;
          if (_cursor.isNull(9)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _cursor.getString(9);
          }
          final PermissionType _tmpPermissionType;
          _tmpPermissionType = __PermissionType_StringToEnum(_cursor.getString(10));
          final int _tmpResourceLocation;
          _tmpResourceLocation = _cursor.getInt(11);
          final Set<Status> _tmpStatuses;
          final String _tmp;
          if (_cursor.isNull(12)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(12);
          }
          // Same rule as in getPagingAll: a null status set aborts the page with
          // IllegalStateException.
          final Set<Status> _tmp_1 = statusConverter.parseStatuses(_tmp);
          if (_tmp_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          } else {
            _tmpStatuses = _tmp_1;
          }
          final String _tmpCreatedTime;
          _tmpCreatedTime = _cursor.getString(13);
          final String _tmpModifiedTime;
          _tmpModifiedTime = _cursor.getString(14);
          final String _tmpUpdateUser;
          if (_cursor.isNull(15)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = _cursor.getString(15);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = __DriveType_StringToEnum(_cursor.getString(16));
          final boolean _tmpIsRoot;
          _tmpIsRoot = _cursor.getInt(17) != 0;
          final String _tmpSolrezaDriveId;
          if (_cursor.isNull(19)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = _cursor.getString(19);
          }
          final String _tmpSyvaToId;
          if (_cursor.isNull(20)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = _cursor.getString(20);
          }
          final String _tmpSharedFolderMetaDataSharedFolderId;
          if (_cursor.isNull(21)) {
            _tmpSharedFolderMetaDataSharedFolderId = null;
          } else {
            _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(21);
          }
          final Boolean _tmpHasLink;
          final Integer _tmp_2;
          if (_cursor.isNull(22)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(22);
          }
          _tmpHasLink = _tmp_2 == null ? null : _tmp_2 != 0;
          final String _tmpLastAccessedTime;
          if (_cursor.isNull(24)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = _cursor.getString(24);
          }
          final String _tmpParentFileName;
          _tmpParentFileName = _cursor.getString(25);
          final String _tmpEntityId;
          if (_cursor.isNull(26)) {
            _tmpEntityId = null;
          } else {
            _tmpEntityId = _cursor.getString(26);
          }
          // Builds the FileEntity with the same argument order as getPagingAll, so both sources
          // give identical objects for the same row.
          _item = new FileEntity(_tmpId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,null,null,_tmpEntityId,_tmpLastAccessedTime,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // This DAO needs no extra type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps stored driveType text to DriveType by exact, case-sensitive match. For example,
  // "SHARE_DRIVE" maps to SHARE_DRIVE, while "my_drive" throws IllegalArgumentException. A null
  // value throws NullPointerException from the switch.
  private DriveType __DriveType_StringToEnum(String __value) {
    switch(__value) {
      case "MY_DRIVE": {
        return DriveType.MY_DRIVE;
      }
      case "SHARE_DRIVE": {
        return DriveType.SHARE_DRIVE;
      }
      case "SOLREZA_DRIVE": {
        return DriveType.SOLREZA_DRIVE;
      }
      case "SHARED_FOLDER": {
        return DriveType.SHARED_FOLDER;
      }
      default: {
        // Any text outside the four known spellings fails the whole query instead of being
        // skipped.
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + __value);
      }
    }
  }

  // Maps stored fileType text to one of eight FileType values by exact match. For example, "IMAGE"
  // maps to IMAGE. Every other string throws IllegalArgumentException, and null throws
  // NullPointerException.
  private FileType __FileType_StringToEnum(String __value) {
    switch(__value) {
      case "FOLDER": {
        return FileType.FOLDER;
      }
      case "DOC": {
        return FileType.DOC;
      }
      case "VIDEO": {
        return FileType.VIDEO;
      }
      case "IMAGE": {
        return FileType.IMAGE;
      }
      case "AUDIO": {
        return FileType.AUDIO;
      }
      case "ZIP": {
        return FileType.ZIP;
      }
      case "EXE": {
        return FileType.EXE;
      }
      case "ETC": {
        return FileType.ETC;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + __value);
      }
    }
  }

  // Maps stored permission text to PermissionType by exact match: "NONE", "READ" or "WRITE".
  // Anything else throws IllegalArgumentException. The ListData mappers check for NULL before
  // calling it; the FileEntity mappers do not.
  private PermissionType __PermissionType_StringToEnum(String __value) {
    switch(__value) {
      case "NONE": {
        return PermissionType.NONE;
      }
      case "READ": {
        return PermissionType.READ;
      }
      case "WRITE": {
        return PermissionType.WRITE;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + __value);
      }
    }
  }
}

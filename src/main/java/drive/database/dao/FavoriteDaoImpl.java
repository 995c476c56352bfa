/*
 * Stores favorite entries in the favorite table and reads them back, mostly joined with the files
 * table so callers get file details and not just ids. Writes go through one insert-or-update
 * adapter and three reusable statements, each run inside an explicit transaction on
 * CoroutinesRoom. One-shot reads run as cancellable suspend calls. Folder lists and one short
 * non-folder list come back as Flows that re-run their query whenever favorite or files changes,
 * and the other non-folder lists come back as PagingSources. Every joined mapper reads cursor
 * columns by fixed position, so each depends on the exact order of its own SELECT list, and the
 * three private converters turn stored enum names back into DriveType, FileType and
 * PermissionType.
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
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FavoriteEntity;
import com.rennedex.works.drive.database.model.FileEntity;

import app.drive.list.ListData;
import converters.StatusSetConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import ui.favorite.FavoriteListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
  // The database every query, adapter and statement in this class runs against. The constructor
  // binds each adapter and statement to it, and every method passes it to CoroutinesRoom, DBUtil
  // or the paging source.
  private final RoomDatabase __db;

  // A single converter instance serves every mapper. Its parseStatuses turns the stored statuses
  // text into a Set<Status>. The paging mappers reject a null result, while the ListData mappers
  // pass a null set through unchanged.
  private final StatusSetConverter __statusSetConverter = new StatusSetConverter();

  // Used by insertAll and insertArray. For each entity it tries the INSERT first and, when that
  // fails on a unique-key conflict, runs the UPDATE keyed on entityId for that entity instead.
  private final EntityUpsertionAdapter<FavoriteEntity> __upsertAdapterOfFavoriteEntity;

  // Each shared statement hands out its cached compiled statement on acquire, or a new one when
  // the cached one is in use, and takes it back on release. Every caller below therefore pairs
  // acquire with release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByQuickAccessId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePinned;

  // Builds every adapter and statement up front, but no SQL is compiled here. Each statement's SQL
  // is compiled when it is first acquired, so a bad query string only fails on the first call that
  // uses it.
  public FavoriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__upsertAdapterOfFavoriteEntity = new EntityUpsertionAdapter<FavoriteEntity>(new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound entityId of 0 into SQL NULL and leaves any other value as is.
        // For example, 0 is stored as NULL and 5 is stored as 5, so new entities can carry 0 and
        // leave the choice of key to the table.
        return "INSERT INTO `favorite` (`entityId`,`quickAccessId`,`pinned`,`lastAccessedTime`,`fileId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, FavoriteEntity entity) {
        // Binding positions 1 to 5 follow the column list of the INSERT above. Reordering either
        // side without the other shifts every value into the wrong column.
        statement.bindLong(1, entity.getEntityId());
        // There is no null branch for quickAccessId, unlike the last two columns, so every entity
        // passed in must carry a non-null value here.
        statement.bindString(2, entity.getQuickAccessId());
        // The Kotlin boolean is stored as 1 or 0. getFavorite reads any non-zero value back as
        // true.
        final long _tmp = entity.getPinned() ? 1L : 0L;
        statement.bindLong(3, _tmp);
        // A null lastAccessedTime becomes SQL NULL, and any other value is stored as text exactly
        // as given. fileId below follows the same rule.
        if (entity.getLastAccessedTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastAccessedTime());
        }
        if (entity.getFileId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileId());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      protected String createQuery() {
        // The UPDATE rewrites all five columns, entityId included, and locates the row by
        // entityId. That is why the key is bound twice: once for SET and once for WHERE.
        return "UPDATE `favorite` SET `entityId` = ?,`quickAccessId` = ?,`pinned` = ?,`lastAccessedTime` = ?,`fileId` = ? WHERE `entityId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, FavoriteEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getQuickAccessId());
        final long _tmp = entity.getPinned() ? 1L : 0L;
        statement.bindLong(3, _tmp);
        if (entity.getLastAccessedTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastAccessedTime());
        }
        if (entity.getFileId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileId());
        }
        // Position 6 feeds the WHERE clause with the same entityId bound at position 1. The row is
        // found by its key and keeps that key.
        statement.bindLong(6, entity.getEntityId());
      }
    });
    this.__preparedStmtOfDeleteByQuickAccessId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every favorite row whose quickAccessId matches. If no row matches, the statement
        // changes nothing and does not fail.
        final String _query = "DELETE FROM favorite WHERE quickAccessId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in favorite goes, whatever file it points to.
        final String _query = "DELETE FROM favorite";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the pinned flag and parameter 2 is the quickAccessId. updatePinned binds
        // them in that order, and every row with that quickAccessId gets the same value.
        final String _query = "UPDATE favorite SET pinned = ? WHERE quickAccessId = ?";
        return _query;
      }
    };
  }

  // Writes the whole list as one unit. Each element goes through the insert-or-update adapter. An
  // empty list opens and commits a transaction that writes nothing.
  @Override
  public Object insertAll(final List<FavoriteEntity> list,
      final Continuation<? super Unit> $completion) {
    // The true flag asks CoroutinesRoom to run the callable in a transaction context. The explicit
    // begin and end below still frame the write itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertAdapterOfFavoriteEntity.upsert(list);
          // This is reached only after every entity is written. If upsert throws partway through,
          // this line is skipped and endTransaction rolls back, so no row from this call is kept.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same as insertAll but for an array. All elements are written in one transaction or none are.
  @Override
  public Object insertArray(final FavoriteEntity[] array,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertAdapterOfFavoriteEntity.upsert(array);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Looks up one favorite row by quickAccessId and rebuilds the FavoriteEntity, or returns null
  // when there is no match.
  @Override
  public Object getFavorite(final String quickAccessId,
      final Continuation<? super FavoriteEntity> $completion) {
    final String _sql = "SELECT * FROM favorite WHERE quickAccessId = ? ";
    // Takes a query object with one argument slot from a shared pool. It must go back to the pool,
    // which the finally block below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, quickAccessId);
    // The cancellation signal lets cancelling the calling coroutine abort the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FavoriteEntity>() {
      @Override
      public FavoriteEntity call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, so it stays open
        // until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * gives no guaranteed column order, so this mapper looks columns up by name.
          // getColumnIndexOrThrow throws if the table lacks any of the five names.
          final int _columnIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _columnIndexOfQuickAccessId = CursorUtil.getColumnIndexOrThrow(_cursor, "quickAccessId");
          final int _columnIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _columnIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
          final int _columnIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final FavoriteEntity _result;
          // Only the first row is used. If several rows share the quickAccessId, the others are
          // ignored. With no rows the result is null.
          if (_cursor.moveToFirst()) {
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_columnIndexOfEntityId);
            final String _tmpQuickAccessId;
            _tmpQuickAccessId = _cursor.getString(_columnIndexOfQuickAccessId);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(_columnIndexOfPinned);
            // Any non-zero value reads as pinned. For example, 1 gives true and 0 gives false.
            _tmpPinned = _tmp != 0;
            final String _tmpLastAccessedTime;
            // lastAccessedTime and fileId may be NULL, so they are checked before getString.
            // entityId, quickAccessId and pinned are read without a check.
            if (_cursor.isNull(_columnIndexOfLastAccessedTime)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(_columnIndexOfLastAccessedTime);
            }
            final String _tmpFileId;
            if (_cursor.isNull(_columnIndexOfFileId)) {
              _tmpFileId = null;
            } else {
              _tmpFileId = _cursor.getString(_columnIndexOfFileId);
            }
            // Constructor arguments follow the same order as the INSERT column list: entityId,
            // quickAccessId, pinned, lastAccessedTime, fileId.
            _result = new FavoriteEntity(_tmpEntityId,_tmpQuickAccessId,_tmpPinned,_tmpLastAccessedTime,_tmpFileId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool. After release, the query
          // object may be handed to another caller.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Pages favorites joined with their file rows as FileEntity objects, excluding folders.
  @Override
  public PagingSource getPagingFavorites() {
    // fileType != 'FOLDER' also drops rows whose fileType is NULL, because the comparison is not
    // true for NULL. The LIMIT 10 is part of the query itself, so however many pages load, the
    // source never yields more than 10 rows in entityId order.
    final String _sql = "SELECT files.fileId, fileName, parentFileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, permissionType, downloadUrl, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, favorite.lastAccessedTime  FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType != 'FOLDER' ORDER BY entityId ASC LIMIT 10";
    // No arguments are bound. The paging source supplies its own paging values when it runs this
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming favorite and files makes the source invalidate whenever either table changes, so the
    // list reloads after edits to either table.
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "favorite", "files") {
      @Override
      protected List<FileEntity> convertRows(Cursor cursor) {
        // Reads every row of the current page. Each value is taken from a fixed position in the
        // SELECT list above: 0 fileId through 25 lastAccessedTime.
        final List<FileEntity> _result = new ArrayList<FileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpFileId;
          _tmpFileId = cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(1);
          final String _tmpParentFileName;
          _tmpParentFileName = cursor.getString(2);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(3);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = cursor.getString(4);
          // fileType is read without a null check and must be one of the names known to
          // convertFileType. Any other text throws, and the WHERE clause only guarantees it is not
          // FOLDER.
          _tmpFileType = convertFileType(_tmp);
          final boolean _tmpHasThumbnail;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(5);
          // hasThumbnail, hasComments, hasExif, hasPermission and isRoot are stored as integers.
          // Any non-zero value reads as true.
          _tmpHasThumbnail = _tmp_1 != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = cursor.getInt(6);
          final boolean _tmpHasComments;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(7);
          _tmpHasComments = _tmp_2 != 0;
          final boolean _tmpHasExif;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(8);
          _tmpHasExif = _tmp_3 != 0;
          final boolean _tmpHasPermission;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(9);
          _tmpHasPermission = _tmp_4 != 0;
          final PermissionType _tmpPermissionType;
          final String _tmp_5;
          _tmp_5 = cursor.getString(10);
          // permissionType has no null check here. NULL text makes the switch in
          // convertPermissionType throw NullPointerException, and unknown text throws
          // IllegalArgumentException.
          _tmpPermissionType = convertPermissionType(_tmp_5);
          final String _tmpDownloadUrl;
          if (cursor.isNull(11)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(11);
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(12);
          final Set<Status> _tmpStatuses;
          final String _tmp_6;
          if (cursor.isNull(13)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(13);
          }
          final Set<Status> _tmp_7 = __statusSetConverter.parseStatuses(_tmp_6);
          // FileEntity needs a non-null status set. When parseStatuses returns null, this throws
          // and fails the whole page load.
          if (_tmp_7 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          } else {
            _tmpStatuses = _tmp_7;
          }
          final String _tmpCreatedTime;
          // createdTime and modifiedTime are read without null checks, while updateUser is
          // checked.
          _tmpCreatedTime = cursor.getString(14);
          final String _tmpModifiedTime;
          _tmpModifiedTime = cursor.getString(15);
          final String _tmpUpdateUser;
          if (cursor.isNull(16)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(16);
          }
          final DriveType _tmpDriveType;
          final String _tmp_8;
          _tmp_8 = cursor.getString(17);
          _tmpDriveType = convertDriveType(_tmp_8);
          final boolean _tmpIsRoot;
          final int _tmp_9;
          _tmp_9 = cursor.getInt(18);
          _tmpIsRoot = _tmp_9 != 0;
          final String _tmpSolrezaDriveId;
          // Position 20 is solrezaDriveId. Position 19, the isMyDriveShared alias, is skipped by
          // this mapper.
          if (cursor.isNull(20)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = cursor.getString(20);
          }
          final String _tmpSyvaToId;
          if (cursor.isNull(21)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = cursor.getString(21);
          }
          final String _tmpSharedFolderId;
          if (cursor.isNull(22)) {
            _tmpSharedFolderId = null;
          } else {
            _tmpSharedFolderId = cursor.getString(22);
          }
          final Boolean _tmpHasLink;
          final Integer _tmp_10;
          if (cursor.isNull(23)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = cursor.getInt(23);
          }
          // hasLink stays a nullable Boolean: NULL becomes null, 0 becomes false and any other
          // value becomes true.
          _tmpHasLink = _tmp_10 == null ? null : _tmp_10 != 0;
          final String _tmpLastAccessedTime;
          // Position 25 is the favorite row's lastAccessedTime, not the file's. Position 24, the
          // constant membersOnly, is never read.
          if (cursor.isNull(25)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(25);
          }
          // The null arguments fill FileEntity slots this query does not supply. The file id,
          // name, parent name and the other read values go into their fixed argument positions.
          _item = new FileEntity(_tmpFileId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderId,_tmpHasLink,null,null,null,_tmpLastAccessedTime,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Builds the same joined non-folder FileEntity list as getPagingFavorites, with the same column
  // positions and conversion rules.
  @Override
  public PagingSource getPagingPinned() {
    // The only difference from the query in getPagingFavorites is LIMIT 100, which caps the paged
    // list at 100 rows in entityId order.
    final String _sql = "SELECT files.fileId, fileName, parentFileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, permissionType, downloadUrl, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType,  isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType != 'FOLDER' ORDER BY entityId ASC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Invalidates on changes to favorite or files, like the source above.
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "favorite", "files") {
      @Override
      protected List<FileEntity> convertRows(Cursor cursor) {
        final List<FileEntity> _result = new ArrayList<FileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpFileId;
          _tmpFileId = cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(1);
          final String _tmpParentFileName;
          _tmpParentFileName = cursor.getString(2);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(3);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = cursor.getString(4);
          _tmpFileType = convertFileType(_tmp);
          final boolean _tmpHasThumbnail;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(5);
          _tmpHasThumbnail = _tmp_1 != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = cursor.getInt(6);
          final boolean _tmpHasComments;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(7);
          _tmpHasComments = _tmp_2 != 0;
          final boolean _tmpHasExif;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(8);
          _tmpHasExif = _tmp_3 != 0;
          final boolean _tmpHasPermission;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(9);
          _tmpHasPermission = _tmp_4 != 0;
          final PermissionType _tmpPermissionType;
          final String _tmp_5;
          _tmp_5 = cursor.getString(10);
          _tmpPermissionType = convertPermissionType(_tmp_5);
          final String _tmpDownloadUrl;
          if (cursor.isNull(11)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(11);
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(12);
          final Set<Status> _tmpStatuses;
          final String _tmp_6;
          if (cursor.isNull(13)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(13);
          }
          // As in getPagingFavorites, a null status set is rejected here and the page fails to
          // load.
          final Set<Status> _tmp_7 = __statusSetConverter.parseStatuses(_tmp_6);
          if (_tmp_7 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          } else {
            _tmpStatuses = _tmp_7;
          }
          final String _tmpCreatedTime;
          _tmpCreatedTime = cursor.getString(14);
          final String _tmpModifiedTime;
          _tmpModifiedTime = cursor.getString(15);
          final String _tmpUpdateUser;
          if (cursor.isNull(16)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(16);
          }
          final DriveType _tmpDriveType;
          final String _tmp_8;
          _tmp_8 = cursor.getString(17);
          _tmpDriveType = convertDriveType(_tmp_8);
          final boolean _tmpIsRoot;
          final int _tmp_9;
          _tmp_9 = cursor.getInt(18);
          _tmpIsRoot = _tmp_9 != 0;
          final String _tmpSolrezaDriveId;
          if (cursor.isNull(20)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = cursor.getString(20);
          }
          final String _tmpSyvaToId;
          if (cursor.isNull(21)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = cursor.getString(21);
          }
          final String _tmpSharedFolderId;
          if (cursor.isNull(22)) {
            _tmpSharedFolderId = null;
          } else {
            _tmpSharedFolderId = cursor.getString(22);
          }
          final Boolean _tmpHasLink;
          final Integer _tmp_10;
          if (cursor.isNull(23)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = cursor.getInt(23);
          }
          _tmpHasLink = _tmp_10 == null ? null : _tmp_10 != 0;
          final String _tmpLastAccessedTime;
          if (cursor.isNull(25)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(25);
          }
          // Same FileEntity layout as in getPagingFavorites, so a change to either constructor
          // call must be mirrored in the other.
          _item = new FileEntity(_tmpFileId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderId,_tmpHasLink,null,null,null,_tmpLastAccessedTime,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Pages every non-folder favorite as ListData, without the row cap used by the two FileEntity
  // sources.
  @Override
  public PagingSource getPagingAll() {
    // Positions: 0 id, 1 fileName, 2 fileSize, 3 fileType, 4 hasThumbnail, 5 isPermissionFolder, 6
    // permissionType, 7 downloadUrl, 8 resourceLocation, 9 statuses, 10 to 12 times and
    // updateUser, 13 driveType, 14 isRoot, 15 isMyDriveShared, 16 to 18 the three drive and folder
    // ids, 19 hasLink, 20 membersOnly, 21 lastAccessedTime. isPermissionFolder is 1 when the
    // file's permissionFileId equals its own fileId.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, permissionFileId == files.fileId as isPermissionFolder, permissionType, downloadUrl, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType,  isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType != 'FOLDER' ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The page element type here is ListData, and the source still watches both favorite and
    // files.
    return new LimitOffsetPagingSource<ListData>(_statement, __db, "favorite", "files") {
      @Override
      protected List<ListData> convertRows(Cursor cursor) {
        final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final ListData _item;
          final String _tmpId;
          _tmpId = cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(1);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(2);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = cursor.getString(3);
          _tmpFileType = convertFileType(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
          // Unlike the FileEntity mappers, hasThumbnail is nullable here: NULL gives null, 0 gives
          // false and other values give true.
          if (cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(4);
          }
          _tmpHasThumbnail = _tmp_1 == null ? null : _tmp_1 != 0;
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(5);
          // The comparison column is 1 for a match, so any non-zero value marks the file as its
          // own permission folder.
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final PermissionType _tmpPermissionType;
          final String _tmp_3;
          if (cursor.isNull(6)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(6);
          }
          // A NULL permissionType gives null instead of reaching convertPermissionType, so NULL
          // does not throw here as it does in the FileEntity mappers.
          _tmpPermissionType = _tmp_3 == null ? null : convertPermissionType(_tmp_3);
          final String _tmpDownloadUrl;
          if (cursor.isNull(7)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(7);
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(8);
          final Set<Status> _tmpStatuses;
          final String _tmp_4;
          if (cursor.isNull(9)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = cursor.getString(9);
          }
          // The parsed set is passed on even when it is null. ListData must accept a null status
          // set.
          _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_4);
          final String _tmpCreatedTime;
          // createdTime, modifiedTime and updateUser are all nullable in this mapping.
          if (cursor.isNull(10)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = cursor.getString(10);
          }
          final String _tmpModifiedTime;
          if (cursor.isNull(11)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = cursor.getString(11);
          }
          final String _tmpUpdateUser;
          if (cursor.isNull(12)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(12);
          }
          final DriveType _tmpDriveType;
          final String _tmp_5;
          _tmp_5 = cursor.getString(13);
          _tmpDriveType = convertDriveType(_tmp_5);
          final boolean _tmpIsRoot;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(14);
          _tmpIsRoot = _tmp_6 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_7;
          _tmp_7 = cursor.getInt(15);
          _tmpIsMyDriveShared = _tmp_7 != 0;
          final boolean _tmpHasLink;
          final int _tmp_8;
          // hasLink is position 19 and is read as a plain boolean, so NULL and 0 both give false.
          // Positions 16 to 18 and 20 are selected but not read.
          _tmp_8 = cursor.getInt(19);
          _tmpHasLink = _tmp_8 != 0;
          final String _tmpLastAccessedTime;
          // Position 21 is the favorite's lastAccessedTime.
          if (cursor.isNull(21)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(21);
          }
          // The null arguments fill ListData slots this query does not supply. The order of the
          // read values must match the ListData constructor.
          _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,_tmpLastAccessedTime,null,null,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Emits the list of unpinned favorite folders, each wrapped with its quickAccessId, pinned flag
  // and parent id.
  @Override
  public Flow observeAll() {
    // Only FOLDER rows with pinned = 0. Positions: 0 quickAccessId, 1 pinned, 2 parentFileId, 3 id
    // through 8 downloadUrl, 9 isPermissionFolder, 10 permissionType, 11 resourceLocation, 12
    // statuses, 13 to 15 times and updateUser, 16 driveType, 17 isRoot, 18 isMyDriveShared, 19
    // hasLink, 20 membersOnly, 21 lastAccessedTime.
    final String _sql = "SELECT quickAccessId, pinned, parentFileId, files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType = 'FOLDER' AND pinned = 0 ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs the callable whenever favorite or files changes, so each change yields a
    // freshly built list. The false flag means no transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favorite","files"}, new Callable<List<FavoriteListData>>() {
      @Override
      public List<FavoriteListData> call() throws Exception {
        // Each run opens a new cursor on the same bound statement. The cursor is closed at the end
        // of every run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoriteListData> _result = new ArrayList<FavoriteListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteListData _item;
            final String _tmpQuickAccessId;
            _tmpQuickAccessId = _cursor.getString(0);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpPinned = _tmp != 0;
            final String _tmpParentFileId;
            // parentFileId has no null check, so a NULL value from getString reaches
            // FavoriteListData as is.
            _tmpParentFileId = _cursor.getString(2);
            final ListData _tmpListData;
            final String _tmpId;
            _tmpId = _cursor.getString(3);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(4);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(5);
            final FileType _tmpFileType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(6);
            _tmpFileType = convertFileType(_tmp_1);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_2;
            if (_cursor.isNull(7)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(7);
            }
            _tmpHasThumbnail = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpDownloadUrl;
            if (_cursor.isNull(8)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(8);
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(9);
            // isPermissionFolder follows the same rule as in getPagingAll: non-zero means the file
            // is its own permission folder.
            _tmpIsPermissionFolder = _tmp_3 != 0;
            final PermissionType _tmpPermissionType;
            final String _tmp_4;
            if (_cursor.isNull(10)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(10);
            }
            // A NULL permissionType gives null and skips the converter.
            _tmpPermissionType = _tmp_4 == null ? null : convertPermissionType(_tmp_4);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(11);
            final Set<Status> _tmpStatuses;
            final String _tmp_5;
            if (_cursor.isNull(12)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(12);
            }
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_5);
            final String _tmpCreatedTime;
            if (_cursor.isNull(13)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(13);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(14)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(14);
            }
            final String _tmpUpdateUser;
            if (_cursor.isNull(15)) {
              _tmpUpdateUser = null;
            } else {
              _tmpUpdateUser = _cursor.getString(15);
            }
            final DriveType _tmpDriveType;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(16);
            _tmpDriveType = convertDriveType(_tmp_6);
            final boolean _tmpIsRoot;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(17);
            _tmpIsRoot = _tmp_7 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(18);
            _tmpIsMyDriveShared = _tmp_8 != 0;
            final boolean _tmpHasLink;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(19);
            // hasLink sits at position 19 because this SELECT has no drive or folder id columns. 0
            // and NULL both read as false.
            _tmpHasLink = _tmp_9 != 0;
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(21)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(21);
            }
            _tmpListData = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,_tmpLastAccessedTime,null,null,null);
            // The ListData built above is wrapped together with the three favorite-level values
            // read from positions 0 to 2.
            _item = new FavoriteListData(_tmpQuickAccessId,_tmpPinned,_tmpParentFileId,_tmpListData);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement must outlive the run, because
          // the flow may run the query again.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable object itself is collected, since
      // the flow can re-run the query any number of times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Works exactly like observeAll, with the same column positions, mapping and release rules, but
  // only for folders whose pinned flag is 1.
  @Override
  public Flow observeCount() {
    // The WHERE clause keeps FOLDER rows with pinned = 1, so a row moves between this flow and
    // observeAll when updatePinned flips its flag.
    final String _sql = "SELECT quickAccessId, pinned, parentFileId, files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType = 'FOLDER' AND pinned = 1 ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favorite","files"}, new Callable<List<FavoriteListData>>() {
      @Override
      public List<FavoriteListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoriteListData> _result = new ArrayList<FavoriteListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteListData _item;
            final String _tmpQuickAccessId;
            _tmpQuickAccessId = _cursor.getString(0);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpPinned = _tmp != 0;
            final String _tmpParentFileId;
            _tmpParentFileId = _cursor.getString(2);
            final ListData _tmpListData;
            final String _tmpId;
            _tmpId = _cursor.getString(3);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(4);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(5);
            final FileType _tmpFileType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(6);
            _tmpFileType = convertFileType(_tmp_1);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_2;
            if (_cursor.isNull(7)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(7);
            }
            _tmpHasThumbnail = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpDownloadUrl;
            if (_cursor.isNull(8)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(8);
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(9);
            _tmpIsPermissionFolder = _tmp_3 != 0;
            final PermissionType _tmpPermissionType;
            final String _tmp_4;
            if (_cursor.isNull(10)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(10);
            }
            _tmpPermissionType = _tmp_4 == null ? null : convertPermissionType(_tmp_4);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(11);
            final Set<Status> _tmpStatuses;
            final String _tmp_5;
            if (_cursor.isNull(12)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(12);
            }
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_5);
            final String _tmpCreatedTime;
            if (_cursor.isNull(13)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(13);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(14)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(14);
            }
            final String _tmpUpdateUser;
            if (_cursor.isNull(15)) {
              _tmpUpdateUser = null;
            } else {
              _tmpUpdateUser = _cursor.getString(15);
            }
            final DriveType _tmpDriveType;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(16);
            _tmpDriveType = convertDriveType(_tmp_6);
            final boolean _tmpIsRoot;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(17);
            _tmpIsRoot = _tmp_7 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(18);
            _tmpIsMyDriveShared = _tmp_8 != 0;
            final boolean _tmpHasLink;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(19);
            _tmpHasLink = _tmp_9 != 0;
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(21)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(21);
            }
            // The same ListData argument order as observeAll. Any change to the ListData
            // constructor must be applied to every mapper.
            _tmpListData = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,_tmpLastAccessedTime,null,null,null);
            _item = new FavoriteListData(_tmpQuickAccessId,_tmpPinned,_tmpParentFileId,_tmpListData);
            _result.add(_item);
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

  // Finds the quickAccessId of a favorite that points at the given file.
  @Override
  public Object getFavoriteByFileId(final String fileId,
      final Continuation<? super String> $completion) {
    final String _sql = "SELECT quickAccessId FROM favorite WHERE favorite.fileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            // Null comes back both when no row matches and when the matching row's quickAccessId
            // is NULL, so callers cannot tell those two cases apart. With several matching rows,
            // only the first is used.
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
          _statement.release();
        }
      }
    }, $completion);
  }

  // Collects the fileIds of favorites whose file exists in files and is not a folder.
  @Override
  public Object getAllFavorites(final Continuation<? super List<String>> $completion) {
    // The subquery is correlated on favorite.fileId, so a favorite without a matching file row, or
    // whose file is a folder or has a NULL fileType, is left out. With no ORDER BY, the order of
    // ids is not fixed.
    final String _sql = "SELECT fileId FROM favorite WHERE fileId IN (SELECT fileId FROM files WHERE favorite.fileId == files.fileId AND fileType != 'FOLDER')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          // Every row yields one id. An empty favorite table gives an empty list, not null.
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes every favorite row inside one transaction.
  @Override
  public Object clearFavorites(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction opens. The outer finally returns it
        // even when the delete or the commit throws.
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

  // Returns, as one list, the same non-folder ListData rows that getPagingAll pages, using the
  // same SELECT.
  @Override
  public Object getFavoriteFiles(final Continuation<? super List<ListData>> $completion) {
    // Column positions match getPagingAll exactly, so any edit to one SELECT list needs the same
    // edit to the other and to both mappers.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, permissionFileId == files.fileId as isPermissionFolder, permissionType, downloadUrl, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType != 'FOLDER' ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpFileType;
            final String _tmp;
            _tmp = _cursor.getString(3);
            _tmpFileType = convertFileType(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(4);
            }
            _tmpHasThumbnail = _tmp_1 == null ? null : _tmp_1 != 0;
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(5);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final PermissionType _tmpPermissionType;
            final String _tmp_3;
            if (_cursor.isNull(6)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(6);
            }
            _tmpPermissionType = _tmp_3 == null ? null : convertPermissionType(_tmp_3);
            final String _tmpDownloadUrl;
            if (_cursor.isNull(7)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(7);
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(8);
            final Set<Status> _tmpStatuses;
            final String _tmp_4;
            if (_cursor.isNull(9)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(9);
            }
            // A null status set passes through here just as in getPagingAll.
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_4);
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
            final String _tmp_5;
            _tmp_5 = _cursor.getString(13);
            _tmpDriveType = convertDriveType(_tmp_5);
            final boolean _tmpIsRoot;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(14);
            _tmpIsRoot = _tmp_6 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(15);
            _tmpIsMyDriveShared = _tmp_7 != 0;
            final boolean _tmpHasLink;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(19);
            _tmpHasLink = _tmp_8 != 0;
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(21)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(21);
            }
            // Rows come in entityId order. An empty join gives an empty list.
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,_tmpLastAccessedTime,null,null,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Deletes the favorite rows carrying the given quickAccessId, in a transaction.
  @Override
  public Object deleteFavorite(final String quickAccessId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByQuickAccessId.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction opens. The statement is held until the outer
        // finally returns it.
        _stmt.bindString(_argIndex, quickAccessId);
        try {
          __db.beginTransaction();
          try {
            // Affects all rows with this quickAccessId. The count of deleted rows is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByQuickAccessId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the pinned flag on every favorite row with the given quickAccessId.
  @Override
  public Object updatePinned(final String quickAccessId, final boolean pinned,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinned.acquire();
        int _argIndex = 1;
        // The boolean is stored as 1 or 0. For example, updatePinned("q", true) binds 1 at
        // position 1 and "q" at position 2.
        final int _tmp = pinned ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, quickAccessId);
        try {
          __db.beginTransaction();
          try {
            // If no row has this quickAccessId, nothing changes and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdatePinned.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits at most 10 non-folder favorites in entityId order as FavoriteListData, re-running
  // whenever favorite or files changes.
  @Override
  public Flow observeFavoriteCount() {
    // This SELECT includes the three drive and folder id columns, unlike observeAll, which moves
    // hasLink and lastAccessedTime two and three positions later than there. Rows with fileType
    // FOLDER or NULL are excluded.
    final String _sql = "SELECT quickAccessId, pinned, parentFileId, files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType,  isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, favorite.lastAccessedTime FROM favorite JOIN files ON favorite.fileId == files.fileId WHERE fileType != 'FOLDER' ORDER BY entityId ASC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favorite","files"}, new Callable<List<FavoriteListData>>() {
      @Override
      public List<FavoriteListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoriteListData> _result = new ArrayList<FavoriteListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteListData _item;
            final String _tmpQuickAccessId;
            _tmpQuickAccessId = _cursor.getString(0);
            final boolean _tmpPinned;
            final int _tmp;
            _tmp = _cursor.getInt(1);
            _tmpPinned = _tmp != 0;
            final String _tmpParentFileId;
            // parentFileId is read without a null check, as in the folder flows.
            _tmpParentFileId = _cursor.getString(2);
            final ListData _tmpListData;
            final String _tmpId;
            _tmpId = _cursor.getString(3);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(4);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(5);
            final FileType _tmpFileType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(6);
            _tmpFileType = convertFileType(_tmp_1);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_2;
            if (_cursor.isNull(7)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(7);
            }
            _tmpHasThumbnail = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpDownloadUrl;
            if (_cursor.isNull(8)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(8);
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(9);
            _tmpIsPermissionFolder = _tmp_3 != 0;
            final PermissionType _tmpPermissionType;
            final String _tmp_4;
            if (_cursor.isNull(10)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(10);
            }
            _tmpPermissionType = _tmp_4 == null ? null : convertPermissionType(_tmp_4);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(11);
            final Set<Status> _tmpStatuses;
            final String _tmp_5;
            if (_cursor.isNull(12)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(12);
            }
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_5);
            final String _tmpCreatedTime;
            if (_cursor.isNull(13)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(13);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(14)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(14);
            }
            final String _tmpUpdateUser;
            if (_cursor.isNull(15)) {
              _tmpUpdateUser = null;
            } else {
              _tmpUpdateUser = _cursor.getString(15);
            }
            final DriveType _tmpDriveType;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(16);
            _tmpDriveType = convertDriveType(_tmp_6);
            final boolean _tmpIsRoot;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(17);
            _tmpIsRoot = _tmp_7 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(18);
            _tmpIsMyDriveShared = _tmp_8 != 0;
            final boolean _tmpHasLink;
            final int _tmp_9;
            // hasLink sits at 22 here because solrezaDriveId, syvaToId and
            // sharedFolderMetaDataSharedFolderId take positions 19 to 21. Positions 23
            // (membersOnly) and 19 to 21 are not read.
            _tmp_9 = _cursor.getInt(22);
            _tmpHasLink = _tmp_9 != 0;
            final String _tmpLastAccessedTime;
            // Position 24 is the favorite's lastAccessedTime in this wider column list.
            if (_cursor.isNull(24)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(24);
            }
            _tmpListData = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,_tmpLastAccessedTime,null,null,null);
            // Each row is wrapped the same way as in observeAll, so consumers can treat both
            // flows' items alike.
            _item = new FavoriteListData(_tmpQuickAccessId,_tmpPinned,_tmpParentFileId,_tmpListData);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in observeAll, the statement is released only when the callable is collected, because
        // the flow keeps re-running it.
        _statement.release();
      }
    });
  }

  // Reports no converter classes. The only converter used here, StatusSetConverter, is created by
  // the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the exact upper-case stored name to its DriveType. Unknown text throws
  // IllegalArgumentException naming the value, and a null value makes the String switch throw
  // NullPointerException.
  private DriveType convertDriveType(final String value) {
    switch (value) {
      case "SOLREZA_DRIVE": {
        return DriveType.SOLREZA_DRIVE;
      }
      case "MY_DRIVE": {
        return DriveType.MY_DRIVE;
      }
      case "SHARE_DRIVE": {
        return DriveType.SHARE_DRIVE;
      }
      case "SHARED_FOLDER": {
        return DriveType.SHARED_FOLDER;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Maps one of eight exact stored names to its FileType. For example, "IMAGE" gives
  // FileType.IMAGE, while "image" throws IllegalArgumentException and null throws
  // NullPointerException.
  private FileType convertFileType(final String value) {
    switch (value) {
      case "AUDIO": {
        return FileType.AUDIO;
      }
      case "DOC": {
        return FileType.DOC;
      }
      case "EXE": {
        return FileType.EXE;
      }
      case "ETC": {
        return FileType.ETC;
      }
      case "FOLDER": {
        return FileType.FOLDER;
      }
      case "IMAGE": {
        return FileType.IMAGE;
      }
      case "VIDEO": {
        return FileType.VIDEO;
      }
      case "ZIP": {
        return FileType.ZIP;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Accepts only "NONE", "READ" and "WRITE". The ListData mappers guard against NULL before
  // calling it, but the FileEntity mappers do not.
  private PermissionType convertPermissionType(final String value) {
    switch (value) {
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
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }
}

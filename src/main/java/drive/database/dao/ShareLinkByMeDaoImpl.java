/*
 * Stores rows of the shareLinkByMe table in a Room database and reads them back joined with the
 * files table. Writes run through CoroutinesRoom.execute inside a transaction. Reads either return
 * one complete list on a coroutine, or return a LimitOffsetPagingSource over the same join that
 * reloads when shareLinkByMe or files changes. Every read orders rows by entityId ascending. Three
 * private switch methods turn the file type, permission and drive type text columns into enums,
 * and the shared StatusSetConverter field turns the statuses text into a Set. Delete statements
 * are prepared once in the constructor and reused on each call.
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
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.drive.list.ListData;

import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FileEntity;
import com.rennedex.works.drive.database.model.ShareLinkByMeEntity;

import converters.StatusSetConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase and the statements and adapters built against it in the constructor, so
 * every method of an instance works on that same database.
 */
public final class ShareLinkByMeDaoImpl implements DownloadFileDao {
  /**
   * One converter instance is shared by every row mapping below; its parseStatuses turns the
   * statuses column text, or null, into a Set of Status.
   */
  private final StatusSetConverter converters = new StatusSetConverter();

  private final RoomDatabase database;

  /**
   * Plain insert path. OR ABORT makes a conflicting row fail the statement with an exception
   * instead of replacing the existing row.
   */
  private final EntityInsertionAdapter<ShareLinkByMeEntity> insertAdapter;

  /**
   * Holds one prepared DELETE with a single fileId placeholder; acquire hands out the statement
   * and release returns it for reuse.
   */
  private final SharedSQLiteStatement deleteByFileIdQuery;

  private final SharedSQLiteStatement deleteAllQuery;

  /**
   * Pairs an insert adapter with an update adapter; EntityUpsertionAdapter tries the insert first
   * and runs the update for the same entity when the insert hits a unique-constraint conflict.
   */
  private final EntityUpsertionAdapter<ShareLinkByMeEntity> upsertAdapter;

  public ShareLinkByMeDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<ShareLinkByMeEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL in place of an entityId of 0, so an entity still carrying 0 as
        // its id is not stored with the literal key 0.
        return "INSERT OR ABORT INTO `shareLinkByMe` (`entityId`,`fileId`,`linkCreatedTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final ShareLinkByMeEntity entity) {
        // Binding order must match the three placeholders: entityId, fileId, linkCreatedTime. Only
        // linkCreatedTime has a null branch; fileId is bound with no null check.
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        if (entity.getLinkCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLinkCreatedTime());
        }
      }
    };
    this.deleteByFileIdQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shareLinkByMe WHERE fileId = ?";
        return _query;
      }
    };
    this.deleteAllQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shareLinkByMe";
        return _query;
      }
    };
    this.upsertAdapter = new EntityUpsertionAdapter<ShareLinkByMeEntity>(new EntityInsertionAdapter<ShareLinkByMeEntity>(__db) {
      @Override
      protected String createQuery() {
        // Unlike the plain insert adapter, this statement has no OR ABORT clause, so a conflict
        // surfaces as the exception the upsertion adapter catches before it falls back to the
        // update.
        return "INSERT INTO `shareLinkByMe` (`entityId`,`fileId`,`linkCreatedTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final ShareLinkByMeEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        if (entity.getLinkCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLinkCreatedTime());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<ShareLinkByMeEntity>(__db) {
      @Override
      protected String createQuery() {
        // entityId appears twice: once in SET and once in WHERE. Both take the entity's own id, so
        // the update rewrites the matching row and keeps its key.
        return "UPDATE `shareLinkByMe` SET `entityId` = ?,`fileId` = ?,`linkCreatedTime` = ? WHERE `entityId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ShareLinkByMeEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        if (entity.getLinkCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLinkCreatedTime());
        }
        // The fourth placeholder is the WHERE key. For an entity with entityId 7, the update
        // touches only the row whose entityId is 7, and leaves the table unchanged if there is
        // none.
        statement.bindLong(4, entity.getEntityId());
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation continuation) {
    // Removes every shareLinkByMe row and returns Unit. The true argument asks CoroutinesRoom to
    // run the callable as a transaction; the explicit begin and end inside then nest within it.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released in the outer
        // finally. It therefore goes back for reuse even when the delete or the transaction
        // throws, and only after endTransaction has run.
        final SupportSQLiteStatement _stmt = deleteAllQuery.acquire();
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // This is reached only when the delete did not throw. If the delete fails,
            // endTransaction runs without it and the delete is rolled back.
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteAllQuery.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<ShareLinkByMeEntity> entities, final Continuation<? super Unit> continuation) {
    // Writes the whole list in one transaction, so an exception on any entity rolls back the
    // entities already written in the same call. An empty list writes nothing and still commits.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // For each entity the insert runs first. When the insert meets a unique-constraint
          // conflict, the update keyed by that entity's entityId runs in its place. As a result,
          // passing an entity whose entityId already exists rewrites that row rather than adding a
          // second one.
          upsertAdapter.upsert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFile(final String fileId, final Continuation continuation) {
    // Deletes every shareLinkByMe row whose fileId equals the argument and returns Unit; no row is
    // read. When no row matches, nothing is deleted and the transaction still commits.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByFileIdQuery.acquire();
        // The fileId is bound on each call before the statement runs, replacing whatever the
        // previous caller bound to the reused statement.
        _stmt.bindString(1, fileId);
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
          deleteByFileIdQuery.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation continuation) {
    // The inner join drops shareLinkByMe rows with no matching files row, and the filter skips
    // folders. If two link rows point at one fileId, that id is returned twice.
    final String _sql = "SELECT files.fileId FROM shareLinkByMe JOIN files ON shareLinkByMe.fileId == files.fileId WHERE fileType != 'FOLDER'ORDER BY entityId ASC";
    // The query takes no arguments, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read outside a transaction. The cancellation signal lets
    // cancelling the calling coroutine abort the running query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The list is sized from the cursor's row count before the loop, so the loop itself only
          // appends the ids in entityId order.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released. Both steps sit in finally, so they
          // also run when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public PagingSource<Integer, FileEntity> getPagingFiles() {
    // Same join, filter and order as getAll, but with the full column list that convertRows reads
    // by position. Column 18 is the isMyDriveShared alias and column 23 is the constant
    // membersOnly 0; neither is read below.
    final String _sql = "SELECT files.fileId, fileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, downloadUrl, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly,  lastAccessedTime, parentFileName, content FROM shareLinkByMe JOIN files ON shareLinkByMe.fileId == files.fileId WHERE fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The two table names are the tables the paging source watches. A write to either
    // shareLinkByMe or files invalidates the source so that paging reloads.
    return new LimitOffsetPagingSource<FileEntity>(_statement, database, "shareLinkByMe",
        "files") {
      @Override
      protected List<FileEntity> convertRows(final Cursor cursor) {
        final List<FileEntity> rv = new ArrayList<FileEntity>(cursor.getCount());
        // These positions are tied to the order of the select list above. Adding or removing a
        // selected column means shifting every index after it; positions 18 and 23 are skipped on
        // purpose.
        final int _cursorIndexOfFileId = 0;
        final int _cursorIndexOfFileName = 1;
        final int _cursorIndexOfFileSize = 2;
        final int _cursorIndexOfFileType = 3;
        final int _cursorIndexOfHasThumbnail = 4;
        final int _cursorIndexOfChildFolderCount = 5;
        final int _cursorIndexOfHasComments = 6;
        final int _cursorIndexOfHasExif = 7;
        final int _cursorIndexOfHasPermission = 8;
        final int _cursorIndexOfDownloadUrl = 9;
        final int _cursorIndexOfPermissionType = 10;
        final int _cursorIndexOfResourceLocation = 11;
        final int _cursorIndexOfStatuses = 12;
        final int _cursorIndexOfCreatedTime = 13;
        final int _cursorIndexOfModifiedTime = 14;
        final int _cursorIndexOfUpdateUser = 15;
        final int _cursorIndexOfDriveType = 16;
        final int _cursorIndexOfIsRoot = 17;
        final int _cursorIndexOfSolrezaDriveId = 19;
        final int _cursorIndexOfSyvaToId = 20;
        final int _cursorIndexOfSharedFolderId = 21;
        final int _cursorIndexOfHasLink = 22;
        final int _cursorIndexOfLastAccessedTime = 24;
        final int _cursorIndexOfParentFileName = 25;
        final int _cursorIndexOfContent = 26;
        while(cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpFileId;
          _tmpFileId = cursor.getString(_cursorIndexOfFileId);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          // convertFileType throws for any text outside its eight cases, so one such row fails the
          // whole page load.
          _tmpFileType = convertFileType(cursor.getString(_cursorIndexOfFileType));
          final boolean _tmpHasThumbnail;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfHasThumbnail);
          // Integer flags become booleans: 0 is false and any other value, for example 2, is true.
          _tmpHasThumbnail = _tmp != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = cursor.getInt(_cursorIndexOfChildFolderCount);
          final boolean _tmpHasComments;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfHasComments);
          _tmpHasComments = _tmp_1 != 0;
          final boolean _tmpHasExif;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfHasExif);
          _tmpHasExif = _tmp_2 != 0;
          final boolean _tmpHasPermission;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfHasPermission);
          _tmpHasPermission = _tmp_3 != 0;
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final PermissionType _tmpPermissionType;
          _tmpPermissionType = convertPermissionType(cursor.getString(_cursorIndexOfPermissionType));
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final Set<Status> _tmpStatuses;
          final String _tmp_4;
          if (cursor.isNull(_cursorIndexOfStatuses)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = cursor.getString(_cursorIndexOfStatuses);
          }
          // parseStatuses receives null when the column is NULL. A null Set from it is rejected
          // just below, which fails the page; the two ListData mappings further down pass the
          // result on without that check.
          final Set<Status> _tmp_5 = converters.parseStatuses(_tmp_4);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          } else {
            _tmpStatuses = _tmp_5;
          }
          final String _tmpCreatedTime;
          _tmpCreatedTime = cursor.getString(_cursorIndexOfCreatedTime);
          final String _tmpModifiedTime;
          _tmpModifiedTime = cursor.getString(_cursorIndexOfModifiedTime);
          final String _tmpUpdateUser;
          if (cursor.isNull(_cursorIndexOfUpdateUser)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(_cursorIndexOfUpdateUser);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = convertDriveType(cursor.getString(_cursorIndexOfDriveType));
          final boolean _tmpIsRoot;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_6 != 0;
          final String _tmpSolrezaDriveId;
          if (cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = cursor.getString(_cursorIndexOfSolrezaDriveId);
          }
          final String _tmpSyvaToId;
          if (cursor.isNull(_cursorIndexOfSyvaToId)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = cursor.getString(_cursorIndexOfSyvaToId);
          }
          final String _tmpSharedFolderId;
          if (cursor.isNull(_cursorIndexOfSharedFolderId)) {
            _tmpSharedFolderId = null;
          } else {
            _tmpSharedFolderId = cursor.getString(_cursorIndexOfSharedFolderId);
          }
          // hasLink keeps three states here: NULL stays null, 0 becomes false, and any other
          // integer becomes true.
          final Boolean _tmpHasLink;
          final Integer _tmp_7;
          if (cursor.isNull(_cursorIndexOfHasLink)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getInt(_cursorIndexOfHasLink);
          }
          if (_tmp_7 == null) {
            _tmpHasLink = null;
          } else {
            _tmpHasLink = _tmp_7 != 0;
          }
          final String _tmpLastAccessedTime;
          if (cursor.isNull(_cursorIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(_cursorIndexOfLastAccessedTime);
          }
          final String _tmpParentFileName;
          _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          final String _tmpContent;
          if (cursor.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = cursor.getString(_cursorIndexOfContent);
          }
          // The constructor arguments are positional. Each literal null fills a parameter this
          // query does not select, and the order of the read values must track the FileEntity
          // constructor's own parameter order.
          _item = new FileEntity(_tmpFileId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderId,_tmpHasLink,null,null,_tmpContent,_tmpLastAccessedTime,null);
          rv.add(_item);
        }
        return rv;
      }
    };
  }

  @Override
  public Object getSortedFiles(final Continuation continuation) {
    // Unlike getAll and getPagingFiles, this query has no fileType filter, so folders are
    // included. isPermissionFolder is 1 when permissionFileId equals the file's own id, 0 when it
    // differs, and NULL when permissionFileId is NULL.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, linkCreatedTime FROM shareLinkByMe JOIN files ON shareLinkByMe.fileId == files.fileId ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This read runs outside a transaction and can be cancelled through the signal, in the same
    // way as getAll.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // These positions follow the select list of this query: 0 is the id alias, 6 is the
          // isPermissionFolder comparison, and 21 is linkCreatedTime, which comes from the
          // shareLinkByMe side of the join.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfName = 1;
          final int _cursorIndexOfSize = 2;
          final int _cursorIndexOfType = 3;
          final int _cursorIndexOfHasThumbnail = 4;
          final int _cursorIndexOfDownloadUrl = 5;
          final int _cursorIndexOfIsPermission = 6;
          final int _cursorIndexOfPermissionType = 7;
          final int _cursorIndexOfResourceLocation = 8;
          final int _cursorIndexOfStatuses = 9;
          final int _cursorIndexOfCreatedTime = 10;
          final int _cursorIndexOfModifiedTime = 11;
          final int _cursorIndexOfUpdateUser = 12;
          final int _cursorIndexOfDriveType = 13;
          final int _cursorIndexOfIsRoot = 14;
          final int _cursorIndexOfIsMyDriveShared = 15;
          // Indexes 16 to 18 and 20 are selected but not read; 16 to 18 are solrezaDriveId,
          // syvaToId and sharedFolderMetaDataSharedFolderId, and 20 is membersOnly.
          final int _cursorIndexOfHasLink = 19;
          final int _cursorIndexOfLinkCreatedTime = 21;
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final FileType _tmpType;
            _tmpType = convertFileType(_cursor.getString(_cursorIndexOfType));
            final Boolean _tmpHasThumbnail;
            final Integer _tmp;
            // Here hasThumbnail may be null. In the FileEntity mapping above, the same column is
            // read as a plain boolean.
            if (_cursor.isNull(_cursorIndexOfHasThumbnail)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasThumbnail);
            }
            if (_tmp == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp != 0;
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final boolean _tmpIsPermission;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPermission);
            _tmpIsPermission = _tmp_1 != 0;
            final PermissionType _tmpPermissionType;
            // A NULL permissionType is checked before conversion, so only non-null text reaches
            // convertPermissionType, which throws on anything other than NONE, READ or WRITE.
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = convertPermissionType(_cursor.getString(_cursorIndexOfPermissionType));
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final Set<Status> _tmpStatuses;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatuses);
            }
            // The converter result is stored without a null check, so ListData receives whatever
            // parseStatuses returns for this row.
            _tmpStatuses = converters.parseStatuses(_tmp_2);
            final String _tmpCreatedTime;
            if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
            }
            final String _tmpUpdateUser;
            if (_cursor.isNull(_cursorIndexOfUpdateUser)) {
              _tmpUpdateUser = null;
            } else {
              _tmpUpdateUser = _cursor.getString(_cursorIndexOfUpdateUser);
            }
            final DriveType _tmpDriveType;
            // driveType has no null check; unknown text makes convertDriveType throw and aborts
            // the whole list.
            _tmpDriveType = convertDriveType(_cursor.getString(_cursorIndexOfDriveType));
            final boolean _tmpIsRoot;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_3 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsMyDriveShared);
            _tmpIsMyDriveShared = _tmp_4 != 0;
            final boolean _tmpHasLink;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasLink);
            _tmpHasLink = _tmp_5 != 0;
            final String _tmpLinkCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLinkCreatedTime)) {
              _tmpLinkCreatedTime = null;
            } else {
              _tmpLinkCreatedTime = _cursor.getString(_cursorIndexOfLinkCreatedTime);
            }
            // ListData takes its arguments by position. The four nulls fill parameters this query
            // does not select, and linkCreatedTime goes in the last slot.
            _item = new ListData(_tmpId,_tmpName,_tmpSize,_tmpType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermission,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,_tmpLinkCreatedTime);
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

  @Override
  public PagingSource<Integer, ListData> getPagingSortedFiles() {
    // Same query as getSortedFiles, but read page by page. The SQL, the indexes and the mapping in
    // both methods must be changed together so that the two results stay alike.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, linkCreatedTime FROM shareLinkByMe JOIN files ON shareLinkByMe.fileId == files.fileId ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The source watches both joined tables, so a change to a file row or a link row makes the
    // pager reload.
    return new LimitOffsetPagingSource<ListData>(_statement, database, "shareLinkByMe",
        "files") {
      @Override
      protected List<ListData> convertRows(final Cursor cursor) {
        final List<ListData> rv = new ArrayList<ListData>(cursor.getCount());
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfName = 1;
        final int _cursorIndexOfSize = 2;
        final int _cursorIndexOfType = 3;
        final int _cursorIndexOfHasThumbnail = 4;
        final int _cursorIndexOfDownloadUrl = 5;
        final int _cursorIndexOfIsPermission = 6;
        final int _cursorIndexOfPermissionType = 7;
        final int _cursorIndexOfResourceLocation = 8;
        final int _cursorIndexOfStatuses = 9;
        final int _cursorIndexOfCreatedTime = 10;
        final int _cursorIndexOfModifiedTime = 11;
        final int _cursorIndexOfUpdateUser = 12;
        final int _cursorIndexOfDriveType = 13;
        final int _cursorIndexOfIsRoot = 14;
        final int _cursorIndexOfIsMyDriveShared = 15;
        // Positions 16 to 18 and 20 are selected but skipped here, matching the reads in
        // getSortedFiles.
        final int _cursorIndexOfHasLink = 19;
        final int _cursorIndexOfLinkCreatedTime = 21;
        while(cursor.moveToNext()) {
          final ListData _item;
          final String _tmpId;
          _tmpId = cursor.getString(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = cursor.getString(_cursorIndexOfName);
          final long _tmpSize;
          _tmpSize = cursor.getLong(_cursorIndexOfSize);
          final FileType _tmpType;
          _tmpType = convertFileType(cursor.getString(_cursorIndexOfType));
          final Boolean _tmpHasThumbnail;
          final Integer _tmp;
          if (cursor.isNull(_cursorIndexOfHasThumbnail)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(_cursorIndexOfHasThumbnail);
          }
          if (_tmp == null) {
            _tmpHasThumbnail = null;
          } else {
            _tmpHasThumbnail = _tmp != 0;
          }
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final boolean _tmpIsPermission;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsPermission);
          _tmpIsPermission = _tmp_1 != 0;
          final PermissionType _tmpPermissionType;
          if (cursor.isNull(_cursorIndexOfPermissionType)) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = convertPermissionType(cursor.getString(_cursorIndexOfPermissionType));
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final Set<Status> _tmpStatuses;
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfStatuses)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfStatuses);
          }
          _tmpStatuses = converters.parseStatuses(_tmp_2);
          final String _tmpCreatedTime;
          if (cursor.isNull(_cursorIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = cursor.getString(_cursorIndexOfCreatedTime);
          }
          final String _tmpModifiedTime;
          if (cursor.isNull(_cursorIndexOfModifiedTime)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = cursor.getString(_cursorIndexOfModifiedTime);
          }
          final String _tmpUpdateUser;
          if (cursor.isNull(_cursorIndexOfUpdateUser)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = cursor.getString(_cursorIndexOfUpdateUser);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = convertDriveType(cursor.getString(_cursorIndexOfDriveType));
          final boolean _tmpIsRoot;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_3 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIsMyDriveShared);
          _tmpIsMyDriveShared = _tmp_4 != 0;
          final boolean _tmpHasLink;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfHasLink);
          _tmpHasLink = _tmp_5 != 0;
          final String _tmpLinkCreatedTime;
          if (cursor.isNull(_cursorIndexOfLinkCreatedTime)) {
            _tmpLinkCreatedTime = null;
          } else {
            _tmpLinkCreatedTime = cursor.getString(_cursorIndexOfLinkCreatedTime);
          }
          // The row becomes a ListData built exactly as in getSortedFiles, with the same four null
          // slots.
          _item = new ListData(_tmpId,_tmpName,_tmpSize,_tmpType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermission,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,_tmpLinkCreatedTime);
          rv.add(_item);
        }
        return rv;
      }
    };
  }

  /**
   * Matches the exact stored text, so a value such as my_drive in lower case throws
   * IllegalArgumentException. A null value makes the String switch throw NullPointerException
   * before any case is tested.
   */
  private DriveType convertDriveType(final String value) {
    switch(value) {
      case "MY_DRIVE": return DriveType.MY_DRIVE;
      case "SOLREZA_DRIVE": return DriveType.SOLREZA_DRIVE;
      case "SHARE_DRIVE": return DriveType.SHARE_DRIVE;
      case "SHARED_FOLDER": return DriveType.SHARED_FOLDER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Accepts exactly eight upper-case names. Any other text throws IllegalArgumentException and
   * null throws NullPointerException, so a single bad file type row fails the read that contains
   * it.
   */
  private FileType convertFileType(final String value) {
    switch(value) {
      case "FOLDER": return FileType.FOLDER;
      case "IMAGE": return FileType.IMAGE;
      case "VIDEO": return FileType.VIDEO;
      case "AUDIO": return FileType.AUDIO;
      case "DOC": return FileType.DOC;
      case "ZIP": return FileType.ZIP;
      case "EXE": return FileType.EXE;
      case "ETC": return FileType.ETC;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  /**
   * Only NONE, READ and WRITE convert. getPagingFiles calls this with no null check, while the
   * ListData mappings skip it when the column is NULL.
   */
  private PermissionType convertPermissionType(final String value) {
    switch(value) {
      case "NONE": return PermissionType.NONE;
      case "READ": return PermissionType.READ;
      case "WRITE": return PermissionType.WRITE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
  }

  // This DAO needs no type converters supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    // The returned list is empty and cannot be modified.
    return Collections.emptyList();
  }
}

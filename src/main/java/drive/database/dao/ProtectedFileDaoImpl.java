/*
 * Stores file ids in the protected table and reads them back joined with the files table, as plain
 * id lists, whole ListData lists, or paged FileEntity and ListData sources. Every write goes
 * through CoroutinesRoom.execute and runs inside a database transaction, so a statement that
 * throws rolls back. Reads map cursor columns by fixed position onto the model constructors. Enum
 * columns go through the private switch helpers, and the statuses column goes through one shared
 * StatusSetConverter. Every join is an inner join ordered by entityId ascending, so a protected
 * row with no matching files row never appears in any result.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FileEntity;
import com.rennedex.works.drive.database.model.ProtectedEntity;

import converters.StatusSetConverter;
import kotlin.coroutines.Continuation;
import app.drive.list.ListData;
import kotlin.Unit;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The raw List and PagingSource types in convertRows and getPagingProtected cause unchecked
 * warnings, which this annotation silences for the whole class.
 */
@SuppressWarnings("unchecked")
public final class ProtectedFileDaoImpl implements ProtectedFileDao {
  /**
   * Every statement, query and paging source below runs against this database, and it also
   * supplies beginTransaction and endTransaction for the writes.
   */
  private final RoomDatabase database;

  /**
   * Compiled once and lent out with acquire and taken back with release, so each caller must
   * release it in a finally block for later calls to reuse it.
   */
  private final SharedSQLiteStatement deleteByFileIdStatement;

  /**
   * Follows the same acquire and release rule as the statement above, but binds no arguments.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Inserts each entity and, if the insert fails on a unique constraint, falls back to the update
   * adapter. Saving an entity whose entityId already exists therefore rewrites that row instead of
   * failing.
   */
  private final EntityUpsertionAdapter<ProtectedEntity> upsertAdapter;

  /**
   * One converter instance shared by all three read mappers that decode the statuses column.
   */
  private final StatusSetConverter statusConverter = new StatusSetConverter();

  public ProtectedFileDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.deleteByFileIdStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Takes one bound argument, the fileId to remove, and deletes every matching row, not just
        // the first.
        final String _query = "DELETE FROM protected WHERE fileId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so it clears every row of protected and leaves the files table
        // untouched.
        final String _query = "DELETE FROM protected";
        return _query;
      }
    };
    this.upsertAdapter = new EntityUpsertionAdapter<ProtectedEntity>(new EntityInsertionAdapter<ProtectedEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends an entityId of 0 as NULL, so an entity that has not been given an id
        // does not store a literal 0. For example, entityId 0 binds as NULL and entityId 12 binds
        // as 12.
        return "INSERT INTO `protected` (`entityId`,`fileId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProtectedEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
      }
    }, new EntityDeletionOrUpdateAdapter<ProtectedEntity>(database) {
      @Override
      @NonNull
      protected String createQuery() {
        // The row is matched by entityId, which is bound both as the new value and in the WHERE
        // clause, so only fileId can change. An entity whose entityId matches no row updates
        // nothing.
        return "UPDATE `protected` SET `entityId` = ?,`fileId` = ? WHERE `entityId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProtectedEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        statement.bindLong(3, entity.getEntityId());
      }
    });
  }

  @Override
  public Object deleteByFileId(final String fileId, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on Room's transaction executor and suspends the caller until
    // it returns Unit or throws.
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
          @Override
          @NonNull
          public Unit call() throws Exception {
            // The argument is bound before the transaction starts. The release in the outer
            // finally runs even if beginTransaction or execute throws, which returns the statement
            // for reuse.
            final SupportSQLiteStatement _stmt = deleteByFileIdStatement.acquire();
            int _argIndex = 1;
            _stmt.bindString(_argIndex, fileId);
            try {
              // Marking the transaction successful before endTransaction commits the delete. If
              // execute throws, endTransaction runs without that mark and the delete is rolled
              // back.
              database.beginTransaction();
              try {
                _stmt.execute();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
              } finally {
                database.endTransaction();
              }
            } finally {
              deleteByFileIdStatement.release(_stmt);
            }
          }
        }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
          @Override
          @NonNull
          public Unit call() throws Exception {
            // Uses the same acquire, transaction and release sequence as deleteByFileId, with
            // nothing to bind.
            final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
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
              deleteAllStatement.release(_stmt);
            }
          }
        }, $completion);
  }

  @Override
  public Object insertAll(final List<ProtectedEntity> files,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
          @Override
          @NonNull
          public Unit call() throws Exception {
            // The whole list is upserted in one transaction, so either every entity is written or,
            // if one throws, none are. An empty list commits without touching any row.
            database.beginTransaction();
            try {
              upsertAdapter.upsert(files);
              database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              database.endTransaction();
            }
          }
        }, $completion);
  }

  @Override
  public Object insertArray(final ProtectedEntity[] files,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true,
        new Callable<Unit>() {
          @Override
          @NonNull
          public Unit call() throws Exception {
            database.beginTransaction();
            try {
              // Performs the same single-transaction upsert as insertAll over the array's
              // elements.
              upsertAdapter.upsert(files);
              database.setTransactionSuccessful();
              return Unit.INSTANCE;
            } finally {
              database.endTransaction();
            }
          }
        }, $completion);
  }

  /**
   * Builds a paging source over protected files that are not folders, each mapped to a FileEntity.
   * The query runs when the paging library loads a page, not when this method returns.
   */
  @Override
  @NonNull
  public PagingSource<Integer, FileEntity> getPagingAll() {
    // The cursor indices below follow this select list by position, so any column added, removed
    // or reordered here must be changed there too. Positions 18 (isMyDriveShared) and 23
    // (membersOnly) are selected but never read.
    final String _sql = "SELECT files.fileId, fileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, downloadUrl, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType,  isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly,  lastAccessedTime, parentFileName, content FROM protected JOIN files ON protected.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC";
    // There are no bind arguments, and the paging source keeps this one statement for every page
    // it loads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing protected and files makes the source invalidate when either table changes, after
    // which a new source must be requested. Each page is loaded by wrapping this query with LIMIT
    // and OFFSET, and convertRows maps that page's cursor.
    return new LimitOffsetPagingSource<FileEntity>(_statement, database, "protected", "files") {
      protected List convertRows(@NonNull final Cursor cursor) {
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
        // The cursor holds one page only, so getCount gives the exact capacity the list needs.
        final List<FileEntity> _result = new ArrayList<FileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpFileId;
          _tmpFileId = cursor.getString(_cursorIndexOfFileId);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
            final String _tmp;
            _tmp = cursor.getString(_cursorIndexOfFileType);
            // The stored text must exactly match one of the FileType names handled by
            // fileTypeFrom. Any other text throws IllegalArgumentException and fails the whole
            // page load.
            _tmpFileType = fileTypeFrom(_tmp);
          final boolean _tmpHasThumbnail;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfHasThumbnail);
          // Booleans are stored as integers: 0 becomes false and any other value, such as 1,
          // becomes true.
          _tmpHasThumbnail = _tmp_1 != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = cursor.getInt(_cursorIndexOfChildFolderCount);
          final boolean _tmpHasComments;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfHasComments);
          _tmpHasComments = _tmp_2 != 0;
          final boolean _tmpHasExif;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfHasExif);
          _tmpHasExif = _tmp_3 != 0;
          final boolean _tmpHasPermission;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfHasPermission);
          _tmpHasPermission = _tmp_4 != 0;
          final String _tmpDownloadUrl;
          // Nullable columns are checked with isNull first, so a SQL NULL stays a Java null.
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final PermissionType _tmpPermissionType;
            final String _tmp_5;
            _tmp_5 = cursor.getString(_cursorIndexOfPermissionType);
            // Unlike in the ListData mappers, permissionType is not null-checked here, so this
            // path expects a stored value on every row.
            _tmpPermissionType = permissionTypeFrom(_tmp_5);
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final Set<Status> _tmpStatuses;
            final String _tmp_6;
            if (cursor.isNull(_cursorIndexOfStatuses)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = cursor.getString(_cursorIndexOfStatuses);
            }
            // parseStatuses also receives null when the column is NULL. FileEntity needs a
            // non-null set, so a null result aborts the page with IllegalStateException.
            final Set<Status> _tmp_7 = statusConverter.parseStatuses(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
            } else {
              _tmpStatuses = _tmp_7;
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
            final String _tmp_8;
            _tmp_8 = cursor.getString(_cursorIndexOfDriveType);
            _tmpDriveType = driveTypeFrom(_tmp_8);
          final boolean _tmpIsRoot;
          final int _tmp_9;
          _tmp_9 = cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_9 != 0;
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
          final Boolean _tmpHasLink;
          final Integer _tmp_10;
          if (cursor.isNull(_cursorIndexOfHasLink)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = cursor.getInt(_cursorIndexOfHasLink);
          }
          // hasLink keeps three states: NULL maps to null, 0 to false, and 1 to true.
          _tmpHasLink = _tmp_10 == null ? null : _tmp_10 != 0;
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
          // Arguments must follow the FileEntity constructor order, and the literal nulls fill
          // slots this query does not supply. _tmpSyvaToId comes before _tmpSolrezaDriveId here,
          // the reverse of their select order.
          _item = new FileEntity(_tmpFileId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderId,_tmpHasLink,null,null,_tmpContent,_tmpLastAccessedTime,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Object getAllFiles(final Continuation<? super List<? extends ListData>> $completion) {
    // Unlike getPagingAll and getProtectedFileIds, this query has no fileType filter, so folders
    // are included. isPermissionFolder is the SQL comparison permissionFileId == files.fileId,
    // which yields 1 when the two ids are equal and 0 when they differ.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly FROM protected JOIN files ON protected.fileId == files.fileId ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, and false keeps this read outside a
    // transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      @NonNull
      public List<ListData> call() throws Exception {
        // false means the cursor is read directly rather than copied into memory first.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfFileName = 1;
          final int _cursorIndexOfFileSize = 2;
          final int _cursorIndexOfFileType = 3;
          final int _cursorIndexOfHasThumbnail = 4;
          final int _cursorIndexOfDownloadUrl = 5;
          final int _cursorIndexOfIsPermissionFolder = 6;
          final int _cursorIndexOfPermissionType = 7;
          final int _cursorIndexOfResourceLocation = 8;
          final int _cursorIndexOfStatuses = 9;
          final int _cursorIndexOfCreatedTime = 10;
          final int _cursorIndexOfModifiedTime = 11;
          final int _cursorIndexOfUpdateUser = 12;
          final int _cursorIndexOfDriveType = 13;
          final int _cursorIndexOfIsRoot = 14;
          final int _cursorIndexOfIsMyDriveShared = 15;
          // hasLink sits at position 19. Positions 16 to 18 (solrezaDriveId, syvaToId,
          // sharedFolderMetaDataSharedFolderId) and 20 (membersOnly) are selected but not read
          // into ListData.
          final int _cursorIndexOfHasLink = 19;
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFileType);
              _tmpFileType = fileTypeFrom(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasThumbnail)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            }
            // Here hasThumbnail is nullable, unlike in the FileEntity mapper: NULL gives null, 0
            // false, 1 true.
            _tmpHasThumbnail = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPermissionFolder);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final PermissionType _tmpPermissionType;
            // A NULL permissionType stays null; only non-null text goes through
            // permissionTypeFrom.
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmpPermissionType = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfPermissionType);
              _tmpPermissionType = permissionTypeFrom(_tmp_3);
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final Set<Status> _tmpStatuses;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfStatuses)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfStatuses);
              }
              // The converter result is passed on as is, with no null check, so ListData receives
              // whatever parseStatuses returns, including for a NULL column.
              _tmpStatuses = statusConverter.parseStatuses(_tmp_4);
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
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfDriveType);
              _tmpDriveType = driveTypeFrom(_tmp_5);
            final boolean _tmpIsRoot;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_6 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsMyDriveShared);
            _tmpIsMyDriveShared = _tmp_7 != 0;
            final boolean _tmpHasLink;
            final int _tmp_8;
            // hasLink is read without an isNull check, unlike in getPagingAll, so here it always
            // becomes a primitive boolean.
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasLink);
            _tmpHasLink = _tmp_8 != 0;
            // The five trailing nulls fill ListData fields that this query does not provide.
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the one-shot statement happen in finally, so both
          // occur even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getProtectedFileIds(final Continuation<? super List<String>> $completion) {
    // Returns only ids, ordered by entityId, for protected entries whose file is not a folder.
    final String _sql = "SELECT files.fileId FROM protected JOIN files ON protected.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfFileId = 0;
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(_cursorIndexOfFileId);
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

  @Override
  public PagingSource getPagingProtected() {
    // Uses the same select list, join and ordering as getAllFiles, so its index constants match
    // that method's, and folders are included here too.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly FROM protected JOIN files ON protected.fileId == files.fileId ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Invalidates on changes to either table, like the FileEntity paging source, and maps each
    // page with the same column rules as getAllFiles.
    return new LimitOffsetPagingSource<ListData>(_statement, database, "protected", "files") {
      protected List convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfFileName = 1;
        final int _cursorIndexOfFileSize = 2;
        final int _cursorIndexOfFileType = 3;
        final int _cursorIndexOfHasThumbnail = 4;
        final int _cursorIndexOfDownloadUrl = 5;
        final int _cursorIndexOfIsPermissionFolder = 6;
        final int _cursorIndexOfPermissionType = 7;
        final int _cursorIndexOfResourceLocation = 8;
        final int _cursorIndexOfStatuses = 9;
        final int _cursorIndexOfCreatedTime = 10;
        final int _cursorIndexOfModifiedTime = 11;
        final int _cursorIndexOfUpdateUser = 12;
        final int _cursorIndexOfDriveType = 13;
        final int _cursorIndexOfIsRoot = 14;
        final int _cursorIndexOfIsMyDriveShared = 15;
        final int _cursorIndexOfHasLink = 19;
        final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final ListData _item;
          final String _tmpId;
          _tmpId = cursor.getString(_cursorIndexOfId);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
            final String _tmp;
            _tmp = cursor.getString(_cursorIndexOfFileType);
            _tmpFileType = fileTypeFrom(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
          if (cursor.isNull(_cursorIndexOfHasThumbnail)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(_cursorIndexOfHasThumbnail);
          }
          _tmpHasThumbnail = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfIsPermissionFolder);
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final PermissionType _tmpPermissionType;
          if (cursor.isNull(_cursorIndexOfPermissionType)) {
            _tmpPermissionType = null;
          } else {
            final String _tmp_3;
            _tmp_3 = cursor.getString(_cursorIndexOfPermissionType);
            _tmpPermissionType = permissionTypeFrom(_tmp_3);
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final Set<Status> _tmpStatuses;
            final String _tmp_4;
            if (cursor.isNull(_cursorIndexOfStatuses)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = cursor.getString(_cursorIndexOfStatuses);
            }
            _tmpStatuses = statusConverter.parseStatuses(_tmp_4);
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
            final String _tmp_5;
            _tmp_5 = cursor.getString(_cursorIndexOfDriveType);
            _tmpDriveType = driveTypeFrom(_tmp_5);
          final boolean _tmpIsRoot;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_6 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_7;
          _tmp_7 = cursor.getInt(_cursorIndexOfIsMyDriveShared);
          _tmpIsMyDriveShared = _tmp_7 != 0;
          final boolean _tmpHasLink;
          final int _tmp_8;
          _tmp_8 = cursor.getInt(_cursorIndexOfHasLink);
          _tmpHasLink = _tmp_8 != 0;
          _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Matches the exact, case-sensitive enum names stored in the column. Any other text throws
   * IllegalArgumentException, and a null value throws NullPointerException from the string switch.
   * For example, "MY_DRIVE" gives DriveType.MY_DRIVE, while "my_drive" throws.
   */
  @NonNull
  private DriveType driveTypeFrom(@NonNull final String value) {
    switch(value) {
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
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * Applies the same exact-name rule as driveTypeFrom to eight FileType names. A new FileType
   * constant needs a case here, or rows holding it cannot be read.
   */
  @NonNull
  private FileType fileTypeFrom(@NonNull final String value) {
    switch(value) {
      case "FOLDER": {
        return FileType.FOLDER;
      }
      case "AUDIO": {
        return FileType.AUDIO;
      }
      case "IMAGE": {
        return FileType.IMAGE;
      }
      case "VIDEO": {
        return FileType.VIDEO;
      }
      case "DOC": {
        return FileType.DOC;
      }
      case "EXE": {
        return FileType.EXE;
      }
      case "ZIP": {
        return FileType.ZIP;
      }
      case "ETC": {
        return FileType.ETC;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * Handles only READ, WRITE and NONE. The ListData mappers reach it only with non-null text,
   * while getPagingAll passes the column unchecked.
   */
  @NonNull
  private PermissionType permissionTypeFrom(@NonNull final String value) {
    switch(value) {
      case "READ": {
        return PermissionType.READ;
      }
      case "WRITE": {
        return PermissionType.WRITE;
      }
      case "NONE": {
        return PermissionType.NONE;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  /**
   * The list is empty because no converter here must be supplied from outside; StatusSetConverter
   * is created directly in a field.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }
}

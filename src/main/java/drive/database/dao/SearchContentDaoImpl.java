/*
 * Room data-access code for the searchContent table, whose rows pair a file id with optional
 * content text and are read back joined with the files table. insertAll upserts a list and
 * deleteAll empties the table, each run through CoroutinesRoom.execute inside a transaction. Reads
 * come in three shapes, all ordered by entityId: a plain list of file ids for non-folder rows, a
 * paging source of SearchListData for every joined row, and a paging source of FileEntity for
 * non-folder rows. Text columns for file type, permission and drive type are turned into enums by
 * the private switch helpers, which throw on unknown text.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;
import app.drive.list.ListData;
import app.drive.list.SearchListData;
import kotlin.coroutines.Continuation;
import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FileEntity;
import com.rennedex.works.drive.database.model.SearchContentEntity;
import converters.StatusSetConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal"})
public final class SearchContentDaoImpl implements TrashDao {
  // Database that every statement, transaction and paging query here runs on; the adapters and the
  // shared delete are bound to it in the constructor.
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a row that breaks a constraint fails the statement instead of
  // replacing the stored row.
  private final EntityInsertionAdapter<SearchContentEntity> __insertAdapterOfSearchContentEntity;

  // Turns the stored statuses text into a Set<Status> for both paging sources; one instance serves
  // the whole DAO.
  private final StatusSetConverter __statusSetConverter = new StatusSetConverter();

  // Shared DELETE statement; the acquire and release in deleteAll let repeated calls reuse one
  // compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Insert-then-update adapter behind insertAll: a row whose insert hits a unique-key conflict is
  // updated by entityId instead.
  private final EntityUpsertionAdapter<SearchContentEntity> __upsertAdapterOfSearchContentEntity;

  // Only builds the statement holders against the given database; no SQL runs until a method uses
  // them.
  public SearchContentDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSearchContentEntity = new EntityInsertionAdapter<SearchContentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) writes NULL in place of an entityId of 0; any other value, such as 5, is
        // stored as itself.
        return "INSERT OR ABORT INTO `searchContent` (`entityId`,`fileId`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchContentEntity entity) {
        // Positions follow the column list in the SQL: 1 is entityId, 2 is fileId, 3 is content.
        statement.bindLong(1, entity.getEntityId());
        // fileId is bound with bindString and no null check, so every entity must carry a non-null
        // file id.
        statement.bindString(2, entity.getFileId());
        // Null content is bound as SQL NULL rather than as text.
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM searchContent";
        return _query;
      }
    };
    // The upsert pairs an INSERT with no conflict clause with an UPDATE; the insert runs first,
    // and the update serves rows whose insert fails on a unique constraint.
    this.__upsertAdapterOfSearchContentEntity = new EntityUpsertionAdapter<SearchContentEntity>(new EntityInsertionAdapter<SearchContentEntity>(__db) {
      @NonNull
      protected String createQuery() {
        // Same nullif(?, 0) rule as the plain insert, so entityId 0 becomes NULL on the insert
        // path.
        return "INSERT INTO `searchContent` (`entityId`,`fileId`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchContentEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<SearchContentEntity>(__db) {
      @NonNull
      protected String createQuery() {
        // The update matches on entityId, so it reaches only a row already stored under that id;
        // fileId and content are overwritten from the entity.
        return "UPDATE `searchContent` SET `entityId` = ?,`fileId` = ?,`content` = ? WHERE `entityId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchContentEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        if (entity.getContent() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getContent());
        }
        // Position 4 feeds the WHERE clause and repeats entityId, so the key itself is written
        // back unchanged.
        statement.bindLong(4, entity.getEntityId());
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation continuation) {
    // The true argument has CoroutinesRoom run the callable on the database's transaction
    // executor; the explicit begin and end below nest inside that.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is taken before the inner block and handed back in the outer finally, so
        // it is returned even if __db.beginTransaction() or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // This is reached only when the delete returns normally. __db.endTransaction() in the finally runs
            // on every path.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Handing the statement back lets the next deleteAll reuse it.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<SearchContentEntity> list,
      final Continuation<? super Unit> continuation) {
    // An empty list runs no row statements but still opens and commits a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows go in one transaction, so if any upsert throws, endTransaction without the
          // success flag rolls back the rows already written from this list.
          __upsertAdapterOfSearchContentEntity.upsert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllTrash(final Continuation continuation) {
    // Rows whose joined file has fileType FOLDER are left out, and a searchContent row with no
    // matching file drops out of the inner join.
    final String _sql = "SELECT searchContent.fileId FROM searchContent JOIN files ON searchContent.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal ties the query to the calling coroutine, so cancelling the coroutine
    // can stop the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count; no matching rows give an empty list, not null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query object returned to Room's pool whether or not
          // reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public PagingSource getPagingTrash() {
    // Every joined row is included, folders too. isPermissionFolder is computed in SQL as a
    // comparison: 1 when permissionFileId equals the row's fileId and 0 when they differ.
    // membersOnly is the literal 0.
    final String _sql = "SELECT searchContent.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, modifiedTime, updateUser, createdTime, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, lastAccessedTime, parentFileName, searchContent.content FROM searchContent JOIN files ON searchContent.fileId == files.fileId ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming both tables makes a write to either one invalidate the source, so the pager reloads
    // after insertAll, deleteAll or a change to files.
    return new LimitOffsetPagingSource<SearchListData>(_statement, __db, "searchContent", "files") {
      @Override
      @NonNull
      protected List<SearchListData> convertRows(@NonNull final Cursor cursor) {
        // These positions are fixed to the SELECT order above; adding or moving a selected column
        // means updating them too.
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfName = 1;
        final int _cursorIndexOfSize = 2;
        final int _cursorIndexOfType = 3;
        final int _cursorIndexOfHasThumbnail = 4;
        final int _cursorIndexOfDownloadUrl = 5;
        final int _cursorIndexOfPermissionFolder = 6;
        final int _cursorIndexOfPermission = 7;
        final int _cursorIndexOfResourceLocation = 8;
        final int _cursorIndexOfStatuses = 9;
        final int _cursorIndexOfModifiedTime = 10;
        final int _cursorIndexOfUpdateUser = 11;
        final int _cursorIndexOfCreatedTime = 12;
        final int _cursorIndexOfDriveType = 13;
        final int _cursorIndexOfIsRootFolder = 14;
        final int _cursorIndexOfMyDriveShared = 15;
        // Positions 16 to 18 (solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId)
        // and 20 (membersOnly) are selected but never read. The matching fields are set to null
        // below.
        final int _cursorIndexOfHasLink = 19;
        // The last three selected columns are lastAccessedTime, parentFileName and content, at 21
        // to 23.
        final int _cursorIndexOfLastAccessedTime = 21;
        final int _cursorIndexOfParentFileName = 22;
        final int _cursorIndexOfContent = 23;
        // Rows are mapped one at a time; the paging source has already applied the LIMIT/OFFSET
        // window for the requested page.
        final List<SearchListData> _result = new ArrayList<SearchListData>(cursor.getCount());
        while(cursor.moveToNext()) {
          final String _tmpParentFileName;
          if (cursor.isNull(_cursorIndexOfParentFileName)) {
            _tmpParentFileName = null;
          } else {
            _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          }
          final String _tmpContent;
          if (cursor.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = cursor.getString(_cursorIndexOfContent);
          }
          final String _tmpId;
          _tmpId = cursor.getString(_cursorIndexOfId);
          final String _tmpName;
          _tmpName = cursor.getString(_cursorIndexOfName);
          final long _tmpSize;
          _tmpSize = cursor.getLong(_cursorIndexOfSize);
          final FileType _tmpType;
          final String _tmp;
          _tmp = cursor.getString(_cursorIndexOfType);
          _tmpType = __FileType_stringToEnum(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
          // hasThumbnail is kept three-valued: SQL NULL stays null, 0 becomes false and any other
          // integer, such as 2, becomes true.
          if (cursor.isNull(_cursorIndexOfHasThumbnail)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(_cursorIndexOfHasThumbnail);
          }
          if (_tmp_1 == null) {
            _tmpHasThumbnail = null;
          } else {
            _tmpHasThumbnail = _tmp_1 != 0;
          }
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          // Read with getInt and no null check; only a non-zero result counts as true.
          _tmp_2 = cursor.getInt(_cursorIndexOfPermissionFolder);
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final PermissionType _tmpPermission;
          // A NULL permissionType yields a null PermissionType without calling the converter,
          // which would throw on text it doesn't know.
          if (cursor.isNull(_cursorIndexOfPermission)) {
            _tmpPermission = null;
          } else {
            final String _tmp_3;
            _tmp_3 = cursor.getString(_cursorIndexOfPermission);
            _tmpPermission = __PermissionType_stringToEnum(_tmp_3);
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
          // The statuses text may be null here and goes to parseStatuses as is; the returned set
          // is used without a null check.
          _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_4);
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
          final String _tmpCreatedTime;
          if (cursor.isNull(_cursorIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = cursor.getString(_cursorIndexOfCreatedTime);
          }
          final DriveType _tmpDriveType;
          final String _tmp_5;
          // driveType has no null check and must hold one of the four names known to
          // __DriveType_stringToEnum, or the page load throws.
          _tmp_5 = cursor.getString(_cursorIndexOfDriveType);
          _tmpDriveType = __DriveType_stringToEnum(_tmp_5);
          final boolean _tmpIsRootFolder;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(_cursorIndexOfIsRootFolder);
          _tmpIsRootFolder = _tmp_6 != 0;
          final boolean _tmpMyDriveShared;
          final int _tmp_7;
          _tmp_7 = cursor.getInt(_cursorIndexOfMyDriveShared);
          _tmpMyDriveShared = _tmp_7 != 0;
          final String _tmpSharedFolderId = null;
          final String _tmpSolrezaDriveId = null;
          final String _tmpSyvaToId = null;
          final boolean _tmpHasLink;
          final int _tmp_8;
          _tmp_8 = cursor.getInt(_cursorIndexOfHasLink);
          _tmpHasLink = _tmp_8 != 0;
          final String _tmpLastAccessedTime;
          if (cursor.isNull(_cursorIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(_cursorIndexOfLastAccessedTime);
          }
          final Boolean _tmpMembersOnly = null;
          // ListData takes createdTime before modifiedTime, while the cursor holds them the other
          // way round; the named locals keep them apart.
          final ListData _tmpInfo = new ListData(_tmpId, _tmpName, _tmpSize, _tmpType, _tmpHasThumbnail, _tmpDownloadUrl, _tmpIsPermissionFolder, _tmpPermission, _tmpResourceLocation, _tmpStatuses, _tmpCreatedTime, _tmpModifiedTime, _tmpUpdateUser, _tmpDriveType, _tmpIsRootFolder, _tmpMyDriveShared, _tmpHasLink, null, _tmpLastAccessedTime, null, null, null);
          // parentFileName and content travel on the SearchListData wrapper, not inside ListData.
          final SearchListData _item = new SearchListData(_tmpInfo, _tmpParentFileName, _tmpContent);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource getPagingTrashAll() {
    // Unlike getPagingTrash, this leaves out folders, returns fileId without an alias and selects
    // childFolderCount, hasComments, hasExif and hasPermission, while not computing
    // isPermissionFolder.
    final String _sql = "SELECT searchContent.fileId, fileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, downloadUrl, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType,  isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly,  lastAccessedTime, parentFileName, searchContent.content FROM searchContent JOIN files ON searchContent.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "searchContent", "files") {
      @Override
      @NonNull
      protected List<FileEntity> convertRows(@NonNull final Cursor cursor) {
        // Positions 18 (isMyDriveShared) and 23 (membersOnly) are selected but have no constant
        // here, so no FileEntity field is filled from them.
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
        final int _cursorIndexOfIsRootFolder = 17;
        final int _cursorIndexOfSolrezaDriveId = 19;
        final int _cursorIndexOfSyvaToId = 20;
        final int _cursorIndexOfSharedFolderId = 21;
        final int _cursorIndexOfHasLink = 22;
        final int _cursorIndexOfLastAccessedTime = 24;
        final int _cursorIndexOfParentFileName = 25;
        final int _cursorIndexOfContent = 26;
        final List<FileEntity> _result = new ArrayList<FileEntity>(cursor.getCount());
        while(cursor.moveToNext()) {
          final String _tmpParentFileName;
          // parentFileName is read with no isNull check here, unlike in getPagingTrash.
          _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          final String _tmpFileId;
          _tmpFileId = cursor.getString(_cursorIndexOfFileId);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = cursor.getString(_cursorIndexOfFileType);
          _tmpFileType = __FileType_stringToEnum(_tmp);
          // hasThumbnail, childFolderCount, hasComments, hasExif and hasPermission are read with
          // getInt and no null check; each flag is true only for a non-zero value.
          final boolean _tmpHasThumbnail;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfHasThumbnail);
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
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final PermissionType _tmpPermissionType;
          final String _tmp_5;
          // permissionType has no null check here, so every row must carry NONE, WRITE or READ, or
          // the page load throws.
          _tmp_5 = cursor.getString(_cursorIndexOfPermissionType);
          _tmpPermissionType = __PermissionType_stringToEnum(_tmp_5);
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final Set<Status> _tmpStatuses;
          final String _tmp_7;
          if (cursor.isNull(_cursorIndexOfStatuses)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getString(_cursorIndexOfStatuses);
          }
          // FileEntity needs a non-null status set, so a null result from parseStatuses stops the
          // load with IllegalStateException instead of building the row.
          final Set<Status> _tmp_8 = __statusSetConverter.parseStatuses(_tmp_7);
          if (_tmp_8 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          } else {
            _tmpStatuses = _tmp_8;
          }
          final String _tmpCreatedTime;
          // createdTime and modifiedTime are read without isNull checks, unlike the optional text
          // columns around them.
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
          final String _tmp_9;
          _tmp_9 = cursor.getString(_cursorIndexOfDriveType);
          _tmpDriveType = __DriveType_stringToEnum(_tmp_9);
          final boolean _tmpIsRootFolder;
          final int _tmp_10;
          _tmp_10 = cursor.getInt(_cursorIndexOfIsRootFolder);
          _tmpIsRootFolder = _tmp_10 != 0;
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
          final Integer _tmp_12;
          // hasLink stays three-valued here (null, false or true), where getPagingTrash reads it
          // as a plain boolean.
          if (cursor.isNull(_cursorIndexOfHasLink)) {
            _tmp_12 = null;
          } else {
            _tmp_12 = cursor.getInt(_cursorIndexOfHasLink);
          }
          if (_tmp_12 == null) {
            _tmpHasLink = null;
          } else {
            _tmpHasLink = _tmp_12 != 0;
          }
          final String _tmpContent_1;
          if (cursor.isNull(_cursorIndexOfContent)) {
            _tmpContent_1 = null;
          } else {
            _tmpContent_1 = cursor.getString(_cursorIndexOfContent);
          }
          final String _tmpLastAccessedTime;
          if (cursor.isNull(_cursorIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(_cursorIndexOfLastAccessedTime);
          }
          // The null arguments fill FileEntity fields that this query doesn't select; content and
          // parentFileName go straight onto the entity.
          _result.add(new FileEntity(_tmpFileId, null, _tmpFileName, _tmpParentFileName, _tmpFileSize, _tmpFileType, _tmpChildFolderCount, _tmpHasComments, _tmpHasExif, _tmpHasThumbnail, _tmpHasPermission, null, _tmpPermissionType, _tmpResourceLocation, _tmpStatuses, _tmpCreatedTime, _tmpModifiedTime, _tmpUpdateUser, _tmpDownloadUrl, _tmpDriveType, _tmpIsRootFolder, _tmpSyvaToId, _tmpSolrezaDriveId, null, null, null, _tmpSharedFolderId, _tmpHasLink, null, null, _tmpContent_1, _tmpLastAccessedTime, null));
        }
        return _result;
      }
    };
  }

  // Reports no converter classes to be supplied for this DAO; the status converter is created
  // directly as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Matches exact, case-sensitive names: "MY_DRIVE" maps to DriveType.MY_DRIVE, while "my_drive"
  // falls to the default and throws IllegalArgumentException naming the value.
  private DriveType __DriveType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MY_DRIVE": return DriveType.MY_DRIVE;
      case "SHARED_FOLDER": return DriveType.SHARED_FOLDER;
      case "SOLREZA_DRIVE": return DriveType.SOLREZA_DRIVE;
      case "SHARE_DRIVE": return DriveType.SHARE_DRIVE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Eight file type names are accepted; any other text, such as "PDF", throws and aborts the
  // conversion of the whole page.
  private FileType __FileType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "DOC": return FileType.DOC;
      case "AUDIO": return FileType.AUDIO;
      case "IMAGE": return FileType.IMAGE;
      case "ETC": return FileType.ETC;
      case "VIDEO": return FileType.VIDEO;
      case "EXE": return FileType.EXE;
      case "FOLDER": return FileType.FOLDER;
      case "ZIP": return FileType.ZIP;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Three permission names are accepted; callers check for NULL first where the column may be
  // empty, since a switch on a null String throws NullPointerException.
  private PermissionType __PermissionType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "NONE": return PermissionType.NONE;
      case "WRITE": return PermissionType.WRITE;
      case "READ": return PermissionType.READ;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

/*
 * Holds a list of search hits in the searchName table, each row linking an entityId to a fileId,
 * and reads it back joined with the files table. upsertAll fills or refreshes the list and
 * deleteAll clears it. The two paging sources and getFileIds read the list in ascending entityId
 * order. getFilePagingSource and getFileIds drop folders and return full FileEntity rows or bare
 * ids; getSearchListPagingSource keeps folders and wraps each row in ListData and SearchListData
 * together with the parent folder name. Enum columns pass through the private string converters,
 * which throw on unknown text.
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
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Status;
import com.rennedex.works.drive.database.model.FileEntity;
import com.rennedex.works.drive.database.model.SearchNameEntity;

import app.drive.list.ListData;
import app.drive.list.SearchListData;
import converters.StatusSetConverter;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class SearchNameDao implements OfflineFileDao {
  private final RoomDatabase __db;

  /**
   * Plain insert whose statement aborts on a key conflict instead of replacing the row.
   */
  private final EntityInsertionAdapter<SearchNameEntity> __insertAdapterOfSearchNameEntity;

  /**
   * Reusable DELETE for the whole table, acquired and released once per deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Tries the insert first and, when it hits a unique-key conflict, runs the update instead. An
   * existing entityId therefore ends up holding the new fileId.
   */
  private final EntityUpsertionAdapter<SearchNameEntity> __upsertAdapterOfSearchNameEntity;

  /**
   * Turns the stored statuses text back into a Set of Status for both paging sources.
   */
  private final StatusSetConverter __statusSetConverter = new StatusSetConverter();

  public SearchNameDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSearchNameEntity = new EntityInsertionAdapter<SearchNameEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif sends an entityId of 0 as NULL instead of 0.
        return "INSERT OR ABORT INTO `searchName` (`entityId`,`fileId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          SearchNameEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchName";
        return _query;
      }
    };
    this.__upsertAdapterOfSearchNameEntity = new EntityUpsertionAdapter<SearchNameEntity>(new EntityInsertionAdapter<SearchNameEntity>(__db) {
      @Override
      protected String createQuery() {
        // This insert is bare, with no conflict clause, so a clash raises an error that the
        // upsertion adapter turns into the update below.
        return "INSERT INTO `searchName` (`entityId`,`fileId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          SearchNameEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
      }
    }, new EntityDeletionOrUpdateAdapter<SearchNameEntity>(__db) {
      @Override
      protected String createQuery() {
        // entityId appears both as the new value and in the WHERE clause, so only fileId actually
        // changes on the matching row.
        return "UPDATE `searchName` SET `entityId` = ?,`fileId` = ? WHERE `entityId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement,
          SearchNameEntity entity) {
        statement.bindLong(1, entity.getEntityId());
        statement.bindString(2, entity.getFileId());
        // The third parameter repeats entityId for the WHERE clause.
        statement.bindLong(3, entity.getEntityId());
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object upsertAll(final List<SearchNameEntity> entities, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // One transaction covers the whole list, so an exception partway rolls back every entry;
        // an empty list writes nothing.
        __db.beginTransaction();
        try {
          __upsertAdapterOfSearchNameEntity.upsert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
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
            // Clears every search hit. Paging sources that watch searchName are then invalidated
            // by the change.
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

  @Override
  public PagingSource<Integer, FileEntity> getFilePagingSource() {
    // The inner join drops hits whose fileId has no row in files, the WHERE clause drops folders,
    // and entityId ASC fixes the order. shared is renamed isMyDriveShared, and membersOnly is the
    // constant 0.
    final String _sql = "SELECT searchName.fileId, fileName, fileSize, fileType, hasThumbnail, childFolderCount, hasComments, hasExif, hasPermission, downloadUrl, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly,  lastAccessedTime, parentFileName FROM searchName JOIN files ON searchName.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // LimitOffsetPagingSource adds LIMIT and OFFSET for each page. It invalidates itself when
    // either named table changes, which is why both searchName and files are listed.
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "searchName", "files") {
      @Override
      @NonNull
      protected List<FileEntity> convertRows(@NonNull final Cursor _cursor) {
        // These indexes are fixed positions in the SELECT list. Positions 18 (isMyDriveShared) and
        // 23 (membersOnly) are skipped, so any change to the column list means renumbering them.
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
        final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpFileId;
          _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          _tmpFileType = __toFileType(_cursor.getString(_cursorIndexOfFileType));
          final boolean _tmpHasThumbnail;
          final int _tmp;
          // Booleans are stored as integers, and any nonzero value counts as true; for example, 2
          // reads as true.
          _tmp = _cursor.getInt(_cursorIndexOfHasThumbnail);
          _tmpHasThumbnail = _tmp != 0;
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
          final boolean _tmpHasComments;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasComments);
          _tmpHasComments = _tmp_1 != 0;
          final boolean _tmpHasExif;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasExif);
          _tmpHasExif = _tmp_2 != 0;
          final boolean _tmpHasPermission;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasPermission);
          _tmpHasPermission = _tmp_3 != 0;
          final String _tmpDownloadUrl;
          if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final PermissionType _tmpPermissionType;
          _tmpPermissionType = __toPermissionType(_cursor.getString(_cursorIndexOfPermissionType));
          final int _tmpResourceLocation;
          _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
          final String _tmpStatuses;
          if (_cursor.isNull(_cursorIndexOfStatuses)) {
            _tmpStatuses = null;
          } else {
            _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
          }
          final Set<Status> _tmpStatuses_1;
          // A NULL statuses column still goes to the converter; only a null Set coming back from
          // it is rejected.
          _tmpStatuses_1 = __statusSetConverter.parseStatuses(_tmpStatuses);
          if (_tmpStatuses_1 == null) {
            // Fails the page load rather than build a FileEntity without a statuses set.
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
          }
          final String _tmpCreatedTime;
          _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
          final String _tmpModifiedTime;
          _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
          final String _tmpUpdateUser;
          if (_cursor.isNull(_cursorIndexOfUpdateUser)) {
            _tmpUpdateUser = null;
          } else {
            _tmpUpdateUser = _cursor.getString(_cursorIndexOfUpdateUser);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = __toDriveType(_cursor.getString(_cursorIndexOfDriveType));
          final boolean _tmpIsRoot;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_4 != 0;
          final String _tmpSolrezaDriveId;
          if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
          }
          final String _tmpSyvaToId;
          if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
          }
          final String _tmpSharedFolderId;
          if (_cursor.isNull(_cursorIndexOfSharedFolderId)) {
            _tmpSharedFolderId = null;
          } else {
            _tmpSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderId);
          }
          final Integer _tmpHasLink;
          // hasLink stays three-valued here: NULL maps to null, 0 to false and any other number to
          // true.
          if (_cursor.isNull(_cursorIndexOfHasLink)) {
            _tmpHasLink = null;
          } else {
            _tmpHasLink = _cursor.getInt(_cursorIndexOfHasLink);
          }
          final Boolean _tmp_5;
          if (_tmpHasLink == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmpHasLink != 0;
          }
          final String _tmpLastAccessedTime;
          if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
          }
          final String _tmpParentFileName;
          _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
          // Fields that this query does not select are passed as null. FileEntity objects from
          // this source therefore carry only the selected columns.
          _item = new FileEntity(_tmpFileId,null,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,null,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,null,null,null,_tmpSharedFolderId,_tmp_5,null,null,null,_tmpLastAccessedTime,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public PagingSource<Integer, SearchListData> getSearchListPagingSource() {
    // Unlike getFilePagingSource, this query keeps folders. isPermissionFolder is computed in SQL
    // as 1 when permissionFileId equals the file's id and 0 when they differ.
    final String _sql = "SELECT searchName.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, modifiedTime, updateUser, createdTime, driveType, isRoot, shared as isMyDriveShared, solrezaDriveId, syvaToId, sharedFolderMetaDataSharedFolderId, hasLink, 0 as membersOnly, lastAccessedTime, parentFileName FROM searchName JOIN files ON searchName.fileId == files.fileId ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<SearchListData>(_statement, __db, "searchName", "files") {
      @Override
      @NonNull
      protected List<SearchListData> convertRows(@NonNull final Cursor _cursor) {
        // Positions 16, 17 and 18 (solrezaDriveId, syvaToId,
        // sharedFolderMetaDataSharedFolderId) and 20 (membersOnly) are selected but not read. The
        // indexes follow the SELECT list, so editing that list means renumbering them.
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
        final int _cursorIndexOfModifiedTime = 10;
        final int _cursorIndexOfUpdateUser = 11;
        final int _cursorIndexOfCreatedTime = 12;
        final int _cursorIndexOfDriveType = 13;
        final int _cursorIndexOfIsRoot = 14;
        final int _cursorIndexOfIsMyDriveShared = 15;
        final int _cursorIndexOfHasLink = 19;
        final int _cursorIndexOfLastAccessedTime = 21;
        final int _cursorIndexOfParentFileName = 22;
        final List<SearchListData> _result = new ArrayList<SearchListData>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SearchListData _item;
          final String _tmpParentFileName;
          // parentFileName belongs to the SearchListData wrapper, not to the inner ListData.
          if (_cursor.isNull(_cursorIndexOfParentFileName)) {
            _tmpParentFileName = null;
          } else {
            _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
          }
          final ListData _item_1;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          _tmpFileType = __toFileType(_cursor.getString(_cursorIndexOfFileType));
          final Boolean _tmpHasThumbnail;
          final Integer _tmp;
          // hasThumbnail is nullable here, unlike in getFilePagingSource, so a NULL column stays
          // null.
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
          final boolean _tmpIsPermissionFolder;
          final int _tmp_1;
          // The comparison result is read with getInt, so only a nonzero value marks the row as a
          // permission folder.
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsPermissionFolder);
          _tmpIsPermissionFolder = _tmp_1 != 0;
          final PermissionType _tmpPermissionType;
          // A NULL permissionType becomes null here and never reaches the converter, which would
          // throw on it.
          if (_cursor.isNull(_cursorIndexOfPermissionType)) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = __toPermissionType(_cursor.getString(_cursorIndexOfPermissionType));
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
          final String _tmpStatuses;
          if (_cursor.isNull(_cursorIndexOfStatuses)) {
            _tmpStatuses = null;
          } else {
            _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
          }
          final Set<Status> _tmpStatuses_1;
          // There is no null check here, so whatever the converter returns goes into ListData
          // unchanged.
          _tmpStatuses_1 = __statusSetConverter.parseStatuses(_tmpStatuses);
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
          final String _tmpCreatedTime;
          if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = __toDriveType(_cursor.getString(_cursorIndexOfDriveType));
          final boolean _tmpIsRoot;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_2 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsMyDriveShared);
          _tmpIsMyDriveShared = _tmp_3 != 0;
          final boolean _tmpHasLink;
          final int _tmp_4;
          // hasLink is read as a plain int here, so only a nonzero value gives true.
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasLink);
          _tmpHasLink = _tmp_4 != 0;
          final String _tmpLastAccessedTime;
          if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
          }
          // The trailing null arguments fill ListData fields that this query does not select.
          _item_1 = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,_tmpLastAccessedTime,null,null,null);
          _item = new SearchListData(_item_1,_tmpParentFileName,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public Object getFileIds(final Continuation<? super List<String>> continuation) {
    // Uses the same join, folder filter and ordering as getFilePagingSource, so the returned ids
    // follow the same order as that paged list.
    final String _sql = "SELECT searchName.fileId FROM searchName JOIN files ON searchName.fileId == files.fileId WHERE files.fileType != 'FOLDER'ORDER BY entityId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The query selects a single column, so index 0 is the fileId.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This one-shot query is released right after its single run.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Maps the stored enum name back to DriveType. Any other text, including a change in letter
   * case, throws IllegalArgumentException and fails the read, and a null value would throw
   * NullPointerException at the String switch.
   */
  private DriveType __toDriveType(@NonNull final String _value) {
    switch (_value) {
      case "SOLREZA_DRIVE":
      return DriveType.SOLREZA_DRIVE;
      case "MY_DRIVE":
      return DriveType.MY_DRIVE;
      case "SHARE_DRIVE":
      return DriveType.SHARE_DRIVE;
      case "SHARED_FOLDER":
      return DriveType.SHARED_FOLDER;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Only the eight exact constant names below are accepted; for example, "FOLDER" gives
   * FileType.FOLDER, the same text that the SQL filters compare against.
   */
  private FileType __toFileType(@NonNull final String _value) {
    switch (_value) {
      case "AUDIO":
      return FileType.AUDIO;
      case "DOC":
      return FileType.DOC;
      case "EXE":
      return FileType.EXE;
      case "FOLDER":
      return FileType.FOLDER;
      case "IMAGE":
      return FileType.IMAGE;
      case "ZIP":
      return FileType.ZIP;
      case "VIDEO":
      return FileType.VIDEO;
      case "ETC":
      return FileType.ETC;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Accepts only NONE, WRITE and READ. getFilePagingSource passes the column straight in, while
   * getSearchListPagingSource filters out NULL first.
   */
  private PermissionType __toPermissionType(@NonNull final String _value) {
    switch (_value) {
      case "NONE":
      return PermissionType.NONE;
      case "WRITE":
      return PermissionType.WRITE;
      case "READ":
      return PermissionType.READ;
      default:
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

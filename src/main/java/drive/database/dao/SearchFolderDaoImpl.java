/*
 * Room data-access code for the search_folder table, which holds only file ids and is read back
 * joined with the files table. insertAll upserts a list of ids and deleteAll clears the table,
 * each run through CoroutinesRoom.execute inside a transaction. getSearchFolders returns a paging
 * source of SearchListData ordered by the files' modifiedTime and watching both tables, so any
 * write to either reloads it. Text columns for file type, permission and drive type are turned
 * into enums by the private switch helpers, which throw on unknown text.
 */
package drive.database.dao;

import android.database.Cursor;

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
import com.rennedex.works.drive.database.model.SearchFolderEntity;
import converters.StatusSetConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal"})
public final class SearchFolderDaoImpl implements LocalFileDao {
  // Database that the adapters, the shared delete and the paging query are bound to.
  private final RoomDatabase __db;

  // INSERT OR ABORT: an id that breaks a constraint fails the statement instead of replacing the
  // stored row.
  private final EntityInsertionAdapter<SearchFolderEntity> __insertAdapterOfSearchFolderEntity;

  // Turns the stored statuses text into a Set<Status> for getSearchFolders.
  private final StatusSetConverter __statusSetConverter = new StatusSetConverter();

  // Shared delete statement, reused across deleteAll calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Insert-then-update adapter behind insertAll.
  private final EntityUpsertionAdapter<SearchFolderEntity> __upsertAdapterOfSearchFolderEntity;

  public SearchFolderDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSearchFolderEntity = new EntityInsertionAdapter<SearchFolderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `search_folder` (`fileId`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchFolderEntity entity) {
        // fileId is the only column and is bound with no null check, so every entity needs a
        // non-null id.
        statement.bindString(1, entity.getFileId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM search_folder";
        return _query;
      }
    };
    this.__upsertAdapterOfSearchFolderEntity = new EntityUpsertionAdapter<SearchFolderEntity>(new EntityInsertionAdapter<SearchFolderEntity>(__db) {
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `search_folder` (`fileId`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchFolderEntity entity) {
        statement.bindString(1, entity.getFileId());
      }
    }, new EntityDeletionOrUpdateAdapter<SearchFolderEntity>(__db) {
      @NonNull
      protected String createQuery() {
        // The update binds the same fileId to both SET and WHERE, so a row whose insert conflicts
        // is written back with the value it already holds and the upsert completes.
        return "UPDATE `search_folder` SET `fileId` = ? WHERE `fileId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchFolderEntity entity) {
        statement.bindString(1, entity.getFileId());
        statement.bindString(2, entity.getFileId());
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation continuation) {
    // The true argument has CoroutinesRoom run the callable on the database's transaction
    // executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Taken before the transaction and released in the outer finally, so a throw from
        // beginTransaction or the delete still hands the statement back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // This is reached only when the delete returns normally. __db.endTransaction() in the finally
            // always runs.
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
  public Object insertAll(final List<SearchFolderEntity> list, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every id goes in one transaction: a failure part-way rolls back the ids already
          // written from this list, and an empty list writes nothing.
          __upsertAdapterOfSearchFolderEntity.upsert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public PagingSource getSearchFolders() {
    // isRoot is the literal 0, so isRootFolder is false for every row, and membersOnly is the
    // literal 0. A search_folder id with no matching file row drops out of the inner join.
    final String _sql = "SELECT files.fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == files.fileId as isPermissionFolder, permissionType, resourceLocation, statuses, modifiedTime, updateUser, createdTime, driveType, 0 as isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly, lastAccessedTime, parentFileName FROM search_folder JOIN files ON search_folder.fileId == files.fileId ORDER BY files.modifiedTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming search_folder and files lets a write to either table invalidate the source.
    return new LimitOffsetPagingSource<SearchListData>(_statement, __db, "search_folder", "files") {
      @Override
      @NonNull
      protected List<SearchListData> convertRows(@NonNull final Cursor cursor) {
        // Positions are fixed to the SELECT order above; changing the column list means updating
        // these constants.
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
        // Index 17 (membersOnly) is selected but never read. hasLink sits at 16 because this
        // SELECT list has no solrezaDriveId or syvaToId columns.
        final int _cursorIndexOfHasLink = 16;
        final int _cursorIndexOfLastAccessedTime = 18;
        final int _cursorIndexOfParentFileName = 19;
        final List<SearchListData> _result = new ArrayList<SearchListData>(cursor.getCount());
        while(cursor.moveToNext()) {
          final String _tmpParentFileName;
          if (cursor.isNull(_cursorIndexOfParentFileName)) {
            _tmpParentFileName = null;
          } else {
            _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          }
          // No content column is selected, so each item's content is null.
          final String _tmpContent = null;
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
          // NULL hasThumbnail stays null; 0 maps to false and any other value to true.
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
          // isPermissionFolder comes from the SQL comparison and is true only for a non-zero
          // result.
          _tmp_2 = cursor.getInt(_cursorIndexOfPermissionFolder);
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final PermissionType _tmpPermission;
          // A NULL permissionType is left null without calling the converter.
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
          // The possibly null statuses text goes to parseStatuses, and its result is used without
          // a null check.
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
          // These three ids and membersOnly are never read from the cursor and reach ListData as
          // null.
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
          // createdTime comes before modifiedTime in the ListData arguments, though the cursor
          // holds them in the reverse order.
          final ListData _tmpInfo = new ListData(_tmpId, _tmpName, _tmpSize, _tmpType, _tmpHasThumbnail, _tmpDownloadUrl, _tmpIsPermissionFolder, _tmpPermission, _tmpResourceLocation, _tmpStatuses, _tmpCreatedTime, _tmpModifiedTime, _tmpUpdateUser, _tmpDriveType, _tmpIsRootFolder, _tmpMyDriveShared, _tmpHasLink, null, _tmpLastAccessedTime, null, null, null);
          final SearchListData _item = new SearchListData(_tmpInfo, _tmpParentFileName, _tmpContent);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Declares no extra converter classes for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Exact-name match; unknown text throws IllegalArgumentException, which stops the page load.
  private DriveType __DriveType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MY_DRIVE": return DriveType.MY_DRIVE;
      case "SHARED_FOLDER": return DriveType.SHARED_FOLDER;
      case "SOLREZA_DRIVE": return DriveType.SOLREZA_DRIVE;
      case "SHARE_DRIVE": return DriveType.SHARE_DRIVE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Eight file type names are accepted, such as "ZIP" mapping to FileType.ZIP; anything else
  // throws.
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

  // Three permission names are accepted; getSearchFolders checks for NULL before calling, since a
  // switch on a null String throws NullPointerException.
  private PermissionType __PermissionType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "NONE": return PermissionType.NONE;
      case "WRITE": return PermissionType.WRITE;
      case "READ": return PermissionType.READ;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

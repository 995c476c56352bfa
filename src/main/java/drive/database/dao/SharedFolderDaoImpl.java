/*
 * Maps SharedFolderEntity rows of the sharedFolder table to and from SQLite through Room, covering
 * batch inserts, upserts, deletes, single-row lookups, a live count and a paged list. All writes
 * bind the same eleven columns in a fixed order: the permission enum is stored as its name,
 * useRevision as 1, 0 or NULL, and domainSetting as text produced by a JsonConverter that is
 * fetched lazily from the database. Each suspending method hands a Callable to CoroutinesRoom, and
 * each write runs inside its own database transaction. Reads map cursor columns back through the
 * same converters, and the paged list joins the files table so that shared folders appear as
 * ListData rows.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;

import app.drive.list.ListData;

import kotlin.coroutines.Continuation;

import com.rennedex.works.drive.common.api.model.DomainSetting;
import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.database.model.SharedFolderEntity;

import converters.JsonConverter;
import converters.StatusSetConverter;

import kotlin.Unit;

import androidx.room.paging.LimitOffsetPagingSource;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class SharedFolderDaoImpl implements SharedFolderDao {
   /**
    * Database that owns every statement, transaction and type converter used here; all adapters
    * and prepared statements are built against it in the constructor.
    */
   private final RoomDatabase __db;

   /**
    * Used only by insertArray; its INSERT OR ABORT makes a row that breaks a table constraint fail
    * the call instead of overwriting the stored row.
    */
   private final EntityInsertionAdapter<SharedFolderEntity> __insertionAdapterOfSharedFolderEntity;

   /**
    * Reusable compiled DELETE statements; every acquire must be paired with a release so the
    * cached statement can be handed to the next call.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * deleteById binds the folder id at index 1 before each use.
    */
   private final SharedSQLiteStatement __preparedStmtOfDelete;

   /**
    * Turns the files.statuses text brought in by the paged query's join into a Set; it is created
    * eagerly, unlike the JsonConverter, which comes from the database.
    */
   private final StatusSetConverter __stringSetConverter = new StatusSetConverter();

   /**
    * Backs insertAll; pairs a plain INSERT with a full-row UPDATE keyed on sharedFolderId.
    */
   private final EntityUpsertionAdapter<SharedFolderEntity> __upsertionAdapterOfSharedFolderEntity;

   /**
    * Filled on first use by __getDomainSettingConverter; it stays null until a row with a
    * domainSetting is written or a row is found by getSharedFolder.
    */
   private JsonConverter __jsonConverter_nullableJsonConverter;

   public SharedFolderDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      // Binding indices must follow the column list of the query: 1 is sharedFolderId and 11 is
      // domainSetting.
      this.__insertionAdapterOfSharedFolderEntity = new EntityInsertionAdapter<SharedFolderEntity>(__db) {
         @Override
         protected String createQuery() {
            return "INSERT OR ABORT INTO `sharedFolder` (`sharedFolderId`,`sharedFolderName`,`ownerId`,`ownerName`,`rootFileId`,`createdTime`,`modifiedTime`,`resourceLocation`,`permissionType`,`useRevision`,`domainSetting`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, SharedFolderEntity entity) {
            statement.bindString(1, entity.getSharedFolderId());
            statement.bindString(2, entity.getSharedFolderName());
            statement.bindString(3, entity.getOwnerId());
            // ownerName is the only text field among the first eight columns that gets a NULL
            // branch; the other text fields are bound directly.
            if (entity.getOwnerName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getOwnerName());
            }

            statement.bindString(5, entity.getRootFileId());
            statement.bindString(6, entity.getCreatedTime());
            statement.bindString(7, entity.getModifiedTime());
            // resourceLocation is an int, widened to long because that is the integer form the
            // statement binds.
            statement.bindLong(8, (long)entity.getResourceLocation());
            // The enum is stored by name, so PermissionType.WRITE is bound as "WRITE";
            // __readPermissionType_string turns it back when reading.
            statement.bindString(9, SharedFolderDaoImpl.this.__writePermissionType_permissionType(entity.getPermissionType()));
            Integer _tmp;
            // Three-state boolean: true binds 1, false binds 0 and null binds SQL NULL, which lets
            // getSharedFolder restore null rather than false.
            if (entity.getUseRevision() == null) {
               _tmp = null;
            } else {
               _tmp = entity.getUseRevision() ? 1 : 0;
            }

            if (_tmp == null) {
               statement.bindNull(10);
            } else {
               statement.bindLong(10, (long)_tmp);
            }

            String _tmp_1;
            // The converter is used only for a non-null DomainSetting, so it is not fetched from
            // the database while written rows carry none; a null setting stores NULL.
            if (entity.getDomainSetting() != null) {
               _tmp_1 = SharedFolderDaoImpl.this.__getDomainSettingConverter().serializeDomainSetting(entity.getDomainSetting());
            } else {
               _tmp_1 = null;
            }

            if (_tmp_1 == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, _tmp_1);
            }

         }
      };
      // Clears every shared folder row in one statement.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM sharedFolder";
         }
      };
      this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM sharedFolder WHERE sharedFolderId = ?";
         }
      };
      // Inserts a row, or updates the existing row when the insert conflicts
      this.__upsertionAdapterOfSharedFolderEntity = new EntityUpsertionAdapter<SharedFolderEntity>(new EntityInsertionAdapter<SharedFolderEntity>(__db) {
         @Override
         protected String createQuery() {
            // Unlike the insert adapter above, this INSERT has no OR clause, so a conflicting row
            // raises a constraint error, which the upsertion adapter answers with the UPDATE
            // below.
            return "INSERT INTO `sharedFolder` (`sharedFolderId`,`sharedFolderName`,`ownerId`,`ownerName`,`rootFileId`,`createdTime`,`modifiedTime`,`resourceLocation`,`permissionType`,`useRevision`,`domainSetting`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, SharedFolderEntity entity) {
            statement.bindString(1, entity.getSharedFolderId());
            statement.bindString(2, entity.getSharedFolderName());
            statement.bindString(3, entity.getOwnerId());
            if (entity.getOwnerName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getOwnerName());
            }

            statement.bindString(5, entity.getRootFileId());
            statement.bindString(6, entity.getCreatedTime());
            statement.bindString(7, entity.getModifiedTime());
            statement.bindLong(8, (long)entity.getResourceLocation());
            statement.bindString(9, SharedFolderDaoImpl.this.__writePermissionType_permissionType(entity.getPermissionType()));
            Integer _tmp;
            if (entity.getUseRevision() == null) {
               _tmp = null;
            } else {
               _tmp = entity.getUseRevision() ? 1 : 0;
            }

            if (_tmp == null) {
               statement.bindNull(10);
            } else {
               statement.bindLong(10, (long)_tmp);
            }

            String _tmp_1;
            if (entity.getDomainSetting() != null) {
               _tmp_1 = SharedFolderDaoImpl.this.__getDomainSettingConverter().serializeDomainSetting(entity.getDomainSetting());
            } else {
               _tmp_1 = null;
            }

            if (_tmp_1 == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, _tmp_1);
            }

         }
      }, new EntityDeletionOrUpdateAdapter<SharedFolderEntity>(__db) {
         @Override
         protected String createQuery() {
            // Rewrites all eleven columns, the key included, of the row whose sharedFolderId
            // equals the twelfth parameter.
            return "UPDATE `sharedFolder` SET `sharedFolderId` = ?,`sharedFolderName` = ?,`ownerId` = ?,`ownerName` = ?,`rootFileId` = ?,`createdTime` = ?,`modifiedTime` = ?,`resourceLocation` = ?,`permissionType` = ?,`useRevision` = ?,`domainSetting` = ? WHERE `sharedFolderId` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, SharedFolderEntity entity) {
            statement.bindString(1, entity.getSharedFolderId());
            statement.bindString(2, entity.getSharedFolderName());
            statement.bindString(3, entity.getOwnerId());
            if (entity.getOwnerName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getOwnerName());
            }

            statement.bindString(5, entity.getRootFileId());
            statement.bindString(6, entity.getCreatedTime());
            statement.bindString(7, entity.getModifiedTime());
            statement.bindLong(8, (long)entity.getResourceLocation());
            statement.bindString(9, SharedFolderDaoImpl.this.__writePermissionType_permissionType(entity.getPermissionType()));
            Integer _tmp;
            if (entity.getUseRevision() == null) {
               _tmp = null;
            } else {
               _tmp = entity.getUseRevision() ? 1 : 0;
            }

            if (_tmp == null) {
               statement.bindNull(10);
            } else {
               statement.bindLong(10, (long)_tmp);
            }

            String _tmp_1;
            if (entity.getDomainSetting() != null) {
               _tmp_1 = SharedFolderDaoImpl.this.__getDomainSettingConverter().serializeDomainSetting(entity.getDomainSetting());
            } else {
               _tmp_1 = null;
            }

            if (_tmp_1 == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, _tmp_1);
            }

            // Index 12 fills the WHERE clause with the entity's own id, so the update targets the
            // stored row with the same sharedFolderId.
            statement.bindString(12, entity.getSharedFolderId());
         }
      });
   }

   @Override
   public Object insertArray(final SharedFolderEntity[] list, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The whole array goes in under one transaction: if any insert aborts, the exception
            // skips setTransactionSuccessful, and endTransaction rolls back the rows already
            // inserted by this call.
            __db.beginTransaction();
            try {
               __insertionAdapterOfSharedFolderEntity.insert(list);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object insertAll(final List<SharedFolderEntity> list, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // Each element whose insert conflicts is updated through the id-keyed UPDATE, so an
               // entity already stored under the same sharedFolderId ends up with the new values;
               // the whole list commits or rolls back together.
               __upsertionAdapterOfSharedFolderEntity.upsert(list);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteAll(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The shared statement is taken before the transaction begins and released in the
            // outer finally, so it is returned even when the delete or the commit throws.
            SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
            try {
               __db.beginTransaction();
               try {
                  // Without a WHERE clause this removes every row; on an empty table it changes
                  // nothing and still commits.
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
   public Object deleteById(final String sharedFolderId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
            // The id is bound on the acquired statement each time, replacing whatever the previous
            // call bound.
            _stmt.bindString(1, sharedFolderId);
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
               __preparedStmtOfDelete.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public PagingSource<Integer, ListData> getPagingAll() {
      // Projects sharedFolder rows into the ListData shape and fills columns that shared folders
      // don't store with constants: fileType is 'FOLDER', driveType is 'SHARED_FOLDER' and isRoot
      // is 1. statuses comes from the files row whose fileId equals rootFileId, or is NULL when
      // the LEFT JOIN finds no such row.
      final String _sql = "SELECT rootFileId as id, sharedFolderName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as downloadUrl, 0 as isPermissionFolder, sharedFolder.permissionType, sharedFolder.resourceLocation, files.statuses, sharedFolder.createdTime, sharedFolder.modifiedTime, null as updateUser, 'SHARED_FOLDER' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, 0 as membersOnly FROM sharedFolder LEFT JOIN files ON sharedFolder.rootFileId = files.fileId";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Passing both table names makes the paging source invalidate when either sharedFolder or
      // files changes, so a status change on a root file refreshes the list; pages are loaded by
      // wrapping this query with LIMIT and OFFSET.
      return new LimitOffsetPagingSource<ListData>(_statement, this.__db, "sharedFolder", "files") {
         @Override
         protected List<ListData> convertRows(Cursor cursor) {
            // Positions are fixed to the order of the SELECT list rather than looked up by name,
            // so reordering that list without updating these indices would read the wrong columns.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfFileName = 1;
            final int _cursorIndexOfFileSize = 2;
            final int _cursorIndexOfFileType = 3;
            final int _cursorIndexOfHasThumbnail = 4;
            final int _cursorIndexOfDownloadUrl = 5;
            final int _cursorIndexOfIsPermissionFolder = 6;
            final int _cursorIndexOfPermissionType = 7;
            // Position 8 is sharedFolder.resourceLocation, which ListData receives as its cloud
            // type.
            final int _cursorIndexOfCloudType = 8;
            final int _cursorIndexOfStatuses = 9;
            final int _cursorIndexOfCreatedTime = 10;
            final int _cursorIndexOfModifiedTime = 11;
            final int _cursorIndexOfUpdateUser = 12;
            final int _cursorIndexOfDriveType = 13;
            final int _cursorIndexOfIsRoot = 14;
            final int _cursorIndexOfIsMyDriveShared = 15;
            final int _cursorIndexOfHasLink = 16;
            List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
            while(cursor.moveToNext()) {
               final ListData _item;
               final String _tmpId;
               _tmpId = cursor.getString(_cursorIndexOfId);
               final String _tmpFileName;
               _tmpFileName = cursor.getString(_cursorIndexOfFileName);
               final long _tmpFileSize;
               _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
               final FileType _tmpFileType;
               _tmpFileType = __readFileType_string(cursor.getString(_cursorIndexOfFileType));
               final Boolean _tmpHasThumbnail;
               final Integer _tmp;
               // hasThumbnail comes from the constant 0, so it maps to false; the NULL branch
               // would only matter if the query changed.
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

               final boolean _tmpIsPermissionFolder;
               _tmpIsPermissionFolder = cursor.getInt(_cursorIndexOfIsPermissionFolder) != 0;
               final PermissionType _tmpPermissionType;
               if (cursor.isNull(_cursorIndexOfPermissionType)) {
                  _tmpPermissionType = null;
               } else {
                  _tmpPermissionType = __readPermissionType_string(cursor.getString(_cursorIndexOfPermissionType));
               }

               final int _tmpCloudType;
               _tmpCloudType = cursor.getInt(_cursorIndexOfCloudType);
               final Set _tmpStatuses;
               final String _tmp_1;
               if (cursor.isNull(_cursorIndexOfStatuses)) {
                  _tmp_1 = null;
               } else {
                  _tmp_1 = cursor.getString(_cursorIndexOfStatuses);
               }

               // When the join finds no files row, _tmp_1 is null, and that null is what the
               // converter receives.
               _tmpStatuses = __stringSetConverter.parseStatuses(_tmp_1);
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
               // The constant 'SHARED_FOLDER' resolves to DriveType.SHARED_FOLDER; an unrecognized
               // string here would throw IllegalArgumentException and fail the page load.
               _tmpDriveType = __readDriveType_string(cursor.getString(_cursorIndexOfDriveType));
               final boolean _tmpIsRoot;
               _tmpIsRoot = cursor.getInt(_cursorIndexOfIsRoot) != 0;
               final boolean _tmpIsMyDriveShared;
               _tmpIsMyDriveShared = cursor.getInt(_cursorIndexOfIsMyDriveShared) != 0;
               final boolean _tmpHasLink;
               _tmpHasLink = cursor.getInt(_cursorIndexOfHasLink) != 0;
               // The five trailing nulls are ListData fields for which this query has no source.
               _item = new ListData(_tmpId, _tmpFileName, _tmpFileSize, _tmpFileType, _tmpHasThumbnail, _tmpDownloadUrl, _tmpIsPermissionFolder, _tmpPermissionType, _tmpCloudType, _tmpStatuses, _tmpCreatedTime, _tmpModifiedTime, _tmpUpdateUser, _tmpDriveType, _tmpIsRoot, _tmpIsMyDriveShared, _tmpHasLink, null, null, null, null, null);
               _result.add(_item);
            }

            return _result;
         }
      };
   }

   @Override
   public Object getSharedFolder(final String sharedFolderId,
       Continuation<? super SharedFolderEntity> $completion) {
      // Returns at most one entity; when no row matches, the suspended call resumes with null.
      final String _sql = "SELECT * FROM sharedFolder WHERE sharedFolderId = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, sharedFolderId);
      // Cancelling the calling coroutine triggers this signal, which aborts the running query.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SharedFolderEntity>() {
         @Override
         public SharedFolderEntity call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               // Columns are found by name because the query uses SELECT *; a missing column
               // throws IllegalArgumentException instead of reading a wrong index.
               final int _cursorIndexOfSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderId");
               final int _cursorIndexOfSharedFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderName");
               final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
               final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
               final int _cursorIndexOfRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootFileId");
               final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
               final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
               final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
               final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
               final int _cursorIndexOfUseRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "useRevision");
               final int _cursorIndexOfDomainSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "domainSetting");
               final SharedFolderEntity _result;
               // Only the first row is read; any further cursor rows are ignored.
               if (_cursor.moveToFirst()) {
                  final String _tmpSharedFolderId;
                  _tmpSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderId);
                  final String _tmpSharedFolderName;
                  _tmpSharedFolderName = _cursor.getString(_cursorIndexOfSharedFolderName);
                  final String _tmpOwnerId;
                  _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                  final String _tmpOwnerName;
                  if (_cursor.isNull(_cursorIndexOfOwnerName)) {
                     _tmpOwnerName = null;
                  } else {
                     _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
                  }

                  final String _tmpRootFileId;
                  _tmpRootFileId = _cursor.getString(_cursorIndexOfRootFileId);
                  final String _tmpCreatedTime;
                  _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
                  final String _tmpModifiedTime;
                  _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
                  final int _tmpResourceLocation;
                  _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
                  final PermissionType _tmpPermissionType;
                  // Unlike the paged query, this read doesn't check for NULL first, and a null
                  // string in the converter's switch throws NullPointerException.
                  _tmpPermissionType = __readPermissionType_string(_cursor.getString(_cursorIndexOfPermissionType));
                  final Boolean _tmpUseRevision;
                  final Integer _tmp;
                  if (_cursor.isNull(_cursorIndexOfUseRevision)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(_cursorIndexOfUseRevision);
                  }

                  if (_tmp == null) {
                     _tmpUseRevision = null;
                  } else {
                     _tmpUseRevision = _tmp != 0;
                  }

                  final String _tmpDomainSetting;
                  if (_cursor.isNull(_cursorIndexOfDomainSetting)) {
                     _tmpDomainSetting = null;
                  } else {
                     _tmpDomainSetting = _cursor.getString(_cursorIndexOfDomainSetting);
                  }

                  final DomainSetting _tmpNullableJsonConverter;
                  // The converter is called even when the column is NULL, so its handling of null
                  // decides whether domainSetting comes back null.
                  _tmpNullableJsonConverter = __getDomainSettingConverter().deserializeDomainSetting(_tmpDomainSetting);
                  _result = new SharedFolderEntity(_tmpSharedFolderId,_tmpSharedFolderName,_tmpOwnerId,_tmpOwnerName,_tmpRootFileId,_tmpCreatedTime,_tmpModifiedTime,_tmpResourceLocation,_tmpPermissionType,_tmpUseRevision,_tmpNullableJsonConverter);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               // The query object is released after this one run, so this Callable cannot be
               // executed a second time.
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Object getByRootFile(final String rootFileId, Continuation<? super String> $completion) {
      // With no ORDER BY, if several rows share the rootFileId, the id returned is whichever row
      // SQLite yields first.
      final String _sql = "SELECT sharedFolderId FROM sharedFolder WHERE rootFileId = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, rootFileId);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
         @Override
         public String call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final String _result;
               // A null result covers both cases: no matching row, or a row whose sharedFolderId
               // is NULL.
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
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Flow<Integer> getCount() {
      final String _sql = "SELECT COUNT(*) FROM sharedFolder";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // The flow runs this Callable again each time sharedFolder is modified and emits the fresh
      // count, so the same statement serves every run.
      return CoroutinesRoom.createFlow(__db, false, new String[] {"sharedFolder"}, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final Integer _result;
               if (_cursor.moveToFirst()) {
                  _result = _cursor.getInt(0);
               } else {
                  // COUNT(*) yields a row even for an empty table, giving 0 there; this branch is
                  // only a fallback for an empty cursor.
                  _result = 0;
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         // Release is put off until finalization because every re-query of the flow reuses the
         // statement; releasing it in the finally above would break the second emission.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Maps stored names to DriveType with exact, case-sensitive matching: "shared_folder" throws
    * IllegalArgumentException, and a null string throws NullPointerException from the switch.
    */
   private DriveType __readDriveType_string(String _value) {
      switch(_value) {
      case "MY_DRIVE":
         return DriveType.MY_DRIVE;
      case "SHARE_DRIVE":
         return DriveType.SHARE_DRIVE;
      case "SOLREZA_DRIVE":
         return DriveType.SOLREZA_DRIVE;
      case "SHARED_FOLDER":
         return DriveType.SHARED_FOLDER;
      default:
         throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
   }

   /**
    * The same rule applies to FileType: "ZIP" gives FileType.ZIP, and any other spelling throws.
    */
   private FileType __readFileType_string(String _value) {
      switch(_value) {
      case "FOLDER":
         return FileType.FOLDER;
      case "IMAGE":
         return FileType.IMAGE;
      case "DOC":
         return FileType.DOC;
      case "AUDIO":
         return FileType.AUDIO;
      case "VIDEO":
         return FileType.VIDEO;
      case "ZIP":
         return FileType.ZIP;
      case "EXE":
         return FileType.EXE;
      case "ETC":
         return FileType.ETC;
      default:
         throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
   }

   /**
    * Inverse of __readPermissionType_string, so each value round-trips, for example NONE to "NONE"
    * to PermissionType.NONE. A null permission throws NullPointerException from the switch, which
    * fails the surrounding insert or upsert transaction.
    */
   private String __writePermissionType_permissionType(PermissionType _value) {
      switch(_value) {
      case READ:
         return "READ";
      case WRITE:
         return "WRITE";
      case NONE:
         return "NONE";
      default:
         throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
   }

   /**
    * Names stored in the permissionType column must be exactly READ, WRITE or NONE; anything else
    * throws IllegalArgumentException.
    */
   private PermissionType __readPermissionType_string(String _value) {
      switch(_value) {
      case "READ":
         return PermissionType.READ;
      case "WRITE":
         return PermissionType.WRITE;
      case "NONE":
         return PermissionType.NONE;
      default:
         throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
   }

   /**
    * On first use, asks the database for its JsonConverter instance and caches it; synchronized,
    * so concurrent first calls from query threads all see one assigned value.
    */
   private synchronized JsonConverter __getDomainSettingConverter() {
      if (__jsonConverter_nullableJsonConverter == null) {
         __jsonConverter_nullableJsonConverter = __db.getTypeConverter(JsonConverter.class);
      }

      return __jsonConverter_nullableJsonConverter;
   }

   /**
    * Lists JsonConverter as the converter class this DAO needs from the database;
    * __getDomainSettingConverter fetches that instance.
    */
   public static List<Class<?>> getConverterClasses() {
      return Arrays.<Class<?>>asList(JsonConverter.class);
   }
}

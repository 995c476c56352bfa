/*
 * Maps rows of the files table to FileEntity, ListData and FileTreeListData objects and back,
 * implementing FileDao on one RoomDatabase. Writes go either through prepared single-statement
 * updates, which are acquired, bound, run inside a transaction and released, or through an upsert
 * adapter that inserts each entity and falls back to an update when the insert collides. Reads
 * take a pooled RoomSQLiteQuery, bind its arguments and copy cursor columns into objects field by
 * field. Three enum columns are stored as their constant names, and the statuses set is stored as
 * text through one shared converter. One-shot reads and writes run through CoroutinesRoom.execute,
 * Flow methods re-run their query whenever the files table changes, and the two paging methods
 * give their query to a LimitOffsetPagingSource.
 */
package drive.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.rennedex.works.drive.database.model.FileEntity;

import converters.StatusSetConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import app.drive.list.FileTreeListData;
import app.drive.list.ListData;

/**
 * Every write statement and the upsert adapter are built once in the constructor and shared by all
 * calls on this instance. A SharedSQLiteStatement hands its cached compiled statement to one
 * caller at a time and compiles a fresh one when that statement is already in use, so concurrent
 * calls do not share bindings. A caller must release what it acquires, or that caching is lost.
 */
@SuppressWarnings("unchecked")
public final class FileDaoImpl implements FileDao {
  /**
   * Runs every query and transaction in this class, and tracks changes to the files table for the
   * flows and paging sources, which is how they learn that a write happened.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Set<Status> into the text kept in the statuses column and turns that text back into a
   * set. The same instance serves every write and read, so a change to its format changes how
   * existing rows are read. It is created here rather than supplied by the database, which fits
   * getRequiredConverters returning an empty list.
   */
  private final StatusSetConverter statusConverter = new StatusSetConverter();

  /**
   * Deletes every row whose parentFileId equals the bound id. Only deleteFile uses it. It reaches
   * direct children only, because rows further down the tree have a different parentFileId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteChildren;

  /**
   * Deletes the one row whose fileId equals the bound id. Only markDirty uses it, so markDirty
   * removes the row and does not set a flag on it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFile;

  /**
   * Overwrites the statuses text of one row. It is used by getFilesByStatus, which writes the set
   * it is given and returns nothing.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatuses;

  /**
   * Overwrites fileName for one row. It is used by renameFile, and parentFileName in the row's
   * children is not touched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileName;

  /**
   * Sets hasLink for one row to the bound 1 or 0. It is used by updateHasLink.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateHasLink;

  /**
   * Writes shared and shareMetaDataRootFileId together in one statement, so neither column can
   * change without the other. It is used by updateShared.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateShared;

  /**
   * Sets hasPermission to 1 and permissionFileId to the bound value. It is used by refreshFile,
   * which binds the row's own id to both placeholders.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePermission;

  /**
   * Points permissionFileId back at the row's own parentFileId. It is used by getFileSize and
   * undoes the permissionFileId change that refreshFile makes.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPermission;

  /**
   * Rewrites parentFileId for one row. It is used by moveFile.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateParent;

  /**
   * Empties the whole files table. It is used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Used by insertAll and insertArray to write whole entities. Each entity is inserted if it is
   * new and updated in place if its insert conflicts with an existing row.
   */
  private final EntityUpsertionAdapter<FileEntity> __upsertAdapterOfFileEntity;

  /**
   * Builds each statement object but compiles no SQL yet; each SharedSQLiteStatement compiles its
   * createQuery text when it is first acquired. Because the fields are final and set only here,
   * every method can use them without null checks.
   */
  public FileDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The only placeholder is the parent id. deleteFile binds it at index 1 before running the
    // statement.
    this.__preparedStmtOfDeleteChildren = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no row matching the parent id, the statement deletes nothing and raises no error.
        final String _query = "DELETE FROM files WHERE parentFileId = ?";
        return _query;
      }
    };
    // Keyed on fileId alone, so it deletes the row whatever its type. A folder's children stay in
    // the table with a parentFileId that now matches no row.
    this.__preparedStmtOfDeleteFile = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM files WHERE fileId = ?";
        return _query;
      }
    };
    // Index 1 is the serialized status text, which may be bound as NULL, and index 2 is the row
    // id. getFilesByStatus binds them in that order.
    this.__preparedStmtOfUpdateStatuses = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE files SET statuses = ? WHERE fileId = ?";
        return _query;
      }
    };
    // Index 1 is the new name and index 2 is the row id. A row that does not exist is left alone
    // without an error.
    this.__preparedStmtOfUpdateFileName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE files SET fileName = ? WHERE fileId = ?";
        return _query;
      }
    };
    // The value is bound as a long, so the column holds 1 or 0 after this update and never NULL.
    this.__preparedStmtOfUpdateHasLink = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE files SET hasLink = ? WHERE fileId = ?";
        return _query;
      }
    };
    // Parameters are shared, then the share root id, then fileId. updateShared binds indices 1, 2
    // and 3 in that order, so adding a column here shifts all of its bindings.
    this.__preparedStmtOfUpdateShared = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both columns are written from the same call. A NULL root id clears
        // shareMetaDataRootFileId even while shared is set to 1.
        final String _query = "UPDATE files SET shared = ?, shareMetaDataRootFileId = ? WHERE fileId = ?";
        return _query;
      }
    };
    // hasPermission is written as the literal 1 rather than a placeholder, so this statement can
    // only turn the flag on; nothing in this class turns it off again.
    this.__preparedStmtOfUpdatePermission = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first placeholder is the new permissionFileId and the second is the row's fileId.
        // With both equal, the row becomes its own permission source, which the list queries then
        // report as isPermissionFolder true.
        final String _query = "UPDATE files SET hasPermission = 1, permissionFileId = ? WHERE fileId = ?";
        return _query;
      }
    };
    // Takes one placeholder, the row's fileId. The new value comes from the row itself and not
    // from the caller.
    this.__preparedStmtOfClearPermission = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Copies the same row's parentFileId into permissionFileId. For example, a row f1 whose
        // parent is p ends with permissionFileId p. A row with a NULL parentFileId ends with NULL,
        // and hasPermission is left as it was.
        final String _query = "UPDATE files SET permissionFileId = parentFileId WHERE fileId = ?";
        return _query;
      }
    };
    // Index 1 is the new parent and index 2 is the moved row. Only parentFileId changes, so
    // parentFileName and permissionFileId keep their old values.
    this.__preparedStmtOfUpdateParent = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE files SET parentFileId = ? WHERE fileId = ?";
        return _query;
      }
    };
    // Without a WHERE clause, this removes every row in one statement, and then a single
    // invalidation reaches every flow and paging source.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A DELETE with no WHERE clause, so a table that is already empty is not an error.
        final String _query = "DELETE FROM files";
        return _query;
      }
    };
    // Pairs an insert adapter with an update adapter. For each entity, Room's upsert tries the
    // INSERT and, when it fails on a unique-constraint conflict, runs the UPDATE for that same
    // entity instead. Both bind methods below must fill the same 33 columns in the same order, or
    // a conflicting row would be rewritten with shifted values.
    this.__upsertAdapterOfFileEntity = new EntityUpsertionAdapter<FileEntity>(new EntityInsertionAdapter<FileEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists 33 columns and 33 placeholders. A column's position in this list is the index its
        // value is bound to in bind below, so adding, removing or reordering a column means
        // changing both places and the UPDATE text as well.
        return "INSERT INTO `files` (`fileId`,`parentFileId`,`fileName`,`parentFileName`,`fileSize`,`fileType`,`childFolderCount`,`hasComments`,`hasExif`,`hasThumbnail`,`hasPermission`,`permissionFileId`,`permissionType`,`resourceLocation`,`statuses`,`createdTime`,`modifiedTime`,`updateUser`,`downloadUrl`,`driveType`,`isRoot`,`syvaToId`,`solrezaDriveId`,`solrezaDriveType`,`shared`,`shareMetaDataRootFileId`,`sharedFolderMetaDataSharedFolderId`,`hasLink`,`linkMetaDataCreatedTime`,`linkMetaDataExpireTime`,`content`,`lastAccessedTime`,`localCreatedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the INSERT placeholders from one entity. Fields that may be null are checked and
      // bound with bindNull, because bindString and bindLong cannot take a null. The other fields
      // are bound directly, so the entity must supply non-null values for them.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileEntity entity) {
        // fileId, fileName, parentFileName, createdTime and modifiedTime are bound with no null
        // check, so an entity holding null in any of them fails here instead of storing NULL.
        statement.bindString(1, entity.getFileId());
        if (entity.getParentFileId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getParentFileId());
        }
        statement.bindString(3, entity.getFileName());
        statement.bindString(4, entity.getParentFileName());
        // fileSize is stored as a 64-bit integer, so sizes above the int range keep their full
        // value.
        statement.bindLong(5, entity.getFileSize());
        // The enum is stored as its constant name, for example FileType.IMAGE as the text IMAGE.
        // Renaming a constant therefore makes rows already stored under the old name unreadable.
        statement.bindString(6, __FileType_enumToString(entity.getFileType()));
        statement.bindLong(7, entity.getChildFolderCount());
        // Plain booleans are stored as 1 for true and 0 for false, and the readers treat any
        // non-zero value as true.
        final int _tmp = entity.hasComments() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.hasExif() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.hasThumbnail() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final int _tmp_3 = entity.hasPermission() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        if (entity.getPermissionFileId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPermissionFileId());
        }
        // permissionType must be non-null, because the string converter switches on it and cannot
        // return NULL.
        statement.bindString(13, __PermissionType_enumToString(entity.getPermissionType()));
        statement.bindLong(14, entity.getResourceLocation());
        // The status set is serialized before binding. If the converter returns null, the column
        // stores NULL, and the FileEntity readers in this class then depend on how the converter
        // parses NULL.
        final String _tmp_4 = statusConverter.serializeStatuses(entity.getStatuses());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_4);
        }
        // createdTime and modifiedTime are kept as text exactly as the entity holds them. No date
        // parsing happens here, so their ordering is text ordering.
        statement.bindString(16, entity.getCreatedTime());
        statement.bindString(17, entity.getModifiedTime());
        if (entity.getUpdateUser() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getUpdateUser());
        }
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getDownloadUrl());
        }
        // driveType is stored by constant name like the other enums, and a null driveType cannot
        // be stored through this path.
        statement.bindString(20, __DriveType_enumToString(entity.getDriveType()));
        final int _tmp_5 = entity.isRoot() ? 1 : 0;
        statement.bindLong(21, _tmp_5);
        if (entity.getSyvaToId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getSyvaToId());
        }
        if (entity.getSolrezaDriveId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSolrezaDriveId());
        }
        if (entity.getSolrezaDriveType() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getSolrezaDriveType());
        }
        // A nullable Boolean has three states: null is stored as NULL, true as 1 and false as 0,
        // so a reader can tell an unknown value from false.
        final Integer _tmp_6;
        if (entity.getShared() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = (entity.getShared() ? 1 : 0);
        }
        if (_tmp_6 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_6);
        }
        if (entity.getShareMetaDataRootFileId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getShareMetaDataRootFileId());
        }
        if (entity.getSharedFolderMetaDataSharedFolderId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getSharedFolderMetaDataSharedFolderId());
        }
        // hasLink uses the same three-state encoding as shared. The updateHasLink statement, by
        // contrast, can only write 1 or 0.
        final Integer _tmp_7;
        if (entity.getHasLink() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = (entity.getHasLink() ? 1 : 0);
        }
        if (_tmp_7 == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, _tmp_7);
        }
        if (entity.getLinkMetaDataCreatedTime() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getLinkMetaDataCreatedTime());
        }
        if (entity.getLinkMetaDataExpireTime() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getLinkMetaDataExpireTime());
        }
        if (entity.getContent() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getContent());
        }
        if (entity.getLastAccessedTime() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getLastAccessedTime());
        }
        // localCreatedTime is a nullable Long stored as an integer. It is the sort key of
        // getPagingChildrenAll, so a NULL here moves the row to the end of that list.
        if (entity.getLocalCreatedTime() == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, entity.getLocalCreatedTime());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<FileEntity>(__db) {
      // The update half of the upsert. It runs only for an entity whose INSERT hit a conflict, and
      // it overwrites every column of the matched row.
      @Override
      @NonNull
      protected String createQuery() {
        // Has 34 placeholders: 33 in SET, in the same order as the INSERT, and the 34th in the
        // WHERE clause, which picks the row by fileId.
        return "UPDATE `files` SET `fileId` = ?,`parentFileId` = ?,`fileName` = ?,`parentFileName` = ?,`fileSize` = ?,`fileType` = ?,`childFolderCount` = ?,`hasComments` = ?,`hasExif` = ?,`hasThumbnail` = ?,`hasPermission` = ?,`permissionFileId` = ?,`permissionType` = ?,`resourceLocation` = ?,`statuses` = ?,`createdTime` = ?,`modifiedTime` = ?,`updateUser` = ?,`downloadUrl` = ?,`driveType` = ?,`isRoot` = ?,`syvaToId` = ?,`solrezaDriveId` = ?,`solrezaDriveType` = ?,`shared` = ?,`shareMetaDataRootFileId` = ?,`sharedFolderMetaDataSharedFolderId` = ?,`hasLink` = ?,`linkMetaDataCreatedTime` = ?,`linkMetaDataExpireTime` = ?,`content` = ?,`lastAccessedTime` = ?,`localCreatedTime` = ? WHERE `fileId` = ?";
      }

      // Indices 1 to 33 are bound exactly as in the insert bind, so a value changed in one of the
      // two methods must be changed in the other.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileEntity entity) {
        // fileId is also written into the SET list. Because the WHERE clause matches the same
        // value, the key is rewritten unchanged.
        statement.bindString(1, entity.getFileId());
        if (entity.getParentFileId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getParentFileId());
        }
        statement.bindString(3, entity.getFileName());
        statement.bindString(4, entity.getParentFileName());
        statement.bindLong(5, entity.getFileSize());
        statement.bindString(6, __FileType_enumToString(entity.getFileType()));
        statement.bindLong(7, entity.getChildFolderCount());
        final int _tmp = entity.hasComments() ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1 = entity.hasExif() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.hasThumbnail() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final int _tmp_3 = entity.hasPermission() ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        if (entity.getPermissionFileId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPermissionFileId());
        }
        statement.bindString(13, __PermissionType_enumToString(entity.getPermissionType()));
        statement.bindLong(14, entity.getResourceLocation());
        final String _tmp_4 = statusConverter.serializeStatuses(entity.getStatuses());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_4);
        }
        statement.bindString(16, entity.getCreatedTime());
        statement.bindString(17, entity.getModifiedTime());
        if (entity.getUpdateUser() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getUpdateUser());
        }
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getDownloadUrl());
        }
        statement.bindString(20, __DriveType_enumToString(entity.getDriveType()));
        final int _tmp_5 = entity.isRoot() ? 1 : 0;
        statement.bindLong(21, _tmp_5);
        if (entity.getSyvaToId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getSyvaToId());
        }
        if (entity.getSolrezaDriveId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getSolrezaDriveId());
        }
        if (entity.getSolrezaDriveType() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getSolrezaDriveType());
        }
        final Integer _tmp_6;
        if (entity.getShared() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = (entity.getShared() ? 1 : 0);
        }
        if (_tmp_6 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_6);
        }
        if (entity.getShareMetaDataRootFileId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getShareMetaDataRootFileId());
        }
        if (entity.getSharedFolderMetaDataSharedFolderId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getSharedFolderMetaDataSharedFolderId());
        }
        final Integer _tmp_7;
        if (entity.getHasLink() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = (entity.getHasLink() ? 1 : 0);
        }
        if (_tmp_7 == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, _tmp_7);
        }
        if (entity.getLinkMetaDataCreatedTime() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getLinkMetaDataCreatedTime());
        }
        if (entity.getLinkMetaDataExpireTime() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getLinkMetaDataExpireTime());
        }
        if (entity.getContent() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getContent());
        }
        if (entity.getLastAccessedTime() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getLastAccessedTime());
        }
        if (entity.getLocalCreatedTime() == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, entity.getLocalCreatedTime());
        }
        // The WHERE key is taken from the same entity as index 1. An entity therefore updates only
        // the row that already has its own fileId.
        statement.bindString(34, entity.getFileId());
      }
    });
  }

  /**
   * Emits the number of direct children of a parent, leaving out children whose permissionType
   * equals the given one and children whose statuses text contains MALWARE. For example, a parent
   * with children of types READ, NONE and WRITE, called with NONE and no flagged statuses, emits
   * 2. It emits again after every committed change to files.
   */
  @Override
  @NonNull
  public Flow<Integer> observeChildren(final String parentFileId,
      final PermissionType permissionType) {
    // In SQLite, LIKE ignores case for ASCII letters, so malware in lower case is excluded as
    // well. A row with NULL statuses makes NOT LIKE yield NULL, so that row is not counted either.
    final String _sql = "SELECT COUNT(*) FROM files WHERE parentFileId = ? AND permissionType != ? AND statuses NOT LIKE '%MALWARE%'";
    final int _argCount = 2;
    // The query is taken from Room's pool sized for two arguments. It stays bound for the whole
    // life of the flow, because every emission runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentFileId);
    _argIndex = 2;
    // The enum is bound by its stored name, so the comparison is between two texts, for example
    // permissionType != 'NONE'.
    _statement.bindString(_argIndex, __PermissionType_enumToString(permissionType));
    // createFlow runs the callable once at collection and again whenever the invalidation tracker
    // reports a change to the listed files table. The false flag means each run is not wrapped in
    // a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"files"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // The cursor comes from the same bound statement every time, so a re-run reflects the
        // table as it is at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always produces exactly one row, so the branch that returns 0 only guards
          // against a cursor with no rows.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to the pool only when the callable is garbage-collected. Releasing it
      // after one run would let the pool rebind it for another query while the flow still needs
      // it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the count of all direct children of a parent, with no permission or status filter, so it
   * can be larger than observeChildren for the same parent.
   */
  @Override
  @NonNull
  public Flow<Integer> observeChildCount(final String parentFileId) {
    // Rows with a NULL parentFileId never match a bound id, so roots are not counted as anyone's
    // children.
    final String _sql = "SELECT COUNT(*) FROM files WHERE parentFileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentFileId);
    // Takes part in the same invalidation as the other flows: any write to files, even to an
    // unrelated row, makes it query and emit again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"files"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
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

  /**
   * Moves a row under a new parent by rewriting only parentFileId. The row's children keep
   * pointing at it, so the whole subtree moves with it. Nothing checks that the new parent exists
   * or that the move creates no cycle.
   */
  @Override
  public Object moveFile(final String fileId, final String parentFileId, final Continuation<? super Unit> $completion) {
    // The true flag runs the callable inside a Room transaction on its transaction dispatcher. The
    // begin and end pair below nests inside that transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound before the try. The outer finally always releases
        // it, even when the update throws, so later callers can reuse the compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateParent.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, parentFileId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, fileId);
        try {
          // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
          // rolls the update back, so no half-done update is ever committed.
          __db.beginTransaction();
          try {
            // Zero matched rows is not an error, so moving an id that is not stored changes
            // nothing and still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release runs after endTransaction because the finally blocks unwind from the inside
          // out, so the statement is not given back while it may still be executing.
          __preparedStmtOfUpdateParent.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Clears every row in one transaction. Every open flow then re-queries and emits its empty
   * result: 0 for the counts and null for the single-row flows.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Nothing is bound, because the DELETE has no placeholders.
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

  /**
   * Upserts the whole list inside one transaction, so a failure on any entity rolls back the
   * entities written before it. An empty list writes nothing and still commits.
   */
  @Override
  public Object insertAll(final List<FileEntity> entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Begins its own transaction inside the one opened by execute. The adapter then runs one
        // INSERT or UPDATE per entity without a commit between them.
        __db.beginTransaction();
        try {
          // For each entity, the insert is tried first and the update runs only on a conflict. A
          // list holding two entities with the same fileId therefore ends with the values of the
          // later one.
          __upsertAdapterOfFileEntity.upsert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Loads one complete row by fileId and resumes the caller with a FileEntity, or with null when
   * no row matches.
   */
  @Override
  public Object getFile(final String fileId,
      final Continuation<? super FileEntity> $completion) {
    final String _sql = "SELECT * FROM files WHERE fileId = ?";
    final int _argCount = 1;
    // Unlike the flows, this query runs once, so it is released in the finally below right after
    // use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    // The signal lets cancelling the calling coroutine abort a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag keeps this read outside any transaction, so it sees whatever has been
    // committed when it runs.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileEntity>() {
      @Override
      @Nullable
      public FileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because SELECT * returns them in table order.
          // getColumnIndexOrThrow fails at once if the table lacks a column, for example after a
          // schema change with no migration.
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childFolderCount");
          final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComments");
          final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExif");
          final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnail");
          final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPermission");
          final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionFileId");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
          final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
          final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoot");
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
          final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareMetaDataRootFileId");
          final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderMetaDataSharedFolderId");
          final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLink");
          final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataCreatedTime");
          final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataExpireTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
          final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedTime");
          // Stays null unless a row was found, and null is what the caller receives in that case.
          final FileEntity _result;
          // Only the first row is read. If several rows matched, the others would be ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpFileId;
            // Columns that the insert always binds with a value are read with no isNull check.
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final String _tmpParentFileId;
            // Nullable text columns are checked first so that a stored NULL becomes a Java null
            // and not some default value.
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpParentFileName;
            _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            // The stored name is turned back into a constant. Text that matches no constant makes
            // the whole load throw IllegalArgumentException.
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(_cursorIndexOfFileType));
            final int _tmpChildFolderCount;
            _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
            final boolean _tmpHasComments;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasComments);
            // Any non-zero stored value counts as true, for example 2 is read as true, and 0 as
            // false.
            _tmpHasComments = _tmp != 0;
            final boolean _tmpHasExif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasExif);
            _tmpHasExif = _tmp_1 != 0;
            final boolean _tmpHasThumbnail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            _tmpHasThumbnail = _tmp_2 != 0;
            final boolean _tmpHasPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPermission);
            _tmpHasPermission = _tmp_3 != 0;
            final String _tmpPermissionFileId;
            if (_cursor.isNull(_cursorIndexOfPermissionFileId)) {
              _tmpPermissionFileId = null;
            } else {
              _tmpPermissionFileId = _cursor.getString(_cursorIndexOfPermissionFileId);
            }
            final PermissionType _tmpPermissionType;
            _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(_cursorIndexOfPermissionType));
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            // The raw statuses text is read first, with NULL kept as null, and then given to the
            // converter.
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set<Status> _tmpStatuses_1;
            final String _tmp_4;
            _tmp_4 = _tmpStatuses;
            // The converter turns the stored text back into a set of statuses.
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_4);
            // FileEntity requires a non-null status set. If the converter returns null for the
            // stored text, the whole load fails here instead of building an entity with a null
            // set.
            if (_tmpStatuses_1 == null) {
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
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_5 != 0;
            final String _tmpSyvaToId;
            if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
              _tmpSyvaToId = null;
            } else {
              _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            }
            final String _tmpSolrezaDriveId;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
              _tmpSolrezaDriveId = null;
            } else {
              _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            }
            final String _tmpSolrezaDriveType;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
              _tmpSolrezaDriveType = null;
            } else {
              _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
            }
            // shared is read back in three states. NULL stays null instead of becoming false,
            // which mirrors how the bind methods write it.
            final Boolean _tmpShared;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_6 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_6 != 0;
            }
            final String _tmpShareMetaDataRootFileId;
            if (_cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
              _tmpShareMetaDataRootFileId = null;
            } else {
              _tmpShareMetaDataRootFileId = _cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
            }
            final String _tmpSharedFolderMetaDataSharedFolderId;
            if (_cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
              _tmpSharedFolderMetaDataSharedFolderId = null;
            } else {
              _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
            }
            final Boolean _tmpHasLink;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasLink)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasLink);
            }
            if (_tmp_7 == null) {
              _tmpHasLink = null;
            } else {
              _tmpHasLink = _tmp_7 != 0;
            }
            final String _tmpLinkMetaDataCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
              _tmpLinkMetaDataCreatedTime = null;
            } else {
              _tmpLinkMetaDataCreatedTime = _cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
            }
            final String _tmpLinkMetaDataExpireTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
              _tmpLinkMetaDataExpireTime = null;
            } else {
              _tmpLinkMetaDataExpireTime = _cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
            }
            // Read as a Long and not a long, so a row written with no local creation time returns
            // null and not 0.
            final Long _tmpLocalCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
              _tmpLocalCreatedTime = null;
            } else {
              _tmpLocalCreatedTime = _cursor.getLong(_cursorIndexOfLocalCreatedTime);
            }
            // The arguments follow the FileEntity constructor's parameter order. Since many
            // neighbouring parameters share a type, a swap would still compile, so the order must
            // be kept by hand.
            _result = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, because the cursor still refers to
          // the query while it is open.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads one row as a ListData projection in place of a full entity, with a few columns computed
   * in SQL. Resumes with null when no row has the id.
   */
  @Override
  public Object getListItem(final String fileId,
      final Continuation<? super ListData> $completion) {
    // isPermissionFolder is computed in SQL: permissionFileId == fileId is 1 when they are equal,
    // for example f1 and f1, and 0 for f0 and f1. When permissionFileId is NULL it is NULL, which
    // Android's cursor window reads as 0, so false. shared is renamed to isMyDriveShared, and
    // membersOnly is the constant 0.
    final String _sql = "SELECT fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly FROM files WHERE fileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    // Cancelling the caller aborts the query through this signal, the same way as in getFile.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ListData>() {
      @Override
      @Nullable
      public ListData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ListData _result;
          // Columns are read by fixed position in SELECT order, from 0 for id up to 16 for
          // hasLink. Reordering the SELECT list without changing these indices would mix up
          // fields.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpFileType;
            // fileType is read with no null check, so the stored text must always be one of the
            // FileType constant names.
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(3));
            // hasThumbnail is given to ListData as a nullable Boolean, so a NULL column becomes
            // null here, while the FileEntity readers turn it into false.
            final Boolean _tmpHasThumbnail;
            final Integer _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(4);
            }
            if (_tmp == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp != 0;
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(5)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(5);
            }
            // No isNull check here, so a NULL comparison result is read as 0 and gives false, as
            // worked through on the SELECT above.
            final boolean _tmpIsPermissionFolder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(6);
            _tmpIsPermissionFolder = _tmp_1 != 0;
            final PermissionType _tmpPermissionType;
            // permissionType has an isNull check in this projection, so ListData may receive a
            // null permission type, although the entity readers never produce one.
            if (_cursor.isNull(7)) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(7));
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(8);
            final String _tmpStatuses;
            if (_cursor.isNull(9)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(9);
            }
            // The status text is converted with no non-null check, unlike the FileEntity readers,
            // so ListData receives whatever the converter returns, null included.
            final Set<Status> _tmpStatuses_1;
            final String _tmp_2;
            _tmp_2 = _tmpStatuses;
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_2);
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
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(13));
            final boolean _tmpIsRoot;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(14);
            _tmpIsRoot = _tmp_3 != 0;
            // Read with no isNull check, so a NULL shared arrives here as false, while FileEntity
            // keeps it as null.
            final boolean _tmpIsMyDriveShared;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(15);
            _tmpIsMyDriveShared = _tmp_4 != 0;
            final boolean _tmpHasLink;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(16);
            _tmpHasLink = _tmp_5 != 0;
            // The five trailing nulls fill ListData fields that this query does not select. Only
            // the first seventeen values come from the row.
            _result = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,null);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The query is released after its single run.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the direct children of the given id and leaves the row with that id in place.
   * Grandchildren stay in the table with a parentFileId that now points at a row that still
   * exists.
   */
  @Override
  public Object deleteFile(final String parentFileId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The only argument is bound before the transaction begins, so an invalid binding fails
        // before any transaction is opened.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChildren.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, parentFileId);
        try {
          __db.beginTransaction();
          try {
            // This triggers one invalidation, however many children were removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteChildren.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Does the same as insertAll for an array instead of a list, in one transaction, so a failure
   * rolls back every entity written before it.
   */
  @Override
  public Object insertArray(final FileEntity[] entities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter handles the array directly, with the same insert-then-update fallback for
          // each element.
          __upsertAdapterOfFileEntity.upsert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Finds the root row (isRoot = 1) of the solreza drive with this id. It returns null when there
   * is none. If several rows match, only the first is returned, and with no ORDER BY that row is
   * not defined.
   */
  @Override
  public Object getBySolreza(final String solrezaDriveId,
      final Continuation<? super FileEntity> $completion) {
    // Matching on isRoot = 1 leaves out rows that share the drive id but are not marked as roots.
    final String _sql = "SELECT * FROM files WHERE solrezaDriveId = ? AND isRoot = 1";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null id would fail at bindString, so callers must pass a real id.
    _statement.bindString(_argIndex, solrezaDriveId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileEntity>() {
      @Override
      @Nullable
      public FileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions are looked up by name for the same reason as in getFile: SELECT * follows
          // the table's column order and not a fixed list.
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childFolderCount");
          final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComments");
          final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExif");
          final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnail");
          final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPermission");
          final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionFileId");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
          final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
          final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoot");
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
          final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareMetaDataRootFileId");
          final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderMetaDataSharedFolderId");
          final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLink");
          final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataCreatedTime");
          final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataExpireTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
          final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedTime");
          final FileEntity _result;
          // Only the first matching root row is turned into an entity; when no row matches, the
          // result stays null.
          if (_cursor.moveToFirst()) {
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final String _tmpParentFileId;
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpParentFileName;
            _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(_cursorIndexOfFileType));
            final int _tmpChildFolderCount;
            _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
            final boolean _tmpHasComments;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasComments);
            _tmpHasComments = _tmp != 0;
            final boolean _tmpHasExif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasExif);
            _tmpHasExif = _tmp_1 != 0;
            final boolean _tmpHasThumbnail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            _tmpHasThumbnail = _tmp_2 != 0;
            final boolean _tmpHasPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPermission);
            _tmpHasPermission = _tmp_3 != 0;
            final String _tmpPermissionFileId;
            if (_cursor.isNull(_cursorIndexOfPermissionFileId)) {
              _tmpPermissionFileId = null;
            } else {
              _tmpPermissionFileId = _cursor.getString(_cursorIndexOfPermissionFileId);
            }
            final PermissionType _tmpPermissionType;
            _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(_cursorIndexOfPermissionType));
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set<Status> _tmpStatuses_1;
            final String _tmp_4;
            _tmp_4 = _tmpStatuses;
            // The same converter path as getFile, so a status text that the converter maps to null
            // makes this lookup throw as well.
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_4);
            if (_tmpStatuses_1 == null) {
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
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_5 != 0;
            final String _tmpSyvaToId;
            if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
              _tmpSyvaToId = null;
            } else {
              _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            }
            final String _tmpSolrezaDriveId;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
              _tmpSolrezaDriveId = null;
            } else {
              _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            }
            final String _tmpSolrezaDriveType;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
              _tmpSolrezaDriveType = null;
            } else {
              _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
            }
            final Boolean _tmpShared;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_6 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_6 != 0;
            }
            final String _tmpShareMetaDataRootFileId;
            if (_cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
              _tmpShareMetaDataRootFileId = null;
            } else {
              _tmpShareMetaDataRootFileId = _cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
            }
            final String _tmpSharedFolderMetaDataSharedFolderId;
            if (_cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
              _tmpSharedFolderMetaDataSharedFolderId = null;
            } else {
              _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
            }
            final Boolean _tmpHasLink;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasLink)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasLink);
            }
            if (_tmp_7 == null) {
              _tmpHasLink = null;
            } else {
              _tmpHasLink = _tmp_7 != 0;
            }
            final String _tmpLinkMetaDataCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
              _tmpLinkMetaDataCreatedTime = null;
            } else {
              _tmpLinkMetaDataCreatedTime = _cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
            }
            final String _tmpLinkMetaDataExpireTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
              _tmpLinkMetaDataExpireTime = null;
            } else {
              _tmpLinkMetaDataExpireTime = _cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
            }
            final Long _tmpLocalCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
              _tmpLocalCreatedTime = null;
            } else {
              _tmpLocalCreatedTime = _cursor.getLong(_cursorIndexOfLocalCreatedTime);
            }
            // The entity is assembled in FileEntity's constructor order, the same as every other
            // full-row reader in this class.
            _result = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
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

  /**
   * Deletes the row with the given fileId. Unlike the other writes, this runs on the calling
   * thread and blocks until it is done, without going through a coroutine.
   */
  @Override
  public void markDirty(final String fileId) {
    // Throws if called from a coroutine context taken from a suspending transaction, where a
    // blocking call on another thread could wait forever for the database.
    this.__db.assertNotSuspendingTransaction();
    // Acquiring the shared statement here means two threads calling at once each get a compiled
    // statement of their own.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, fileId);
    try {
      // Room's beginTransaction also refuses to run on the main thread unless the database allows
      // main-thread queries, so callers must be on a background thread.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released even when the delete throws, so the next call can reuse the
      // compiled statement.
      __preparedStmtOfDeleteFile.release(_stmt);
    }
  }

  /**
   * Resumes with the parentFileId of the given row, and not the row itself. It gives null both
   * when the row is missing and when the row has no parent, so callers cannot tell these two cases
   * apart.
   */
  @Override
  public Object getFileOrNull(final String fileId,
      final Continuation<? super String> $completion) {
    // Selects a single column, so the result is read from position 0.
    final String _sql = "SELECT parentFileId FROM files WHERE fileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // No row means null, the same value as a stored NULL parent.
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

  /**
   * Emits a small tree projection of one row and emits again after every committed change to
   * files. It emits null while the row does not exist, for example after markDirty deletes it.
   */
  @Override
  @NonNull
  public Flow<FileTreeListData> observeFile(final String fileId) {
    // The same projection as getDownloadState. This version stays subscribed instead of reading
    // once.
    final String _sql = "SELECT fileId as id, parentFileId, resourceLocation, fileName, driveType FROM files WHERE fileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    // Like the other flows, it re-queries on any change to the files table, not only on changes to
    // this row, so it can emit the same value more than once.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"files"}, new Callable<FileTreeListData>() {
      @Override
      @Nullable
      public FileTreeListData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The indices are fixed because the SELECT list is explicit: id is 0 and driveType is 4.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfParentFileId = 1;
          final int _cursorIndexOfResourceLocation = 2;
          final int _cursorIndexOfFileName = 3;
          final int _cursorIndexOfDriveType = 4;
          final FileTreeListData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // id and fileName are read as nullable here even though the insert always binds them,
            // so FileTreeListData accepts nulls for them.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentFileId;
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final DriveType _tmpDriveType;
            // driveType is converted with no null check, so the stored name must match a DriveType
            // constant or the emission fails.
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            _result = new FileTreeListData(_tmpId,_tmpParentFileId,_tmpResourceLocation,_tmpFileName,_tmpDriveType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The flow's query is released back to the pool only when the callable is collected, for the
      // same reason as in observeChildren.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Resumes with the ids of a parent's direct children that are not folders. Despite the general
   * name, it returns ids only, not rows.
   */
  @Override
  public Object getChildren(final String parentFileId, final Continuation<? super List<String>> $completion) {
    // The literal FOLDER must match what __FileType_enumToString writes for FileType.FOLDER.
    // Renaming that constant would make this filter let folders through.
    final String _sql = "SELECT fileId FROM files WHERE parentFileId = ? AND fileType != 'FOLDER'";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentFileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor's row count and starts empty, so a parent with no
          // file children gives an empty list and never null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          // moveToNext visits every row once, in the order SQLite returns them, because the query
          // has no ORDER BY.
          while (_cursor.moveToNext()) {
            final String _item;
            // The isNull check lets the list hold a null entry for a NULL fileId instead of
            // failing.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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

  /**
   * Sets the shared flag and the share root id of one row together in a single transaction.
   */
  @Override
  public Object updateShared(final String fileId, final boolean shared,
      final String shareMetaDataRootFileId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShared.acquire();
        int _argIndex = 1;
        // The boolean becomes 1 or 0, so this path cannot store NULL in shared, while the upsert
        // can.
        final int _tmp = shared ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null root id is stored as NULL, which clears any earlier value.
        if (shareMetaDataRootFileId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, shareMetaDataRootFileId);
        }
        _argIndex = 3;
        // The row id goes last, at index 3, matching the WHERE placeholder in the prepared UPDATE.
        _stmt.bindString(_argIndex, fileId);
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
          __preparedStmtOfUpdateShared.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Finds the root row (isRoot = 1) whose shared-folder id matches, or resumes with null. With
   * several matches, only the first row that SQLite returns is used.
   */
  @Override
  public Object getBySharedFolder(final String sharedFolderId,
      final Continuation<? super FileEntity> $completion) {
    // Both conditions must hold, so a non-root row carrying the same shared-folder id is never
    // returned.
    final String _sql = "SELECT * FROM files WHERE sharedFolderMetaDataSharedFolderId = ? AND isRoot = 1";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sharedFolderId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileEntity>() {
      @Override
      @Nullable
      public FileEntity call() throws Exception {
        // The cursor holds every column of the table because of SELECT *; the lines that follow
        // locate each column by name.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childFolderCount");
          final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComments");
          final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExif");
          final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnail");
          final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPermission");
          final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionFileId");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
          final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
          final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoot");
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
          final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareMetaDataRootFileId");
          final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderMetaDataSharedFolderId");
          final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLink");
          final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataCreatedTime");
          final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataExpireTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
          final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedTime");
          final FileEntity _result;
          // Only the first row is read, the same as in getBySolreza, and anything after it is
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final String _tmpParentFileId;
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpParentFileName;
            _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(_cursorIndexOfFileType));
            final int _tmpChildFolderCount;
            _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
            final boolean _tmpHasComments;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasComments);
            _tmpHasComments = _tmp != 0;
            final boolean _tmpHasExif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasExif);
            _tmpHasExif = _tmp_1 != 0;
            final boolean _tmpHasThumbnail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            _tmpHasThumbnail = _tmp_2 != 0;
            final boolean _tmpHasPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPermission);
            _tmpHasPermission = _tmp_3 != 0;
            final String _tmpPermissionFileId;
            if (_cursor.isNull(_cursorIndexOfPermissionFileId)) {
              _tmpPermissionFileId = null;
            } else {
              _tmpPermissionFileId = _cursor.getString(_cursorIndexOfPermissionFileId);
            }
            final PermissionType _tmpPermissionType;
            _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(_cursorIndexOfPermissionType));
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set<Status> _tmpStatuses_1;
            final String _tmp_4;
            _tmp_4 = _tmpStatuses;
            // The stored status text goes through the shared converter. A null result is rejected
            // just below, so FileEntity never receives a null set.
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_4);
            if (_tmpStatuses_1 == null) {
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
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_5 != 0;
            final String _tmpSyvaToId;
            if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
              _tmpSyvaToId = null;
            } else {
              _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            }
            final String _tmpSolrezaDriveId;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
              _tmpSolrezaDriveId = null;
            } else {
              _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            }
            final String _tmpSolrezaDriveType;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
              _tmpSolrezaDriveType = null;
            } else {
              _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
            }
            final Boolean _tmpShared;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_6 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_6 != 0;
            }
            final String _tmpShareMetaDataRootFileId;
            if (_cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
              _tmpShareMetaDataRootFileId = null;
            } else {
              _tmpShareMetaDataRootFileId = _cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
            }
            final String _tmpSharedFolderMetaDataSharedFolderId;
            if (_cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
              _tmpSharedFolderMetaDataSharedFolderId = null;
            } else {
              _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
            }
            final Boolean _tmpHasLink;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasLink)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasLink);
            }
            if (_tmp_7 == null) {
              _tmpHasLink = null;
            } else {
              _tmpHasLink = _tmp_7 != 0;
            }
            final String _tmpLinkMetaDataCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
              _tmpLinkMetaDataCreatedTime = null;
            } else {
              _tmpLinkMetaDataCreatedTime = _cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
            }
            final String _tmpLinkMetaDataExpireTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
              _tmpLinkMetaDataExpireTime = null;
            } else {
              _tmpLinkMetaDataExpireTime = _cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
            }
            final Long _tmpLocalCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
              _tmpLocalCreatedTime = null;
            } else {
              _tmpLocalCreatedTime = _cursor.getLong(_cursorIndexOfLocalCreatedTime);
            }
            // Builds the entity from the values just read. Its constructor order is shared with
            // getFile and the other full-row readers.
            _result = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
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

  /**
   * Finds the root row (isRoot = 1) carrying this syvaToId, or resumes with null. It reads rows
   * exactly as getBySharedFolder does and differs only in the column it filters on.
   */
  @Override
  public Object getBySyvaTo(final String syvaToId,
      final Continuation<? super FileEntity> $completion) {
    // With no ORDER BY, if several root rows share the id, which one comes first depends on
    // SQLite.
    final String _sql = "SELECT * FROM files WHERE syvaToId = ? AND isRoot = 1";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, syvaToId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileEntity>() {
      @Override
      @Nullable
      public FileEntity call() throws Exception {
        // Runs on Room's query executor through execute, with the cancellation signal attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childFolderCount");
          final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComments");
          final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExif");
          final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnail");
          final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPermission");
          final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionFileId");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
          final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
          final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoot");
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
          final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareMetaDataRootFileId");
          final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderMetaDataSharedFolderId");
          final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLink");
          final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataCreatedTime");
          final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataExpireTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
          final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedTime");
          final FileEntity _result;
          // moveToFirst returns false on an empty result, which leaves the result null.
          if (_cursor.moveToFirst()) {
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final String _tmpParentFileId;
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpParentFileName;
            _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(_cursorIndexOfFileType));
            final int _tmpChildFolderCount;
            _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
            final boolean _tmpHasComments;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasComments);
            _tmpHasComments = _tmp != 0;
            final boolean _tmpHasExif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasExif);
            _tmpHasExif = _tmp_1 != 0;
            final boolean _tmpHasThumbnail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            _tmpHasThumbnail = _tmp_2 != 0;
            final boolean _tmpHasPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPermission);
            _tmpHasPermission = _tmp_3 != 0;
            final String _tmpPermissionFileId;
            if (_cursor.isNull(_cursorIndexOfPermissionFileId)) {
              _tmpPermissionFileId = null;
            } else {
              _tmpPermissionFileId = _cursor.getString(_cursorIndexOfPermissionFileId);
            }
            final PermissionType _tmpPermissionType;
            _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(_cursorIndexOfPermissionType));
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set<Status> _tmpStatuses_1;
            final String _tmp_4;
            _tmp_4 = _tmpStatuses;
            // The same status parsing as the other full-row readers, with the same non-null rule
            // right after it.
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_4);
            if (_tmpStatuses_1 == null) {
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
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_5 != 0;
            final String _tmpSyvaToId;
            if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
              _tmpSyvaToId = null;
            } else {
              _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            }
            final String _tmpSolrezaDriveId;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
              _tmpSolrezaDriveId = null;
            } else {
              _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            }
            final String _tmpSolrezaDriveType;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
              _tmpSolrezaDriveType = null;
            } else {
              _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
            }
            final Boolean _tmpShared;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_6 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_6 != 0;
            }
            final String _tmpShareMetaDataRootFileId;
            if (_cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
              _tmpShareMetaDataRootFileId = null;
            } else {
              _tmpShareMetaDataRootFileId = _cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
            }
            final String _tmpSharedFolderMetaDataSharedFolderId;
            if (_cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
              _tmpSharedFolderMetaDataSharedFolderId = null;
            } else {
              _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
            }
            final Boolean _tmpHasLink;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasLink)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasLink);
            }
            if (_tmp_7 == null) {
              _tmpHasLink = null;
            } else {
              _tmpHasLink = _tmp_7 != 0;
            }
            final String _tmpLinkMetaDataCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
              _tmpLinkMetaDataCreatedTime = null;
            } else {
              _tmpLinkMetaDataCreatedTime = _cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
            }
            final String _tmpLinkMetaDataExpireTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
              _tmpLinkMetaDataExpireTime = null;
            } else {
              _tmpLinkMetaDataExpireTime = _cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
            }
            final Long _tmpLocalCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
              _tmpLocalCreatedTime = null;
            } else {
              _tmpLocalCreatedTime = _cursor.getLong(_cursorIndexOfLocalCreatedTime);
            }
            // Builds the full entity, including the syvaToId column that the query just matched
            // on.
            _result = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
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

  /**
   * Resumes with the shareMetaDataRootFileId of one row, not a detail object. It gives null both
   * for a missing row and for a row whose share root is NULL.
   */
  @Override
  public Object getFileDetail(final String fileId,
      final Continuation<? super String> $completion) {
    // A single-column SELECT, read at position 0 below.
    final String _sql = "SELECT shareMetaDataRootFileId FROM files WHERE fileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // No row and a NULL value both end as null, so a caller cannot tell them apart.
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

  /**
   * Overwrites the statuses of one row with the given set and returns nothing. Despite the name,
   * it writes and does not query.
   */
  @Override
  public Object getFilesByStatus(final String fileId, final Set<Status> statuses,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The prepared statement is acquired before the try, and it is released in the outer
        // finally whatever happens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatuses.acquire();
        int _argIndex = 1;
        // The set is serialized with the same converter the readers use, so what is written here
        // can be read back by getFile.
        final String _tmp = statusConverter.serializeStatuses(statuses);
        // If the converter returns null for this set, the column is set to NULL instead of failing
        // here.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The row id is bound at index 2, matching the WHERE placeholder.
        _stmt.bindString(_argIndex, fileId);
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
          __preparedStmtOfUpdateStatuses.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets hasLink on one row to 1 or 0 in its own transaction. A missing row is left alone without
   * an error.
   */
  @Override
  public Object updateHasLink(final String fileId, final boolean hasLink,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasLink.acquire();
        int _argIndex = 1;
        // true becomes 1 and false becomes 0. This path cannot store a NULL, which the three-state
        // readers would return as null.
        final int _tmp = hasLink ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, fileId);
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
          __preparedStmtOfUpdateHasLink.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Reads the tree projection of one row once, where observeFile keeps watching. It resumes with
   * null when the row is missing.
   */
  @Override
  public Object getDownloadState(final String fileId,
      final Continuation<? super FileTreeListData> $completion) {
    // The same SELECT and column positions as observeFile, so the two methods return matching
    // objects for the same row.
    final String _sql = "SELECT fileId as id, parentFileId, resourceLocation, fileName, driveType FROM files WHERE fileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A one-shot read with a cancellation signal, so its query is released in the finally below
    // instead of in finalize.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FileTreeListData>() {
      @Override
      @Nullable
      public FileTreeListData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfParentFileId = 1;
          final int _cursorIndexOfResourceLocation = 2;
          final int _cursorIndexOfFileName = 3;
          final int _cursorIndexOfDriveType = 4;
          final FileTreeListData _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpParentFileId;
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            // Built the same way as in observeFile. id, parentFileId and fileName may be null,
            // while resourceLocation and driveType are always filled.
            _result = new FileTreeListData(_tmpId,_tmpParentFileId,_tmpResourceLocation,_tmpFileName,_tmpDriveType);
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

  /**
   * Makes a row its own permission source by setting hasPermission to 1 and permissionFileId to
   * the row's own id. For example, after refreshFile on f1, permissionFileId is f1, and the list
   * queries then report isPermissionFolder true for it.
   */
  @Override
  public Object refreshFile(final String fileId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePermission.acquire();
        int _argIndex = 1;
        // The same id is bound twice: index 1 is the value written into permissionFileId, and
        // index 2 is the WHERE key.
        _stmt.bindString(_argIndex, fileId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, fileId);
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
          __preparedStmtOfUpdatePermission.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Renames one row in its own transaction. Only fileName changes, and the parentFileName copies
   * in its children keep the old name.
   */
  @Override
  public Object renameFile(final String fileId, final String fileName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileName.acquire();
        int _argIndex = 1;
        // fileName is bound with bindString and no null check, so a null name fails at this
        // binding.
        _stmt.bindString(_argIndex, fileName);
        _argIndex = 2;
        _stmt.bindString(_argIndex, fileId);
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
   * Resumes with list projections of a parent's direct children whose permissionType differs from
   * the one given. Unlike observeChildren, it does not filter MALWARE statuses, so its size can
   * differ from that count.
   */
  @Override
  public Object getChildrenExcluding(final String parentFileId,
      final PermissionType permissionType, final Continuation<? super List<ListData>> $completion) {
    // The column list and aliases are the same as in getListItem, so the same fixed positions from
    // 0 to 16 apply. The rows come back in SQLite's order, because there is no ORDER BY.
    final String _sql = "SELECT fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly FROM files WHERE parentFileId = ? AND permissionType != ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentFileId);
    _argIndex = 2;
    // The excluded type is bound by its stored constant name.
    _statement.bindString(_argIndex, __PermissionType_enumToString(permissionType));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      @NonNull
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count. A parent with no matching children gives an empty list and
          // not null.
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
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(3));
            final Boolean _tmpHasThumbnail;
            final Integer _tmp;
            if (_cursor.isNull(4)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(4);
            }
            if (_tmp == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp != 0;
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(5)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(5);
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(6);
            _tmpIsPermissionFolder = _tmp_1 != 0;
            final PermissionType _tmpPermissionType;
            if (_cursor.isNull(7)) {
              _tmpPermissionType = null;
            } else {
              // A NULL permissionType becomes null here, while other values are converted by name
              // and unknown names throw.
              _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(7));
            }
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(8);
            final String _tmpStatuses;
            if (_cursor.isNull(9)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(9);
            }
            final Set<Status> _tmpStatuses_1;
            final String _tmp_2;
            _tmp_2 = _tmpStatuses;
            // As in getListItem, the converted set is passed on with no null check.
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_2);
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
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(13));
            final boolean _tmpIsRoot;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(14);
            _tmpIsRoot = _tmp_3 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(15);
            _tmpIsMyDriveShared = _tmp_4 != 0;
            final boolean _tmpHasLink;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(16);
            _tmpHasLink = _tmp_5 != 0;
            // Each row becomes its own ListData with the same five trailing nulls as the
            // single-row projection.
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,null);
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

  /**
   * Resets a row's permissionFileId to the row's own parentFileId, and leaves hasPermission
   * unchanged. Despite the name, it writes and does not read a size. For example, for f1 under p
   * after refreshFile, permissionFileId goes back from f1 to p, so isPermissionFolder becomes
   * false.
   */
  @Override
  public Object getFileSize(final String fileId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPermission.acquire();
        int _argIndex = 1;
        // Only the row id is bound, because the new value comes from the row's own parentFileId
        // column.
        _stmt.bindString(_argIndex, fileId);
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
          __preparedStmtOfClearPermission.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Pages through full entities for a parent's direct children that are not folders. It uses the
   * same FOLDER filter as getChildren.
   */
  @Override
  public PagingSource<Integer, FileEntity> getPagingChildren(final String parentFileId) {
    // The literal FOLDER ties this filter to the stored constant name, the same as in getChildren.
    final String _sql = "SELECT * FROM files WHERE parentFileId = ? AND fileType != 'FOLDER'";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentFileId);
    // LimitOffsetPagingSource runs the bound query with a LIMIT and OFFSET for each page. It
    // watches the files table and invalidates itself on a change, after which the paging library
    // asks for a fresh source. The statement belongs to this source from here on.
    return new LimitOffsetPagingSource<FileEntity>(_statement, __db, "files") {
      @Override
      @NonNull
      protected List<FileEntity> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(cursor, "fileId");
        final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileId");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(cursor, "parentFileName");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
        final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(cursor, "fileType");
        final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(cursor, "childFolderCount");
        final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(cursor, "hasComments");
        final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(cursor, "hasExif");
        final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(cursor, "hasThumbnail");
        final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(cursor, "hasPermission");
        final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(cursor, "permissionFileId");
        final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
        final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(cursor, "resourceLocation");
        final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(cursor, "statuses");
        final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
        final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(cursor, "modifiedTime");
        final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(cursor, "updateUser");
        final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
        final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "driveType");
        final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(cursor, "isRoot");
        final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(cursor, "syvaToId");
        final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(cursor, "solrezaDriveId");
        final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(cursor, "solrezaDriveType");
        final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(cursor, "shared");
        final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(cursor, "shareMetaDataRootFileId");
        final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(cursor, "sharedFolderMetaDataSharedFolderId");
        final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(cursor, "hasLink");
        final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "linkMetaDataCreatedTime");
        final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(cursor, "linkMetaDataExpireTime");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastAccessedTime");
        final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(cursor, "localCreatedTime");
        // Holds only the rows of the current page, so its size is at most the requested page size.
        final List<FileEntity> _result = new ArrayList<FileEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final FileEntity _item;
          final String _tmpFileId;
          _tmpFileId = cursor.getString(_cursorIndexOfFileId);
          final String _tmpParentFileId;
          if (cursor.isNull(_cursorIndexOfParentFileId)) {
            _tmpParentFileId = null;
          } else {
            _tmpParentFileId = cursor.getString(_cursorIndexOfParentFileId);
          }
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final String _tmpParentFileName;
          _tmpParentFileName = cursor.getString(_cursorIndexOfParentFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          _tmpFileType = __FileType_stringToEnum(cursor.getString(_cursorIndexOfFileType));
          final int _tmpChildFolderCount;
          _tmpChildFolderCount = cursor.getInt(_cursorIndexOfChildFolderCount);
          final boolean _tmpHasComments;
          final int _tmp;
          _tmp = cursor.getInt(_cursorIndexOfHasComments);
          _tmpHasComments = _tmp != 0;
          final boolean _tmpHasExif;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfHasExif);
          _tmpHasExif = _tmp_1 != 0;
          final boolean _tmpHasThumbnail;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfHasThumbnail);
          _tmpHasThumbnail = _tmp_2 != 0;
          final boolean _tmpHasPermission;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfHasPermission);
          _tmpHasPermission = _tmp_3 != 0;
          final String _tmpPermissionFileId;
          if (cursor.isNull(_cursorIndexOfPermissionFileId)) {
            _tmpPermissionFileId = null;
          } else {
            _tmpPermissionFileId = cursor.getString(_cursorIndexOfPermissionFileId);
          }
          final PermissionType _tmpPermissionType;
          _tmpPermissionType = __PermissionType_stringToEnum(cursor.getString(_cursorIndexOfPermissionType));
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final String _tmpStatuses;
          if (cursor.isNull(_cursorIndexOfStatuses)) {
            _tmpStatuses = null;
          } else {
            _tmpStatuses = cursor.getString(_cursorIndexOfStatuses);
          }
          final Set<Status> _tmpStatuses_1;
          final String _tmp_4;
          _tmp_4 = _tmpStatuses;
          _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_4);
          // A row whose statuses parse to null aborts loading the whole page, not only that row.
          if (_tmpStatuses_1 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Set<com.rennedex.works.drive.data.model.Status>', but it was NULL.");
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
          final String _tmpDownloadUrl;
          if (cursor.isNull(_cursorIndexOfDownloadUrl)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
          }
          final DriveType _tmpDriveType;
          _tmpDriveType = __DriveType_stringToEnum(cursor.getString(_cursorIndexOfDriveType));
          final boolean _tmpIsRoot;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_5 != 0;
          final String _tmpSyvaToId;
          if (cursor.isNull(_cursorIndexOfSyvaToId)) {
            _tmpSyvaToId = null;
          } else {
            _tmpSyvaToId = cursor.getString(_cursorIndexOfSyvaToId);
          }
          final String _tmpSolrezaDriveId;
          if (cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
            _tmpSolrezaDriveId = null;
          } else {
            _tmpSolrezaDriveId = cursor.getString(_cursorIndexOfSolrezaDriveId);
          }
          final String _tmpSolrezaDriveType;
          if (cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
            _tmpSolrezaDriveType = null;
          } else {
            _tmpSolrezaDriveType = cursor.getString(_cursorIndexOfSolrezaDriveType);
          }
          final Boolean _tmpShared;
          final Integer _tmp_6;
          if (cursor.isNull(_cursorIndexOfShared)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getInt(_cursorIndexOfShared);
          }
          if (_tmp_6 == null) {
            _tmpShared = null;
          } else {
            _tmpShared = _tmp_6 != 0;
          }
          final String _tmpShareMetaDataRootFileId;
          if (cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
            _tmpShareMetaDataRootFileId = null;
          } else {
            _tmpShareMetaDataRootFileId = cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
          }
          final String _tmpSharedFolderMetaDataSharedFolderId;
          if (cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
            _tmpSharedFolderMetaDataSharedFolderId = null;
          } else {
            _tmpSharedFolderMetaDataSharedFolderId = cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
          }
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
          final String _tmpLinkMetaDataCreatedTime;
          if (cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
            _tmpLinkMetaDataCreatedTime = null;
          } else {
            _tmpLinkMetaDataCreatedTime = cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
          }
          final String _tmpLinkMetaDataExpireTime;
          if (cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
            _tmpLinkMetaDataExpireTime = null;
          } else {
            _tmpLinkMetaDataExpireTime = cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
          }
          final String _tmpContent;
          if (cursor.isNull(_cursorIndexOfContent)) {
            _tmpContent = null;
          } else {
            _tmpContent = cursor.getString(_cursorIndexOfContent);
          }
          final String _tmpLastAccessedTime;
          if (cursor.isNull(_cursorIndexOfLastAccessedTime)) {
            _tmpLastAccessedTime = null;
          } else {
            _tmpLastAccessedTime = cursor.getString(_cursorIndexOfLastAccessedTime);
          }
          final Long _tmpLocalCreatedTime;
          if (cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
            _tmpLocalCreatedTime = null;
          } else {
            _tmpLocalCreatedTime = cursor.getLong(_cursorIndexOfLocalCreatedTime);
          }
          // Each row becomes a full entity, built in the same constructor order as the single-row
          // readers.
          _item = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Emits the full entity for one id, and again after each committed change to files. It emits
   * null while no such row exists.
   */
  @Override
  @NonNull
  public Flow<FileEntity> observeFileById(final String fileId) {
    final String _sql = "SELECT * FROM files WHERE fileId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileId);
    // The query is bound once and reused for every emission, which is why it is released in
    // finalize below and not after each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"files"}, new Callable<FileEntity>() {
      @Override
      @Nullable
      public FileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfParentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfParentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFileName");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfChildFolderCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childFolderCount");
          final int _cursorIndexOfHasComments = CursorUtil.getColumnIndexOrThrow(_cursor, "hasComments");
          final int _cursorIndexOfHasExif = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExif");
          final int _cursorIndexOfHasThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasThumbnail");
          final int _cursorIndexOfHasPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPermission");
          final int _cursorIndexOfPermissionFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionFileId");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfStatuses = CursorUtil.getColumnIndexOrThrow(_cursor, "statuses");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "updateUser");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
          final int _cursorIndexOfDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "driveType");
          final int _cursorIndexOfIsRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoot");
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
          final int _cursorIndexOfSolrezaDriveType = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveType");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfShareMetaDataRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareMetaDataRootFileId");
          final int _cursorIndexOfSharedFolderMetaDataSharedFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFolderMetaDataSharedFolderId");
          final int _cursorIndexOfHasLink = CursorUtil.getColumnIndexOrThrow(_cursor, "hasLink");
          final int _cursorIndexOfLinkMetaDataCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataCreatedTime");
          final int _cursorIndexOfLinkMetaDataExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "linkMetaDataExpireTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfLastAccessedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessedTime");
          final int _cursorIndexOfLocalCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedTime");
          final FileEntity _result;
          // After the row is deleted, the next run finds no row and emits null instead of ending
          // the flow.
          if (_cursor.moveToFirst()) {
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            final String _tmpParentFileId;
            if (_cursor.isNull(_cursorIndexOfParentFileId)) {
              _tmpParentFileId = null;
            } else {
              _tmpParentFileId = _cursor.getString(_cursorIndexOfParentFileId);
            }
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpParentFileName;
            _tmpParentFileName = _cursor.getString(_cursorIndexOfParentFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            _tmpFileType = __FileType_stringToEnum(_cursor.getString(_cursorIndexOfFileType));
            final int _tmpChildFolderCount;
            _tmpChildFolderCount = _cursor.getInt(_cursorIndexOfChildFolderCount);
            final boolean _tmpHasComments;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasComments);
            _tmpHasComments = _tmp != 0;
            final boolean _tmpHasExif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasExif);
            _tmpHasExif = _tmp_1 != 0;
            final boolean _tmpHasThumbnail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            _tmpHasThumbnail = _tmp_2 != 0;
            final boolean _tmpHasPermission;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasPermission);
            _tmpHasPermission = _tmp_3 != 0;
            final String _tmpPermissionFileId;
            if (_cursor.isNull(_cursorIndexOfPermissionFileId)) {
              _tmpPermissionFileId = null;
            } else {
              _tmpPermissionFileId = _cursor.getString(_cursorIndexOfPermissionFileId);
            }
            final PermissionType _tmpPermissionType;
            _tmpPermissionType = __PermissionType_stringToEnum(_cursor.getString(_cursorIndexOfPermissionType));
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set<Status> _tmpStatuses_1;
            final String _tmp_4;
            _tmp_4 = _tmpStatuses;
            _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_4);
            if (_tmpStatuses_1 == null) {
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
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final DriveType _tmpDriveType;
            _tmpDriveType = __DriveType_stringToEnum(_cursor.getString(_cursorIndexOfDriveType));
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_5 != 0;
            final String _tmpSyvaToId;
            if (_cursor.isNull(_cursorIndexOfSyvaToId)) {
              _tmpSyvaToId = null;
            } else {
              _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            }
            final String _tmpSolrezaDriveId;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveId)) {
              _tmpSolrezaDriveId = null;
            } else {
              _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            }
            final String _tmpSolrezaDriveType;
            if (_cursor.isNull(_cursorIndexOfSolrezaDriveType)) {
              _tmpSolrezaDriveType = null;
            } else {
              _tmpSolrezaDriveType = _cursor.getString(_cursorIndexOfSolrezaDriveType);
            }
            final Boolean _tmpShared;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_6 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_6 != 0;
            }
            final String _tmpShareMetaDataRootFileId;
            if (_cursor.isNull(_cursorIndexOfShareMetaDataRootFileId)) {
              _tmpShareMetaDataRootFileId = null;
            } else {
              _tmpShareMetaDataRootFileId = _cursor.getString(_cursorIndexOfShareMetaDataRootFileId);
            }
            final String _tmpSharedFolderMetaDataSharedFolderId;
            if (_cursor.isNull(_cursorIndexOfSharedFolderMetaDataSharedFolderId)) {
              _tmpSharedFolderMetaDataSharedFolderId = null;
            } else {
              _tmpSharedFolderMetaDataSharedFolderId = _cursor.getString(_cursorIndexOfSharedFolderMetaDataSharedFolderId);
            }
            final Boolean _tmpHasLink;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHasLink)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHasLink);
            }
            if (_tmp_7 == null) {
              _tmpHasLink = null;
            } else {
              _tmpHasLink = _tmp_7 != 0;
            }
            final String _tmpLinkMetaDataCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataCreatedTime)) {
              _tmpLinkMetaDataCreatedTime = null;
            } else {
              _tmpLinkMetaDataCreatedTime = _cursor.getString(_cursorIndexOfLinkMetaDataCreatedTime);
            }
            final String _tmpLinkMetaDataExpireTime;
            if (_cursor.isNull(_cursorIndexOfLinkMetaDataExpireTime)) {
              _tmpLinkMetaDataExpireTime = null;
            } else {
              _tmpLinkMetaDataExpireTime = _cursor.getString(_cursorIndexOfLinkMetaDataExpireTime);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpLastAccessedTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessedTime)) {
              _tmpLastAccessedTime = null;
            } else {
              _tmpLastAccessedTime = _cursor.getString(_cursorIndexOfLastAccessedTime);
            }
            final Long _tmpLocalCreatedTime;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedTime)) {
              _tmpLocalCreatedTime = null;
            } else {
              _tmpLocalCreatedTime = _cursor.getLong(_cursorIndexOfLocalCreatedTime);
            }
            _result = new FileEntity(_tmpFileId,_tmpParentFileId,_tmpFileName,_tmpParentFileName,_tmpFileSize,_tmpFileType,_tmpChildFolderCount,_tmpHasComments,_tmpHasExif,_tmpHasThumbnail,_tmpHasPermission,_tmpPermissionFileId,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDownloadUrl,_tmpDriveType,_tmpIsRoot,_tmpSyvaToId,_tmpSolrezaDriveId,_tmpSolrezaDriveType,_tmpShared,_tmpShareMetaDataRootFileId,_tmpSharedFolderMetaDataSharedFolderId,_tmpHasLink,_tmpLinkMetaDataCreatedTime,_tmpLinkMetaDataExpireTime,_tmpContent,_tmpLastAccessedTime,_tmpLocalCreatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when the callable is garbage-collected, after the flow no
      // longer needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Pages through list projections of all direct children of a parent, folders included, newest
   * localCreatedTime first.
   */
  @Override
  public PagingSource<Integer, ListData> getPagingChildrenAll(final String parentFileId) {
    // With DESC, SQLite orders NULL as the smallest value, so rows with no localCreatedTime come
    // last. For example, times 30, 10 and NULL come out in the order 30, 10, NULL. Rows with equal
    // times have no fixed order between them.
    final String _sql = "SELECT fileId as id, fileName, fileSize, fileType, hasThumbnail, downloadUrl, permissionFileId == fileId as isPermissionFolder, permissionType, resourceLocation, statuses, createdTime, modifiedTime, updateUser, driveType, isRoot, shared as isMyDriveShared, hasLink, 0 as membersOnly FROM files WHERE parentFileId = ? ORDER BY localCreatedTime DESC";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentFileId);
    // Room's paging source wraps this query, including its ORDER BY, in LIMIT and OFFSET, so each
    // page continues from the previous one as long as the table is unchanged.
    return new LimitOffsetPagingSource<ListData>(_statement, __db, "files") {
      @Override
      @NonNull
      protected List<ListData> convertRows(@NonNull final Cursor cursor) {
        // Reads by fixed position, in the same column order as getListItem and
        // getChildrenExcluding.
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
          _tmpFileType = __FileType_stringToEnum(cursor.getString(3));
          final Boolean _tmpHasThumbnail;
          final Integer _tmp;
          if (cursor.isNull(4)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(4);
          }
          if (_tmp == null) {
            _tmpHasThumbnail = null;
          } else {
            _tmpHasThumbnail = _tmp != 0;
          }
          final String _tmpDownloadUrl;
          if (cursor.isNull(5)) {
            _tmpDownloadUrl = null;
          } else {
            _tmpDownloadUrl = cursor.getString(5);
          }
          final boolean _tmpIsPermissionFolder;
          final int _tmp_1;
          _tmp_1 = cursor.getInt(6);
          _tmpIsPermissionFolder = _tmp_1 != 0;
          final PermissionType _tmpPermissionType;
          if (cursor.isNull(7)) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = __PermissionType_stringToEnum(cursor.getString(7));
          }
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(8);
          final String _tmpStatuses;
          if (cursor.isNull(9)) {
            _tmpStatuses = null;
          } else {
            _tmpStatuses = cursor.getString(9);
          }
          final Set<Status> _tmpStatuses_1;
          final String _tmp_2;
          _tmp_2 = _tmpStatuses;
          // As in the other list projections, the status set is passed on without a non-null
          // check.
          _tmpStatuses_1 = statusConverter.parseStatuses(_tmp_2);
          final String _tmpCreatedTime;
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
          _tmpDriveType = __DriveType_stringToEnum(cursor.getString(13));
          final boolean _tmpIsRoot;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(14);
          _tmpIsRoot = _tmp_3 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(15);
          _tmpIsMyDriveShared = _tmp_4 != 0;
          final boolean _tmpHasLink;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(16);
          _tmpHasLink = _tmp_5 != 0;
          // Builds each list item with the same five trailing nulls as getListItem.
          _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,_tmpDownloadUrl,_tmpIsPermissionFolder,_tmpPermissionType,_tmpResourceLocation,_tmpStatuses_1,_tmpCreatedTime,_tmpModifiedTime,_tmpUpdateUser,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,null,null,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Writes a PermissionType as its constant name. All the queries that bind or compare permission
   * types depend on these exact texts.
   */
  private String __PermissionType_enumToString(@NonNull final PermissionType _value) {
    switch (_value) {
      case WRITE: return "WRITE";
      case READ: return "READ";
      case NONE: return "NONE";
      // Only reachable if PermissionType gains a constant that is missing from this switch, which
      // makes binding such a value fail loudly.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reads a stored name back into a constant. The switch compares exact text, so read or a name
   * with extra spaces throws instead of mapping to READ.
   */
  private PermissionType __PermissionType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "WRITE": return PermissionType.WRITE;
      case "READ": return PermissionType.READ;
      case "NONE": return PermissionType.NONE;
      // Any text not listed above throws, so one bad row makes the whole load that contains it
      // fail.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Writes a DriveType as its constant name, which is the only form the reader below accepts.
   */
  private String __DriveType_enumToString(@NonNull final DriveType _value) {
    switch (_value) {
      case MY_DRIVE: return "MY_DRIVE";
      case SHARED_FOLDER: return "SHARED_FOLDER";
      case SHARE_DRIVE: return "SHARE_DRIVE";
      case SOLREZA_DRIVE: return "SOLREZA_DRIVE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * The reverse of the writer above. An unknown name throws IllegalArgumentException, and a NULL
   * column reaches this switch as null.
   */
  private DriveType __DriveType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MY_DRIVE": return DriveType.MY_DRIVE;
      case "SHARED_FOLDER": return DriveType.SHARED_FOLDER;
      case "SHARE_DRIVE": return DriveType.SHARE_DRIVE;
      case "SOLREZA_DRIVE": return DriveType.SOLREZA_DRIVE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Writes a FileType as its constant name. The text it returns for FOLDER is the literal that
   * getChildren and getPagingChildren compare against.
   */
  private String __FileType_enumToString(@NonNull final FileType _value) {
    switch (_value) {
      case FOLDER: return "FOLDER";
      case IMAGE: return "IMAGE";
      case VIDEO: return "VIDEO";
      case DOC: return "DOC";
      case ZIP: return "ZIP";
      case AUDIO: return "AUDIO";
      case EXE: return "EXE";
      case ETC: return "ETC";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reads a stored FileType name. A name added to the enum must also be added here, or rows
   * holding it cannot be read.
   */
  private FileType __FileType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "FOLDER": return FileType.FOLDER;
      case "IMAGE": return FileType.IMAGE;
      case "VIDEO": return FileType.VIDEO;
      case "DOC": return FileType.DOC;
      case "ZIP": return FileType.ZIP;
      case "AUDIO": return FileType.AUDIO;
      case "EXE": return FileType.EXE;
      case "ETC": return FileType.ETC;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Returns an empty list because the only converter this class uses, statusConverter, is created
   * in this class and not supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

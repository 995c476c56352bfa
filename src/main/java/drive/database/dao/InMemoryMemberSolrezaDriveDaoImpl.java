/*
 * Reads and writes the solrezaDrive table through Room for coroutine, paging and flow callers.
 * Writes go through the upsert adapter or one of three shared statements; each statement is
 * acquired, bound, run inside a transaction and then released. One-shot reads build a
 * RoomSQLiteQuery, walk a cursor, and release the query in a finally block, while the two count
 * flows keep their query for repeated runs. List queries turn each drive into a ListData row by
 * fixed column position, and getSolrezaDriveEntity maps SELECT * by column name into a
 * SolrezaDriveEntity. Enum columns hold constant names that the parse helpers read back, and the
 * domain setting passes through a JsonConverter that the database supplies on first use.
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

import app.drive.list.ListData;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import com.rennedex.works.drive.common.api.model.DomainSetting;
import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.Role;
import com.rennedex.works.drive.data.model.Type;
import com.rennedex.works.drive.database.model.SolrezaDriveEntity;

import converters.JsonConverter;
import converters.StatusSetConverter;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

/**
 * Room data access for the solrezaDrive table. Every list query projects each drive as a root
 * folder row, left-joined to files for its statuses. Visibility rests on one rule: a drive counts
 * as visible when hidden is NULL or 0, and only hidden = 1 hides it.
 */
public final class InMemoryMemberSolrezaDriveDaoImpl implements SolrezaDriveDao {
  /**
   * Every query, statement and transaction in this class runs against this database, and it also
   * supplies the JsonConverter that getDomainSettingConverter fetches on first use.
   */
  private final RoomDatabase database;

  /**
   * Built here rather than taken from the database. Each list mapping passes it the raw
   * files.statuses text to get a Set, and that text may be null.
   */
  private final StatusSetConverter setConverter = new StatusSetConverter();

  /**
   * Backs both insertAll and insertArray. It pairs the INSERT adapter and the UPDATE adapter
   * below, so one call can add new drives and overwrite existing ones by solrezaDriveId.
   */
  private final EntityUpsertionAdapter<SolrezaDriveEntity> upsertAdapter;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands the same statement out through
   * acquire(). Each caller must release() it, which updateSolrezaSettings does in a finally block.
   */
  private final SharedSQLiteStatement updateLinkStatement;

  /**
   * Used only by updateHidden. It writes 1 or 0 into hidden, which is the column that the
   * visibility filters in the drive queries test.
   */
  private final SharedSQLiteStatement updateHiddenStatement;

  /**
   * Used only by deleteAll. Its SQL has no WHERE clause, so it empties the whole table, hidden
   * drives included.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Stays null until getDomainSettingConverter runs for the first time. Reach it only through that
   * method, because both bind methods and the entity read rely on it being filled.
   */
  private JsonConverter domainSettingConverter;

  /**
   * Only defines SQL and binding logic here; nothing touches the database until a DAO method runs.
   * The adapters and statements are created once per DAO and then shared by all calls.
   */
  public InMemoryMemberSolrezaDriveDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.updateLinkStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The placeholder order is useLink, sendUploadNotification, then solrezaDriveId, and
        // updateSolrezaSettings binds indexes 1, 2 and 3 in that order. Reordering the SET list
        // without changing those binds would swap the two flags.
        final String query = "UPDATE solrezaDrive SET useLink = ?, sendUploadNotification = ? WHERE solrezaDriveId = ?";
        return query;
      }
    };
    this.updateHiddenStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // This targets the solrezaDrive table, the same one the other statements use.
        final String query = "UPDATE solrezaDrive SET hidden = ? WHERE solrezaDriveId = ?";
        // Placeholder 1 is the new hidden value and placeholder 2 is the drive id, which matches
        // the bind indexes used in updateHidden.
        return query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Run inside a transaction by deleteAll. Because it changes solrezaDrive, any open count
        // flow or paging source that tracks this table is invalidated.
        final String query = "DELETE FROM solrezaDrive";
        return query;
      }
    };
    // Room's upsertion adapter first tries the INSERT. When that fails on a unique-key conflict,
    // it runs the UPDATE adapter for the same entity instead, so re-inserting a known
    // solrezaDriveId overwrites that row.
    this.upsertAdapter = new EntityUpsertionAdapter<SolrezaDriveEntity>(new EntityInsertionAdapter<SolrezaDriveEntity>(database) {
      @Override
      protected String createQuery() {
        // The fifteen columns are listed in the same order as bind indexes 1 to 15 below. Adding a
        // column to the entity means extending this list, the placeholders and the bind method
        // together.
        return "INSERT INTO `solrezaDrive` (`solrezaDriveId`,`solrezaSpaceId`,`type`,`tenantId`,`domainId`,`createdTime`,`modifiedTime`,`hidden`,`rootFileId`,`resourceLocation`,`solrezaDriveName`,`sendUploadNotification`,`useLink`,`myRole`,`domainSetting`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final SolrezaDriveEntity entity) {
        // Columns bound with bindString or bindLong without a null check are treated as always
        // present on the entity. Only modifiedTime, hidden and domainSetting have a path that
        // writes NULL.
        statement.bindString(1, entity.getSolrezaDriveId());
        statement.bindString(2, entity.getSolrezaSpaceId());
        statement.bindString(3, __Type_enumToString(entity.getType()));
        statement.bindLong(4, entity.getTenantId());
        statement.bindLong(5, entity.getDomainId());
        statement.bindString(6, entity.getCreatedTime());
        // modifiedTime is optional. A null value is stored as SQL NULL, and the list mappers and
        // the entity read turn NULL back into null.
        if (entity.getModifiedTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getModifiedTime());
        }
        // hidden has three states. For example, true binds 1, false binds 0 and null binds NULL.
        // Both 0 and NULL count as visible in getPagingAllDrives, getDrives and observeCount.
        final Integer _tmp = entity.getHidden() == null ? null : (entity.getHidden() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        statement.bindString(9, entity.getRootFileId());
        // Stored with bindLong, but every read path takes resourceLocation back with getInt, so
        // values are expected to fit in an int.
        statement.bindLong(10, entity.getResourceLocation());
        statement.bindString(11, entity.getSolrezaDriveName());
        // SQLite has no boolean type, so both flags are stored as 1 for true and 0 for false.
        // getSolrezaDriveEntity reads any nonzero value as true.
        final int _tmp_1 = entity.getSendUploadNotification() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = entity.getUseLink() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        // The role is stored as its constant name, for example ADMIN becomes "ADMIN". parseRole
        // maps that text back, so the two switches must list the same constants.
        statement.bindString(14, __Role_enumToString(entity.getMyRole()));
        final String _tmp_3;
        // A present DomainSetting is stored as the converter's serialized string. A null setting
        // skips the converter and is bound as SQL NULL at index 15.
        if (entity.getDomainSetting() != null) {
          _tmp_3 = getDomainSettingConverter().serializeDomainSetting(entity.getDomainSetting());
        } else {
          _tmp_3 = null;
        }
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_3);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<SolrezaDriveEntity>(database) {
      @Override
      protected String createQuery() {
        // There are sixteen placeholders: fifteen for the SET list and one for the WHERE key.
        // solrezaDriveId appears in both, so the key is rewritten with its own value.
        return "UPDATE `solrezaDrive` SET `solrezaDriveId` = ?,`solrezaSpaceId` = ?,`type` = ?,`tenantId` = ?,`domainId` = ?,`createdTime` = ?,`modifiedTime` = ?,`hidden` = ?,`rootFileId` = ?,`resourceLocation` = ?,`solrezaDriveName` = ?,`sendUploadNotification` = ?,`useLink` = ?,`myRole` = ?,`domainSetting` = ? WHERE `solrezaDriveId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final SolrezaDriveEntity entity) {
        // Indexes 1 to 15 are bound exactly as in the insert adapter. Any change to one bind
        // method has to be mirrored in the other, or upserted rows would differ depending on
        // whether they already existed.
        statement.bindString(1, entity.getSolrezaDriveId());
        statement.bindString(2, entity.getSolrezaSpaceId());
        statement.bindString(3, __Type_enumToString(entity.getType()));
        statement.bindLong(4, entity.getTenantId());
        statement.bindLong(5, entity.getDomainId());
        statement.bindString(6, entity.getCreatedTime());
        if (entity.getModifiedTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getModifiedTime());
        }
        final Integer _tmp = entity.getHidden() == null ? null : (entity.getHidden() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        statement.bindString(9, entity.getRootFileId());
        statement.bindLong(10, entity.getResourceLocation());
        statement.bindString(11, entity.getSolrezaDriveName());
        final int _tmp_1 = entity.getSendUploadNotification() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = entity.getUseLink() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        statement.bindString(14, __Role_enumToString(entity.getMyRole()));
        final String _tmp_3;
        if (entity.getDomainSetting() != null) {
          _tmp_3 = getDomainSettingConverter().serializeDomainSetting(entity.getDomainSetting());
        } else {
          _tmp_3 = null;
        }
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_3);
        }
        // Index 16 is the WHERE key. It selects the row to overwrite by the entity's own
        // solrezaDriveId, which is the row whose insert raised the conflict.
        statement.bindString(16, entity.getSolrezaDriveId());
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation $completion) {
    // The true flag makes Room run the callable on its transaction executor, and the method
    // suspends until the delete has finished.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
          // This call is paired with database.endTransaction() in the finally. An exception thrown by the
          // statement skips database.setTransactionSuccessful() but still reaches database.endTransaction().
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          // Release happens after database.endTransaction(), so the statement is handed back only once the
          // inner block has finished.
          deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Type converters that this DAO takes from the database.
   */
  public static List getDependencies() {
    return Arrays.asList(new Class[] {JsonConverter.class});
  }

  @Override
  public PagingSource getPagingAll() {
    // The constant columns ('FOLDER', 'SOLREZA_DRIVE', 0/1 flags) make every drive look like a
    // root folder. Because 'FOLDER' and 'SOLREZA_DRIVE' are literals, parseFileType and
    // parseDriveType always succeed on them.
    final String _sql = "SELECT rootFileId as id, solrezaDriveName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as isPermissionFolder, solrezaDrive.resourceLocation, files.statuses, solrezaDrive.createdTime, solrezaDrive.modifiedTime, 'SOLREZA_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, 0 as membersOnly, hidden, myRole FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId";
    // The query takes no arguments, so zero bind slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables read by the query are named here, so a change in either solrezaDrive or files
    // concerns this source.
    final LimitOffsetPagingSource<ListData> _result = new LimitOffsetPagingSource<ListData>(_statement, database, "solrezaDrive","files") {
      @Override
      protected List convertRows(final Cursor cursor) {
        // These fixed indexes are the positions of the columns in the SELECT list. Position 14 is
        // membersOnly, so hidden and myRole sit at 15 and 16. Adding or moving a SELECT column
        // shifts these numbers, and the change has to be mirrored here.
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfFileName = 1;
        final int _cursorIndexOfFileSize = 2;
        final int _cursorIndexOfFileType = 3;
        final int _cursorIndexOfHasThumbnail = 4;
        final int _cursorIndexOfIsPermissionFolder = 5;
        final int _cursorIndexOfResourceLocation = 6;
        final int _cursorIndexOfStatuses = 7;
        final int _cursorIndexOfCreatedTime = 8;
        final int _cursorIndexOfModifiedTime = 9;
        final int _cursorIndexOfDriveType = 10;
        final int _cursorIndexOfIsRoot = 11;
        final int _cursorIndexOfIsMyDriveShared = 12;
        final int _cursorIndexOfHasLink = 13;
        final int _cursorIndexOfHidden = 15;
        final int _cursorIndexOfMyRole = 16;
        // The cursor holds only the current page, so its row count sizes the list exactly.
        final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final String _tmpId;
          _tmpId = cursor.getString(_cursorIndexOfId);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = cursor.getString(_cursorIndexOfFileType);
          // The column is the literal 'FOLDER', so each row gets FileType.FOLDER.
          _tmpFileType = parseFileType(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
          // The select gives the literal 0 here, so this value is never NULL and each row ends up
          // with false, not null.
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
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfIsPermissionFolder);
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final int _tmpResourceLocation;
          // Read with getInt, matching the int field that ListData receives, even though the
          // adapters bind this value with bindLong.
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final String _tmpStatuses;
          // statuses comes from the LEFT JOIN. A drive whose rootFileId has no matching files row
          // is still returned, but with NULL here.
          if (cursor.isNull(_cursorIndexOfStatuses)) {
            _tmpStatuses = null;
          } else {
            _tmpStatuses = cursor.getString(_cursorIndexOfStatuses);
          }
          final Set _tmpSet;
          // May receive null for drives that have no joined files row. The converter decides what
          // Set that produces.
          _tmpSet = setConverter.parseStatuses(_tmpStatuses);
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
          final DriveType _tmpDriveType;
          final String _tmp_3;
          _tmp_3 = cursor.getString(_cursorIndexOfDriveType);
          // Always receives the literal 'SOLREZA_DRIVE', so parseDriveType returns
          // DriveType.SOLREZA_DRIVE for each row.
          _tmpDriveType = parseDriveType(_tmp_3);
          final boolean _tmpIsRoot;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIsRoot);
          // The literal 1 makes every row a root, and the next two flags always come out false
          // from their 0 literals.
          _tmpIsRoot = _tmp_4 != 0;
          final boolean _tmpIsMyDrive;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfIsMyDriveShared);
          _tmpIsMyDrive = _tmp_5 != 0;
          final boolean _tmpHasLink;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(_cursorIndexOfHasLink);
          _tmpHasLink = _tmp_6 != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_7;
          // Reverses the three-state binding: NULL gives null, 0 gives false, and 1 gives true. No
          // row is excluded here, because this query has no hidden filter.
          if (cursor.isNull(_cursorIndexOfHidden)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getInt(_cursorIndexOfHidden);
          }
          if (_tmp_7 == null) {
            _tmpHidden = null;
          } else {
            _tmpHidden = _tmp_7 != 0;
          }
          final Role _tmpMyRole;
          final String _tmp_8;
          if (cursor.isNull(_cursorIndexOfMyRole)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = cursor.getString(_cursorIndexOfMyRole);
          }
          // A NULL role stays null without calling parseRole. Text that parseRole does not
          // recognise throws IllegalArgumentException, which fails the whole page load.
          _tmpMyRole = _tmp_8 == null ? null : parseRole(_tmp_8);
          // The arguments passed as null are left unset on every row, because no selected column
          // feeds them. The position of each argument must follow the ListData constructor order.
          final ListData _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceLocation,_tmpSet,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDrive,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,
              null);
          _result.add(_item);
        }
        return _result;
      }
    };
    return _result;
  }

  @Override
  public Object getSolrezaDrive(final String SolrezaDriveId_,
      final Continuation $completion) {
    // This is the same root-folder projection used by getPagingAll, narrowed to one drive, and it
    // ignores the hidden flag.
    final String _sql = "SELECT rootFileId as id, solrezaDriveName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as isPermissionFolder, solrezaDrive.resourceLocation, files.statuses, solrezaDrive.createdTime, solrezaDrive.modifiedTime, 'SOLREZA_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, 0 as membersOnly, hidden, myRole FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId WHERE solrezaDrive.solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Index 1 is the only placeholder, the solrezaDriveId in the WHERE clause.
    _statement.bindString(_argIndex, SolrezaDriveId_);
    // The signal is handed to CoroutinesRoom.execute, so cancelling the calling coroutine can
    // cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the read does not open a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ListData>() {
      @Override
      public ListData call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfFileName = 1;
          final int _cursorIndexOfFileSize = 2;
          final int _cursorIndexOfFileType = 3;
          final int _cursorIndexOfHasThumbnail = 4;
          final int _cursorIndexOfIsPermissionFolder = 5;
          final int _cursorIndexOfResourceLocation = 6;
          final int _cursorIndexOfStatuses = 7;
          final int _cursorIndexOfCreatedTime = 8;
          final int _cursorIndexOfModifiedTime = 9;
          final int _cursorIndexOfDriveType = 10;
          final int _cursorIndexOfIsRoot = 11;
          final int _cursorIndexOfIsMyDriveShared = 12;
          final int _cursorIndexOfHasLink = 13;
          final int _cursorIndexOfHidden = 15;
          final int _cursorIndexOfMyRole = 16;
          final ListData _result;
          // solrezaDriveId is the WHERE key, so at most the first row is read.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFileType);
            _tmpFileType = parseFileType(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasThumbnail)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            }
            if (_tmp_1 == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp_1 != 0;
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPermissionFolder);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set _tmpSet;
            _tmpSet = setConverter.parseStatuses(_tmpStatuses);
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
            final DriveType _tmpDriveType;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDriveType);
            _tmpDriveType = parseDriveType(_tmp_3);
            final boolean _tmpIsRoot;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_4 != 0;
            final boolean _tmpIsMyDrive;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsMyDriveShared);
            _tmpIsMyDrive = _tmp_5 != 0;
            final boolean _tmpHasLink;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasLink);
            _tmpHasLink = _tmp_6 != 0;
            final Boolean _tmpHidden;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp_7 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_7 != 0;
            }
            final Role _tmpMyRole;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMyRole)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMyRole);
            }
            _tmpMyRole = _tmp_8 == null ? null : parseRole(_tmp_8);
            _result = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceLocation,_tmpSet,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDrive,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,
                null);
          } else {
            // No matching drive gives null instead of an exception, so callers must handle a
            // missing id.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released. Releasing returns the
          // RoomSQLiteQuery to Room's shared pool, so it must not be used after this point.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getMyRole(final String SolrezaDriveId_,
      final Continuation $completion) {
    // Reads just one column, without any join, and does not check hidden.
    final String _sql = "SELECT myRole FROM solrezaDrive WHERE solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, SolrezaDriveId_);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Role>() {
      @Override
      public Role call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Role _result;
          if (_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            // Null comes back in two cases, an unknown drive and a drive whose myRole is NULL, and
            // the caller cannot tell them apart. Text that parseRole does not recognise throws
            // instead.
            _result = _tmp == null ? null : parseRole(_tmp);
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
   * Returns the solrezaDriveId whose rootFileId matches, or null when none does. With no ORDER BY,
   * SQLite does not fix which row comes first when several rows share a root file.
   */
  @Override
  public Object getByRootFile(final String RootFileId_,
      final Continuation $completion) {
    // rootFileId is the same key that the list queries expose as id, so this maps a ListData id
    // back to its drive.
    final String _sql = "SELECT solrezaDriveId FROM solrezaDrive WHERE rootFileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, RootFileId_);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            // A matching row always carries its solrezaDriveId, so null here in practice means no
            // drive was found.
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
  public PagingSource getPagingAllDrives() {
    // Only visible drives are returned. For example, with three drives whose hidden values are
    // NULL, 0 and 1, this source pages the first two.
    final String _sql = "SELECT rootFileId as id, solrezaDriveName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as isPermissionFolder, solrezaDrive.resourceLocation, files.statuses, solrezaDrive.createdTime, solrezaDrive.modifiedTime, 'SOLREZA_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, 0 as membersOnly, hidden, myRole FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId WHERE hidden IS NULL OR hidden = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rows are mapped by the same fixed column indexes as getPagingAll, since the SELECT list is
    // identical and only the WHERE clause differs.
    final LimitOffsetPagingSource<ListData> _result = new LimitOffsetPagingSource<ListData>(_statement, database, "solrezaDrive","files") {
      @Override
      protected List convertRows(final Cursor cursor) {
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfFileName = 1;
        final int _cursorIndexOfFileSize = 2;
        final int _cursorIndexOfFileType = 3;
        final int _cursorIndexOfHasThumbnail = 4;
        final int _cursorIndexOfIsPermissionFolder = 5;
        final int _cursorIndexOfResourceLocation = 6;
        final int _cursorIndexOfStatuses = 7;
        final int _cursorIndexOfCreatedTime = 8;
        final int _cursorIndexOfModifiedTime = 9;
        final int _cursorIndexOfDriveType = 10;
        final int _cursorIndexOfIsRoot = 11;
        final int _cursorIndexOfIsMyDriveShared = 12;
        final int _cursorIndexOfHasLink = 13;
        final int _cursorIndexOfHidden = 15;
        final int _cursorIndexOfMyRole = 16;
        // Sized to the rows of one page, as in getPagingAll.
        final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final String _tmpId;
          _tmpId = cursor.getString(_cursorIndexOfId);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(_cursorIndexOfFileName);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = cursor.getString(_cursorIndexOfFileType);
          _tmpFileType = parseFileType(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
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
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfIsPermissionFolder);
          _tmpIsPermissionFolder = _tmp_2 !=0;
          final int _tmpResourceLocation;
          _tmpResourceLocation = cursor.getInt(_cursorIndexOfResourceLocation);
          final String _tmpStatuses;
          if (cursor.isNull(_cursorIndexOfStatuses)) {
            _tmpStatuses = null;
          } else {
            _tmpStatuses = cursor.getString(_cursorIndexOfStatuses);
          }
          final Set _tmpSet;
          // Drives with no joined files row pass null here, as in the other list mappings.
          _tmpSet = setConverter.parseStatuses(_tmpStatuses);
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
          final DriveType _tmpDriveType;
          final String _tmp_3;
          _tmp_3 = cursor.getString(_cursorIndexOfDriveType);
          _tmpDriveType = parseDriveType(_tmp_3);
          final boolean _tmpIsRoot;
          final int _tmp_4;
          _tmp_4 = cursor.getInt(_cursorIndexOfIsRoot);
          _tmpIsRoot = _tmp_4 !=0;
          final boolean _tmpIsMyDrive;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(_cursorIndexOfIsMyDriveShared);
          _tmpIsMyDrive = _tmp_5 !=0;
          final boolean _tmpHasLink;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(_cursorIndexOfHasLink);
          _tmpHasLink = _tmp_6 !=0;
          final Boolean _tmpHidden;
          final Integer _tmp_7;
          if (cursor.isNull(_cursorIndexOfHidden)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getInt(_cursorIndexOfHidden);
          }
          if (_tmp_7 == null) {
            _tmpHidden = null;
          } else {
            _tmpHidden = _tmp_7 != 0;
          }
          final Role _tmpMyRole;
          final String _tmp_8;
          if (cursor.isNull(_cursorIndexOfMyRole)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = cursor.getString(_cursorIndexOfMyRole);
          }
          // A NULL role stays null, and text that parseRole does not recognise throws and fails
          // the page load.
          _tmpMyRole = _tmp_8 == null ? null : parseRole(_tmp_8);
          final ListData _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceLocation,_tmpSet,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDrive,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,
              null);
          _result.add(_item);
        }
        return _result;
      }
    };
    return _result;
  }

  @Override
  public Object getAllSolrezaDrives(final Continuation $completion) {
    // A one-shot list of every drive, with hidden ones included. This is the non-paged counterpart
    // of getPagingAll.
    final String _sql = "SELECT rootFileId as id, solrezaDriveName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as isPermissionFolder, solrezaDrive.resourceLocation, files.statuses, solrezaDrive.createdTime, solrezaDrive.modifiedTime, 'SOLREZA_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, 0 as membersOnly, hidden, myRole FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfFileName = 1;
          final int _cursorIndexOfFileSize = 2;
          final int _cursorIndexOfFileType = 3;
          final int _cursorIndexOfHasThumbnail = 4;
          final int _cursorIndexOfIsPermissionFolder = 5;
          final int _cursorIndexOfResourceLocation = 6;
          final int _cursorIndexOfStatuses = 7;
          final int _cursorIndexOfCreatedTime = 8;
          final int _cursorIndexOfModifiedTime = 9;
          final int _cursorIndexOfDriveType = 10;
          final int _cursorIndexOfIsRoot = 11;
          final int _cursorIndexOfIsMyDriveShared = 12;
          final int _cursorIndexOfHasLink = 13;
          final int _cursorIndexOfHidden = 15;
          final int _cursorIndexOfMyRole = 16;
          // Here the cursor covers the whole result, so the list is sized to the full number of
          // drives.
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFileType);
            _tmpFileType = parseFileType(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasThumbnail)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            }
            if (_tmp_1 == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp_1 != 0;
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPermissionFolder);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set _tmpSet;
            // Drives whose root file has no files row pass null to the converter.
            _tmpSet = setConverter.parseStatuses(_tmpStatuses);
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
            final DriveType _tmpDriveType;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDriveType);
            _tmpDriveType = parseDriveType(_tmp_3);
            final boolean _tmpIsRoot;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_4 != 0;
            final boolean _tmpIsMyDrive;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsMyDriveShared);
            _tmpIsMyDrive = _tmp_5 != 0;
            final boolean _tmpHasLink;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasLink);
            _tmpHasLink = _tmp_6 != 0;
            final Boolean _tmpHidden;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp_7 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_7 != 0;
            }
            final Role _tmpMyRole;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMyRole)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMyRole);
            }
            // An unknown role string throws, so one bad row fails the entire list.
            _tmpMyRole = _tmp_8 == null ? null : parseRole(_tmp_8);
            final ListData _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceLocation,_tmpSet,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDrive,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,
                null);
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
  public void updateSolrezaSettings(final String SolrezaDriveId_, final boolean useLink,
      final boolean sendUploadNotification) {
    // Unlike the other writes, this method is blocking and runs on the caller's thread. Room
    // throws here if it is called from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the outer finally block, so a
    // failed update still returns it to the shared pool.
    final SupportSQLiteStatement _stmt = updateLinkStatement.acquire();
    int _argIndex = 1;
    // Each flag is stored as 1 or 0. For example, useLink true and sendUploadNotification false
    // bind 1 and 0 at indexes 1 and 2.
    final int _tmp = useLink ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = sendUploadNotification ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindString(_argIndex, SolrezaDriveId_);
    try {
      // The single UPDATE runs in its own transaction. An unknown id changes no rows and is not
      // reported, because the count is discarded.
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateLinkStatement.release(_stmt);
    }
  }

  @Override
  public Object getSolrezaDriveType(final String SolrezaDriveId_,
      final Continuation $completion) {
    // Reads the stored type name of a single drive, which parseType turns back into the enum.
    final String _sql = "SELECT type FROM solrezaDrive WHERE solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, SolrezaDriveId_);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Type>() {
      @Override
      public Type call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Type _result;
          if (_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            // Null comes back when the drive is missing or its type is NULL. A name other than the
            // four known ones throws IllegalArgumentException.
            _result = _tmp == null ? null : parseType(_tmp);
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
   * Upserts the whole list inside the same try. If any entity throws while binding, database.setTransactionSuccessful()
   * is skipped and the batch goes no further.
   */
  @Override
  public Object insertAll(final List entities,
      final Continuation $completion) {
    // The true flag runs this on Room's transaction executor. The explicit beginTransaction and
    // endTransaction calls group all upserts into one commit.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Each entity is inserted, or updated if its solrezaDriveId already exists. An empty
          // list commits a transaction that changes nothing.
          upsertAdapter.upsert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertArray(final SolrezaDriveEntity[] entities,
      final Continuation $completion) {
    // Follows the same path as insertAll, but takes an array. The whole array is applied in one
    // transaction, so a failure leaves none of it committed.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Entities that repeat an id within the same array are applied in order, so the later
          // entry overwrites the earlier one.
          upsertAdapter.upsert(entities);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Emits the count of all rows, hidden ones included, and a fresh value after each change to
   * solrezaDrive.
   */
  @Override
  public Flow observeAllCount() {
    final String _sql = "SELECT COUNT(*) FROM solrezaDrive";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow reruns this callable each time solrezaDrive changes, so the same query object is
    // reused across runs. That is why call() closes only the cursor and leaves _statement.release() to
    // finalize().
    return CoroutinesRoom.createFlow(database, false, new String[] {"solrezaDrive"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // COUNT(*) always returns exactly one row, so this branch is the one that runs, and an
            // empty table gives 0.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Returns 0 if the cursor has no row at all.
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

  @Override
  public Object updateHidden(final String SolrezaDriveId_, final boolean hidden,
      final Continuation $completion) {
    // The update runs on Room's transaction executor. The number of rows changed is passed back to
    // the caller.
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = updateHiddenStatement.acquire();
        int _argIndex = 1;
        // Only 1 or 0 is written, never NULL. After this call the drive counts as hidden only if
        // hidden was true.
        final int _tmp = hidden ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, SolrezaDriveId_);
        try {
          database.beginTransaction();
          try {
            // For example, an existing id gives 1 and an unknown id gives 0, so a caller can
            // detect a missing drive by checking for 0.
            final Integer _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
          } finally {
            database.endTransaction();
          }
        } finally {
          updateHiddenStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getDrives(final Continuation $completion) {
    // Returns the same visible-only rows as getPagingAllDrives, but as one complete list instead
    // of pages.
    final String _sql = "SELECT rootFileId as id, solrezaDriveName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as isPermissionFolder, solrezaDrive.resourceLocation, files.statuses, solrezaDrive.createdTime, solrezaDrive.modifiedTime, 'SOLREZA_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, 0 as membersOnly, hidden, myRole FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId WHERE hidden IS NULL OR hidden = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfFileName = 1;
          final int _cursorIndexOfFileSize = 2;
          final int _cursorIndexOfFileType = 3;
          final int _cursorIndexOfHasThumbnail = 4;
          final int _cursorIndexOfIsPermissionFolder = 5;
          final int _cursorIndexOfResourceLocation = 6;
          final int _cursorIndexOfStatuses = 7;
          final int _cursorIndexOfCreatedTime = 8;
          final int _cursorIndexOfModifiedTime = 9;
          final int _cursorIndexOfDriveType = 10;
          final int _cursorIndexOfIsRoot = 11;
          final int _cursorIndexOfIsMyDriveShared = 12;
          final int _cursorIndexOfHasLink = 13;
          final int _cursorIndexOfHidden = 15;
          final int _cursorIndexOfMyRole = 16;
          // Sized to the full filtered result. Drives whose hidden value is 1 never reach this
          // loop.
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final FileType _tmpFileType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFileType);
            _tmpFileType = parseFileType(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasThumbnail)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasThumbnail);
            }
            if (_tmp_1 == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp_1 != 0;
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsPermissionFolder);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpStatuses;
            if (_cursor.isNull(_cursorIndexOfStatuses)) {
              _tmpStatuses = null;
            } else {
              _tmpStatuses = _cursor.getString(_cursorIndexOfStatuses);
            }
            final Set _tmpSet;
            // The LEFT JOIN can supply a null statuses value, which is passed to the converter
            // unchanged.
            _tmpSet = setConverter.parseStatuses(_tmpStatuses);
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
            final DriveType _tmpDriveType;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDriveType);
            _tmpDriveType = parseDriveType(_tmp_3);
            final boolean _tmpIsRoot;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRoot);
            _tmpIsRoot = _tmp_4 != 0;
            final boolean _tmpIsMyDrive;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsMyDriveShared);
            _tmpIsMyDrive = _tmp_5 != 0;
            final boolean _tmpHasLink;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHasLink);
            _tmpHasLink = _tmp_6 != 0;
            final Boolean _tmpHidden;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp_7 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_7 != 0;
            }
            final Role _tmpMyRole;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfMyRole)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfMyRole);
            }
            // A NULL role gives null, and an unrecognised role string throws for the whole list.
            _tmpMyRole = _tmp_8 == null ? null : parseRole(_tmp_8);
            final ListData _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpFileType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceLocation,_tmpSet,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDrive,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,
                null);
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
  public Flow observeCount() {
    // Counts the same drives that getDrives returns. For example, with hidden values NULL, 0 and 1
    // the flow emits 2, and after updateHidden(id, true) on the first drive it emits 1.
    final String _sql = "SELECT COUNT(*) FROM solrezaDrive WHERE hidden IS NULL OR hidden = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow only watches solrezaDrive, which is enough because the count reads no other table.
    // As in observeAllCount, the query is kept across runs.
    return CoroutinesRoom.createFlow(database, false, new String[] {"solrezaDrive"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // COUNT(*) always yields one row, so in practice the result comes from getInt above.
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

  @Override
  public Object getSolrezaDriveEntity(final String SolrezaDriveId_,
      final Continuation $completion) {
    // SELECT * returns the table's columns in schema order. That is why the indexes below are
    // looked up by name instead of being fixed.
    final String _sql = "SELECT * FROM solrezaDrive WHERE solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, SolrezaDriveId_);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<SolrezaDriveEntity>() {
      @Override
      public SolrezaDriveEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails with an exception if a column is missing, so renaming a
          // table column without updating these names breaks the read immediately.
          final int _cursorIndexOfSolrezaDriveId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveId");
          final int _cursorIndexOfSolrezaSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaSpaceId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final int _cursorIndexOfRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootFileId");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfSolrezaDriveName = CursorUtil.getColumnIndexOrThrow(_cursor, "solrezaDriveName");
          final int _cursorIndexOfSendUploadNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "sendUploadNotification");
          final int _cursorIndexOfUseLink = CursorUtil.getColumnIndexOrThrow(_cursor, "useLink");
          final int _cursorIndexOfMyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "myRole");
          final int _cursorIndexOfDomainSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "domainSetting");
          final SolrezaDriveEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpSolrezaDriveId;
            _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            final String _tmpSolrezaSpaceId;
            _tmpSolrezaSpaceId = _cursor.getString(_cursorIndexOfSolrezaSpaceId);
            final Type _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            // The type is parsed without a null check, so the column is expected to always hold
            // one of the four known names.
            _tmpType = parseType(_tmp);
            final int _tmpTenantId;
            // tenantId and domainId are read with getInt, although the adapters bind them with
            // bindLong.
            _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            final String _tmpModifiedTime;
            if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
            }
            final Boolean _tmpHidden;
            final Integer _tmp_1;
            // The hidden value round-trips its three states: NULL gives null, 0 gives false, and
            // any other number gives true.
            if (_cursor.isNull(_cursorIndexOfHidden)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHidden);
            }
            if (_tmp_1 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_1 != 0;
            }
            final String _tmpRootFileId;
            _tmpRootFileId = _cursor.getString(_cursorIndexOfRootFileId);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpSolrezaDriveName;
            _tmpSolrezaDriveName = _cursor.getString(_cursorIndexOfSolrezaDriveName);
            final boolean _tmpSendUploadNotification;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendUploadNotification);
            _tmpSendUploadNotification = _tmp_2 != 0;
            final boolean _tmpUseLink;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseLink);
            _tmpUseLink = _tmp_3 != 0;
            final Role _tmpMyRole;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfMyRole);
            // The role is parsed directly from the column text, so a value outside NONE, ADMIN and
            // MEMBER throws IllegalArgumentException.
            _tmpMyRole = parseRole(_tmp_4);
            final DomainSetting _tmpDomainSetting;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDomainSetting)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDomainSetting);
            }
            // The converter receives null when the column is NULL, and what it returns for null is
            // decided by the converter itself.
            _tmpDomainSetting = getDomainSettingConverter().deserializeDomainSetting(_tmp_5);
            // The arguments follow the constructor order, which is also the order of the insert
            // columns.
            _result = new SolrezaDriveEntity(_tmpSolrezaDriveId,_tmpSolrezaSpaceId,_tmpType,_tmpTenantId,_tmpDomainId,_tmpCreatedTime,_tmpModifiedTime,_tmpHidden,_tmpRootFileId,_tmpResourceLocation,_tmpSolrezaDriveName,_tmpSendUploadNotification,_tmpUseLink,_tmpMyRole,_tmpDomainSetting);
          } else {
            // An unknown id returns null instead of throwing.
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
   * Only "SOLREZA_DRIVE" reaches this from the queries in this class. The other cases keep it
   * total over DriveType.
   */
  private DriveType parseDriveType(final String _value) {
    // Matching is exact and case-sensitive. For example, "solreza_drive" falls to the default
    // branch and throws IllegalArgumentException.
    switch (_value) {
      case "MY_DRIVE": {
        return DriveType.MY_DRIVE;
      }
      case "SOLREZA_DRIVE": {
        return DriveType.SOLREZA_DRIVE;
      }
      case "SHARE_DRIVE": {
        return DriveType.SHARE_DRIVE;
      }
      case "SHARED_FOLDER": {
        return DriveType.SHARED_FOLDER;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  private FileType parseFileType(final String _value) {
    // The list queries only ever pass the literal 'FOLDER', but any of the eight names maps to its
    // constant, and any other text throws.
    switch (_value) {
      case "DOC": {
        return FileType.DOC;
      }
      case "IMAGE": {
        return FileType.IMAGE;
      }
      case "ZIP": {
        return FileType.ZIP;
      }
      case "EXE": {
        return FileType.EXE;
      }
      case "AUDIO": {
        return FileType.AUDIO;
      }
      case "VIDEO": {
        return FileType.VIDEO;
      }
      case "FOLDER": {
        return FileType.FOLDER;
      }
      case "ETC": {
        return FileType.ETC;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * This is the inverse of __Role_enumToString. A stored role can only be read back if both
   * switches list the same three names.
   */
  private Role parseRole(final String _value) {
    switch (_value) {
      case "MEMBER": {
        return Role.MEMBER;
      }
      case "NONE": {
        return Role.NONE;
      }
      case "ADMIN": {
        return Role.ADMIN;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * This is the inverse of __Type_enumToString, and it covers the same four constants, so a type
   * written by the adapters always parses back.
   */
  private Type parseType(final String _value) {
    switch (_value) {
      case "MESSAGE": {
        return Type.MESSAGE;
      }
      case "ORGUNIT": {
        return Type.ORGUNIT;
      }
      case "GROUP": {
        return Type.GROUP;
      }
      case "EXT_GROUP": {
        return Type.EXT_GROUP;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Used by both adapters to store myRole. An enum constant missing from these cases throws
   * IllegalArgumentException during the write.
   */
  private String __Role_enumToString(final Role _value) {
    switch (_value) {
      case NONE: return "NONE";
      case ADMIN: return "ADMIN";
      case MEMBER: return "MEMBER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Used by both adapters to store the type column. A constant not listed here throws
   * IllegalArgumentException, which aborts the surrounding upsert transaction.
   */
  private String __Type_enumToString(final Type _value) {
    switch (_value) {
      case MESSAGE: return "MESSAGE";
      case ORGUNIT: return "ORGUNIT";
      case GROUP: return "GROUP";
      case EXT_GROUP: return "EXT_GROUP";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * The method is synchronized, so concurrent binds and reads see one converter instance. The
   * database is asked only once, and later calls return the stored value.
   */
  private synchronized JsonConverter getDomainSettingConverter() {
    if (domainSettingConverter == null) {
      domainSettingConverter = this.database.getTypeConverter(JsonConverter.class);
    }
    return domainSettingConverter;
  }
}

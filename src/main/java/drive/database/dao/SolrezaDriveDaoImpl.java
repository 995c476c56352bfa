/*
 * Keeps drive records in the solrezaDrive table and reads them back in three shapes: the full
 * entity, single columns looked up by a key, and folder-style ListData rows for lists, paging and
 * counts. Whole entities are written through one upsert adapter. It tries the INSERT and, when
 * that hits a unique-key conflict, reruns the same entity as an UPDATE keyed on solrezaDriveId.
 * Smaller writes use three shared statements that are acquired and released around each call.
 * Listing queries share one fixed column layout joined to files, and their row mappers read it by
 * position. Enum columns hold constant names via private switch helpers that throw on unknown
 * text, and domainSetting holds JSON via a lazily fetched converter.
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

import app.drive.list.ListData;

import com.rennedex.works.drive.common.api.model.DomainSetting;
import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.Role;
import com.rennedex.works.drive.data.model.Type;
import com.rennedex.works.drive.database.model.SolrezaDriveEntity;

import converters.JsonConverter;
import converters.StatusSetConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * DAO for the solrezaDrive table. Listing queries join files to pick up each root folder's
 * statuses, and they shape each drive as a ListData folder row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SolrezaDriveDaoImpl implements SolrezaDriveDao {
  // Every query, statement and transaction in this DAO runs against this database, and it also
  // supplies the JSON converter instance on first use.
  private final RoomDatabase __db;

  // Pairs the INSERT adapter with the UPDATE adapter. For each entity, upsert tries the insert
  // first and falls back to the update only when the insert fails on a unique constraint, so an
  // existing drive is rewritten in place rather than deleted and reinserted.
  private final EntityUpsertionAdapter<SolrezaDriveEntity> __upsertAdapterOfSolrezaDriveEntity;

  // Used only when reading: it turns the files.statuses text picked up by the listing joins into
  // the Set passed to ListData. It is created here with the DAO and not fetched from the database.
  private final StatusSetConverter __statusSetConverter = new StatusSetConverter();

  // Not final and null until obtainJsonConverter first runs. Read it only through that method so
  // the lazy lookup happens exactly once.
  private JsonConverter __jsonConverter;

  // Compiled statement reused by updateSolrezaSettings. Each use must pair acquire with release,
  // or later callers get a fresh statement instead of the shared one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSolrezaSettings;

  // Shared statement for updateHidden, bound with the hidden flag first and the drive id second.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHidden;

  // Shared statement for deleteAll; it has no parameters to bind.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and shared statements. No SQL runs until a DAO method is called, and
  // the statement text is compiled when first acquired.
  public SolrezaDriveDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert half of the upsert. Its bind order must match the column list in createQuery,
    // position for position.
    this.__upsertAdapterOfSolrezaDriveEntity = new EntityUpsertionAdapter<SolrezaDriveEntity>(new EntityInsertionAdapter<SolrezaDriveEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fifteen placeholders in table column order. The bind method below fills exactly indexes
        // 1 to 15, so adding a column means changing both the list and every bind index after it.
        return "INSERT INTO `solrezaDrive` (`solrezaDriveId`,`solrezaSpaceId`,`type`,`tenantId`,`domainId`,`createdTime`,`modifiedTime`,`hidden`,`rootFileId`,`resourceLocation`,`solrezaDriveName`,`sendUploadNotification`,`useLink`,`myRole`,`domainSetting`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SolrezaDriveEntity value) {
        stmt.bindString(1, value.getSolrezaDriveId());
        stmt.bindString(2, value.getSolrezaSpaceId());
        // Type is stored as its constant name. A Type value the helper does not know throws
        // IllegalArgumentException before the row is written.
        final String _tmp = __Type_enumToString(value.getType());
        stmt.bindString(3, _tmp);
        stmt.bindLong(4, value.getTenantId());
        stmt.bindLong(5, value.getDomainId());
        stmt.bindString(6, value.getCreatedTime());
        // modifiedTime is the only nullable text column here besides domainSetting. A null becomes
        // SQL NULL rather than an empty string.
        if (value.getModifiedTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedTime());
        }
        final Integer _tmp_1;
        // hidden is kept three-state: null stays NULL, true becomes 1 and false becomes 0. The
        // visible-only queries accept both NULL and 0, so a drive never marked either way still
        // shows up.
        if (value.getHidden() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHidden() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindString(9, value.getRootFileId());
        stmt.bindLong(10, value.getResourceLocation());
        stmt.bindString(11, value.getSolrezaDriveName());
        // Plain booleans are stored as 1 or 0. Reads turn any nonzero value back into true.
        final int _tmp_2 = value.getSendUploadNotification() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3 = value.getUseLink() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        // myRole is written as NONE, ADMIN or MEMBER, the same names __Role_stringToEnum accepts
        // when the row is read back.
        final String _tmp_4 = __Role_enumToString(value.getMyRole());
        stmt.bindString(14, _tmp_4);
        String _tmp_5 = null;
        // The converter is called only for a non-null setting. If it is null on the entity, or the
        // converter returns null, column 15 is bound as NULL.
        if (value.getDomainSetting() != null) {
          _tmp_5 = obtainJsonConverter().serializeDomainSetting(value.getDomainSetting());
        }
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<SolrezaDriveEntity>(__db) {
      // Update half of the upsert, run only for entities whose insert hit a unique-key conflict.
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats all fifteen columns, so an upsert over an existing drive replaces
        // every column, including hidden and myRole, with the entity's values.
        return "UPDATE `solrezaDrive` SET `solrezaDriveId` = ?,`solrezaSpaceId` = ?,`type` = ?,`tenantId` = ?,`domainId` = ?,`createdTime` = ?,`modifiedTime` = ?,`hidden` = ?,`rootFileId` = ?,`resourceLocation` = ?,`solrezaDriveName` = ?,`sendUploadNotification` = ?,`useLink` = ?,`myRole` = ?,`domainSetting` = ? WHERE `solrezaDriveId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SolrezaDriveEntity value) {
        // Indexes 1 to 15 follow the same order and conversions as the insert binding. The two
        // must stay in step or a conflicting upsert writes different values than a fresh insert.
        stmt.bindString(1, value.getSolrezaDriveId());
        stmt.bindString(2, value.getSolrezaSpaceId());
        final String _tmp = __Type_enumToString(value.getType());
        stmt.bindString(3, _tmp);
        stmt.bindLong(4, value.getTenantId());
        stmt.bindLong(5, value.getDomainId());
        stmt.bindString(6, value.getCreatedTime());
        if (value.getModifiedTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModifiedTime());
        }
        final Integer _tmp_1;
        if (value.getHidden() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHidden() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindString(9, value.getRootFileId());
        stmt.bindLong(10, value.getResourceLocation());
        stmt.bindString(11, value.getSolrezaDriveName());
        final int _tmp_2 = value.getSendUploadNotification() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3 = value.getUseLink() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final String _tmp_4 = __Role_enumToString(value.getMyRole());
        stmt.bindString(14, _tmp_4);
        String _tmp_5 = null;
        if (value.getDomainSetting() != null) {
          _tmp_5 = obtainJsonConverter().serializeDomainSetting(value.getDomainSetting());
        }
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        // Parameter 16 is the WHERE key. It repeats solrezaDriveId, so the update rewrites the row
        // whose id matches the entity's own id.
        stmt.bindString(16, value.getSolrezaDriveId());
      }
    });
    // Parameters in order: useLink, sendUploadNotification, then the drive id for the WHERE
    // clause.
    this.__preparedStmtOfUpdateSolrezaSettings = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE solrezaDrive SET useLink = ?, sendUploadNotification = ? WHERE solrezaDriveId = ?";
        return _query;
      }
    };
    // Parameters in order: the hidden flag as 1 or 0, then the drive id.
    this.__preparedStmtOfUpdateHidden = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE solrezaDrive SET hidden = ? WHERE solrezaDriveId = ?";
        return _query;
      }
    };
    // No WHERE clause, so every drive row goes, while rows in files are left untouched.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM solrezaDrive";
        return _query;
      }
    };
  }

  // Suspends while the upsert runs on Room's executor. The explicit transaction below makes the
  // whole list one commit. An empty list commits nothing, and duplicate ids in the list resolve in
  // list order: for two entities with the same id, the second one's insert conflicts and its
  // update leaves its values as the stored row.
  @Override
  public Object insertAll(final List<SolrezaDriveEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only after every item is upserted. If any item
        // throws, endTransaction rolls back the items already written, so the table never holds
        // half a batch.
        __db.beginTransaction();
        try {
          __upsertAdapterOfSolrezaDriveEntity.upsert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Duplicate ids inside the array behave as in insertAll: the later element's values are the ones
  // left in the table.
  @Override
  public Object insertArray(final SolrezaDriveEntity[] items,
      final Continuation<? super Unit> $completion) {
    // Same single-transaction behaviour as insertAll, for an array.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertAdapterOfSolrezaDriveEntity.upsert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Counts every drive, hidden ones included; observeCount is the visible-only count.
  @Override
  public Flow observeAllCount() {
    final String _sql = "SELECT COUNT(*) FROM solrezaDrive";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow reruns this query whenever solrezaDrive changes; files is not observed because the
    // count never reads it. The statement is reused for every emission, so it is released in
    // finalize rather than after each query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"solrezaDrive"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Runs outside a transaction and closes the cursor after each emission, while the
        // statement itself stays acquired for the whole life of the flow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY always yields exactly one row, so the 0 fallback is reached
          // only if the cursor comes back with no rows at all.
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

  // Suspends and returns one drive shaped as a folder row, or null. The statement is used once, so
  // it is released along with the cursor in the finally block.
  @Override
  public Object getSolrezaDrive(final String solrezaDriveId,
      final Continuation<? super ListData> $completion) {
    // Columns are read by position, not by alias, so this SELECT list and the cursor indexes below
    // must change together. The constant columns make every row a root folder of the SOLREZA_DRIVE
    // drive type. fileSize, hasThumbnail, isPermissionFolder, isMyDriveShared and hasLink are all
    // 0 for every row.
    final String _sql = "SELECT rootFileId as id, "
            + "solrezaDriveName as fileName, "
            + "0 as fileSize, "
            + "'FOLDER' as fileType, "
            + "0 as hasThumbnail, "
            + "0 as isPermissionFolder, "
            + "solrezaDrive.resourceLocation, "
            + "files.statuses, "
            + "solrezaDrive.createdTime, "
            + "solrezaDrive.modifiedTime, "
            + "'SOLREZA_DRIVE' as driveType, "
            + "1 as isRoot, "
            + "0 as isMyDriveShared, "
            + "0 as hasLink, "
            + "0 as membersOnly, "
            + "hidden, "
            + "myRole "
            + "FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId "
            + "WHERE solrezaDrive.solrezaDriveId = ?";
    // The second argument is the number of placeholders. The statement comes from Room's shared
    // pool, so it must be released when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, solrezaDriveId);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the query runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ListData>() {
      @Override
      @Nullable
      public ListData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ListData _result;
          // Only the first row is used. The LEFT JOIN keeps the drive even when no files row has
          // fileId equal to rootFileId, so null is returned only when no drive has this
          // solrezaDriveId.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            // Column 0 is rootFileId, so the ListData id is the drive's root folder file id, not
            // solrezaDriveId. getByRootFile maps such an id back to its drive.
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            // fileSize is always the literal 0 from the SELECT, so a drive never reports a size
            // here.
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpType;
            final String _tmp;
            // The literal 'FOLDER' always maps to FileType.FOLDER, so the other cases of the
            // helper are not reached from this query.
            _tmp = _cursor.getString(3);
            _tmpType = __FileType_stringToEnum(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            // hasThumbnail is the literal 0, so in practice this yields Boolean false and the null
            // branch is not taken.
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(4);
            }
            if (_tmp_1 == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp_1 != 0;
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(5);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final int _tmpResourceSequence;
            // The drive's resourceLocation column fills the ListData slot held in
            // _tmpResourceSequence.
            _tmpResourceSequence = _cursor.getInt(6);
            final Set _tmpStatuses;
            final String _tmp_3;
            // statuses is NULL when the LEFT JOIN finds no files row for rootFileId, or when that
            // row's column is NULL. The null is handed to parseStatuses as is.
            if (_cursor.isNull(7)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(7);
            }
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_3);
            final String _tmpCreatedTime;
            // createdTime comes from solrezaDrive, so the LEFT JOIN never makes it NULL; it is
            // still read as nullable.
            if (_cursor.isNull(8)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(8);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(9)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(9);
            }
            final DriveType _tmpDriveType;
            final String _tmp_4;
            // Always the literal 'SOLREZA_DRIVE', which __DriveType_stringToEnum maps to
            // DriveType.SOLREZA_DRIVE.
            _tmp_4 = _cursor.getString(10);
            _tmpDriveType = __DriveType_stringToEnum(_tmp_4);
            final boolean _tmpIsRoot;
            final int _tmp_5;
            // The literal 1 makes every drive row a root, so isRoot is always true here.
            _tmp_5 = _cursor.getInt(11);
            _tmpIsRoot = _tmp_5 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(12);
            _tmpIsMyDriveShared = _tmp_6 != 0;
            final boolean _tmpHasLink;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(13);
            _tmpHasLink = _tmp_7 != 0;
            final Boolean _tmpHidden;
            final Integer _tmp_8;
            // Index 15 is the stored hidden column, and NULL stays null instead of becoming false,
            // matching how the insert stores it.
            if (_cursor.isNull(15)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(15);
            }
            if (_tmp_8 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_8 != 0;
            }
            final Role _tmpMyRole;
            // A NULL myRole gives a null Role. Any text other than NONE, ADMIN or MEMBER makes
            // __Role_stringToEnum throw, and that exception propagates out of the query.
            if (_cursor.isNull(16)) {
              _tmpMyRole = null;
            } else {
              final String _tmp_9;
              _tmp_9 = _cursor.getString(16);
              _tmpMyRole = __Role_stringToEnum(_tmp_9);
            }
            // ListData takes 22 arguments. The six nulls, in positions 6, 8, 13, 18, 19 and 22,
            // are fields this projection has no column for, and the membersOnly column at index 14
            // is never passed.
            _result = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceSequence,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,null);
          } else {
            // No row means no drive has this id.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, and both run even
          // when mapping throws, for example on an unknown role name.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspends and returns every drive, hidden ones included. An empty table gives an empty list,
  // never null. With no ORDER BY, the list follows whatever order SQLite returns.
  @Override
  public Object getAllSolrezaDrives(final Continuation<? super List<ListData>> $completion) {
    final String _sql = "SELECT rootFileId as id, "
            + "solrezaDriveName as fileName, "
            + "0 as fileSize, "
            + "'FOLDER' as fileType, "
            + "0 as hasThumbnail, "
            + "0 as isPermissionFolder, "
            + "solrezaDrive.resourceLocation, "
            + "files.statuses, "
            + "solrezaDrive.createdTime, "
            + "solrezaDrive.modifiedTime, "
            + "'SOLREZA_DRIVE' as driveType, "
            + "1 as isRoot, "
            + "0 as isMyDriveShared, "
            + "0 as hasLink, "
            + "0 as membersOnly, "
            + "hidden, "
            + "myRole "
            + "FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId";
    // No placeholders, so the acquired statement has zero arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      @NonNull
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The row count only sizes the list up front; the loop below decides its contents.
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call lands on row 0 and the loop
          // ends after the last row.
          while (_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(3);
            _tmpType = __FileType_stringToEnum(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(4);
            }
            if (_tmp_1 == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp_1 != 0;
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(5);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final int _tmpResourceSequence;
            _tmpResourceSequence = _cursor.getInt(6);
            final Set _tmpStatuses;
            final String _tmp_3;
            if (_cursor.isNull(7)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(7);
            }
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_3);
            final String _tmpCreatedTime;
            if (_cursor.isNull(8)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(8);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(9)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(9);
            }
            final DriveType _tmpDriveType;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(10);
            _tmpDriveType = __DriveType_stringToEnum(_tmp_4);
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(11);
            _tmpIsRoot = _tmp_5 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(12);
            _tmpIsMyDriveShared = _tmp_6 != 0;
            final boolean _tmpHasLink;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(13);
            _tmpHasLink = _tmp_7 != 0;
            final Boolean _tmpHidden;
            final Integer _tmp_8;
            // Same positional layout as getSolrezaDrive: index 14 is skipped, 15 is hidden and 16
            // is myRole.
            if (_cursor.isNull(15)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(15);
            }
            if (_tmp_8 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_8 != 0;
            }
            final Role _tmpMyRole;
            if (_cursor.isNull(16)) {
              _tmpMyRole = null;
            } else {
              final String _tmp_9;
              _tmp_9 = _cursor.getString(16);
              _tmpMyRole = __Role_stringToEnum(_tmp_9);
            }
            // Built with the same 22 arguments and the same null positions as getSolrezaDrive, so
            // all listing methods produce identical ListData shapes.
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceSequence,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs whether the loop finishes or throws, so the pooled statement is always returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Pages over every drive, hidden ones included. Keys are row offsets, and with no ORDER BY the
  // split into pages follows SQLite's row order, which may change once the data changes.
  @Override
  public PagingSource<Integer, ListData> getPagingAll() {
    final String _sql = "SELECT rootFileId as id, "
            + "solrezaDriveName as fileName, "
            + "0 as fileSize, "
            + "'FOLDER' as fileType, "
            + "0 as hasThumbnail, "
            + "0 as isPermissionFolder, "
            + "solrezaDrive.resourceLocation, "
            + "files.statuses, "
            + "solrezaDrive.createdTime, "
            + "solrezaDrive.modifiedTime, "
            + "'SOLREZA_DRIVE' as driveType, "
            + "1 as isRoot, "
            + "0 as isMyDriveShared, "
            + "0 as hasLink, "
            + "0 as membersOnly, "
            + "hidden, "
            + "myRole "
            + "FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId";
    // The paging source keeps this statement for all its page loads, so this method does not
    // release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The source is invalidated when either solrezaDrive or files changes, because each row joins
    // both. Leaving out "files" would keep statuses stale after a files update. Each page reruns
    // this query with its own LIMIT and OFFSET.
    return new LimitOffsetPagingSource<ListData>(_statement,__db,"solrezaDrive","files") {
      @NonNull
      @Override
      protected List<ListData> convertRows(@NonNull final Cursor cursor) {
        // The count here is the size of this page only, not of the whole table.
        final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final ListData _item;
          final String _tmpId;
          _tmpId = cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(1);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(2);
          final FileType _tmpType;
          final String _tmp;
          _tmp = cursor.getString(3);
          _tmpType = __FileType_stringToEnum(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
          if (cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(4);
          }
          if (_tmp_1 == null) {
            _tmpHasThumbnail = null;
          } else {
            _tmpHasThumbnail = _tmp_1 != 0;
          }
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(5);
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final int _tmpResourceSequence;
          _tmpResourceSequence = cursor.getInt(6);
          final Set _tmpStatuses;
          final String _tmp_3;
          if (cursor.isNull(7)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(7);
          }
          _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_3);
          final String _tmpCreatedTime;
          if (cursor.isNull(8)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = cursor.getString(8);
          }
          final String _tmpModifiedTime;
          if (cursor.isNull(9)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = cursor.getString(9);
          }
          final DriveType _tmpDriveType;
          final String _tmp_4;
          _tmp_4 = cursor.getString(10);
          _tmpDriveType = __DriveType_stringToEnum(_tmp_4);
          final boolean _tmpIsRoot;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(11);
          _tmpIsRoot = _tmp_5 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(12);
          _tmpIsMyDriveShared = _tmp_6 != 0;
          final boolean _tmpHasLink;
          final int _tmp_7;
          _tmp_7 = cursor.getInt(13);
          _tmpHasLink = _tmp_7 != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_8;
          // Same positional layout as getSolrezaDrive: index 14 is skipped, 15 is hidden and 16 is
          // myRole.
          if (cursor.isNull(15)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = cursor.getInt(15);
          }
          if (_tmp_8 == null) {
            _tmpHidden = null;
          } else {
            _tmpHidden = _tmp_8 != 0;
          }
          final Role _tmpMyRole;
          if (cursor.isNull(16)) {
            _tmpMyRole = null;
          } else {
            final String _tmp_9;
            _tmp_9 = cursor.getString(16);
            _tmpMyRole = __Role_stringToEnum(_tmp_9);
          }
          // Same 22-argument construction as the other listing mappers.
          _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceSequence,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Suspends and returns the stored entity, or null when no row has this id. Because it uses
  // SELECT *, columns are found by name rather than by position.
  @Override
  public Object getSolrezaDriveEntity(final String solrezaDriveId,
      final Continuation<? super SolrezaDriveEntity> $completion) {
    final String _sql = "SELECT * FROM solrezaDrive WHERE solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, solrezaDriveId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SolrezaDriveEntity>() {
      @Override
      @Nullable
      public SolrezaDriveEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every index is looked up before any row is read. A missing column throws
          // IllegalArgumentException at once instead of reading the wrong column.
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
          // Only the first matching row is read. Since upserts key on solrezaDriveId, one row per
          // id is expected.
          if (_cursor.moveToFirst()) {
            final String _tmpSolrezaDriveId;
            _tmpSolrezaDriveId = _cursor.getString(_cursorIndexOfSolrezaDriveId);
            final String _tmpSolrezaSpaceId;
            _tmpSolrezaSpaceId = _cursor.getString(_cursorIndexOfSolrezaSpaceId);
            final Type _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            // Type text must be MESSAGE, ORGUNIT, GROUP or EXT_GROUP, or the read throws.
            _tmpType = __Type_stringToEnum(_tmp);
            final int _tmpTenantId;
            _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            final String _tmpCreatedTime;
            // createdTime is read without a null check; the insert always binds it as a string.
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            final String _tmpModifiedTime;
            if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
            }
            final Boolean _tmpHidden;
            final Integer _tmp_1;
            // hidden comes back three-state, so an entity read here and upserted again keeps NULL
            // as NULL.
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
            // Any nonzero value means true, for example 1 gives true and 0 gives false.
            _tmp_2 = _cursor.getInt(_cursorIndexOfSendUploadNotification);
            _tmpSendUploadNotification = _tmp_2 != 0;
            final boolean _tmpUseLink;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseLink);
            _tmpUseLink = _tmp_3 != 0;
            final Role _tmpMyRole;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfMyRole);
            _tmpMyRole = __Role_stringToEnum(_tmp_4);
            final DomainSetting _tmpDomainSetting;
            final String _tmp_5;
            // A NULL domainSetting column is passed to the converter as null, and whatever it
            // returns becomes the entity's setting.
            if (_cursor.isNull(_cursorIndexOfDomainSetting)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDomainSetting);
            }
            _tmpDomainSetting = obtainJsonConverter().deserializeDomainSetting(_tmp_5);
            // Arguments follow the table's column order, matching the insert binding.
            _result = new SolrezaDriveEntity(_tmpSolrezaDriveId,_tmpSolrezaSpaceId,_tmpType,_tmpTenantId,_tmpDomainId,_tmpCreatedTime,_tmpModifiedTime,_tmpHidden,_tmpRootFileId,_tmpResourceLocation,_tmpSolrezaDriveName,_tmpSendUploadNotification,_tmpUseLink,_tmpMyRole,_tmpDomainSetting);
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

  // Blocking, not suspending: it runs on the calling thread. An id that matches no row changes
  // nothing and raises no error.
  @Override
  public void updateSolrezaSettings(final String solrezaDriveId, final boolean useLink,
      final boolean sendUploadNotification) {
    // Room's check that this blocking write is not called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSolrezaSettings.acquire();
    int _argIndex = 1;
    // Indexes must match the statement text: 1 for useLink, 2 for sendUploadNotification, 3 for
    // the drive id.
    final int _tmp = useLink ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = sendUploadNotification ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindString(_argIndex, solrezaDriveId);
    // The outer finally returns the shared statement even if beginning, running or ending the
    // transaction throws.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateSolrezaSettings.release(_stmt);
    }
  }

  // Suspends and returns the drive's Type. Null covers two cases: no row with this id, or a row
  // whose type is NULL.
  @Override
  public Object getSolrezaDriveType(final String solrezaDriveId,
      final Continuation<? super Type> $completion) {
    final String _sql = "SELECT type FROM solrezaDrive WHERE solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, solrezaDriveId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Type>() {
      @Override
      @Nullable
      public Type call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Type _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(0);
              // Stored text outside the four known names throws instead of returning null.
              _result = __Type_stringToEnum(_tmp);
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

  // Reverse lookup from a root folder file id, such as the id in a listing ListData, to its
  // solrezaDriveId. If several drives share one rootFileId, only the first row SQLite returns is
  // used.
  @Override
  public Object getByRootFile(final String rootFileId,
      final Continuation<? super String> $completion) {
    final String _sql = "SELECT solrezaDriveId FROM solrezaDrive WHERE rootFileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rootFileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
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

  // Same paging as getPagingAll, but only visible drives: rows with hidden NULL or 0 are paged and
  // rows with hidden = 1 are skipped.
  @Override
  public PagingSource<Integer, ListData> getPagingAllDrives() {
    final String _sql = "SELECT rootFileId as id, "
            + "solrezaDriveName as fileName, "
            + "0 as fileSize, "
            + "'FOLDER' as fileType, "
            + "0 as hasThumbnail, "
            + "0 as isPermissionFolder, "
            + "solrezaDrive.resourceLocation, "
            + "files.statuses, "
            + "solrezaDrive.createdTime, "
            + "solrezaDrive.modifiedTime, "
            + "'SOLREZA_DRIVE' as driveType, "
            + "1 as isRoot, "
            + "0 as isMyDriveShared, "
            + "0 as hasLink, "
            + "0 as membersOnly, "
            + "hidden, "
            + "myRole "
            + "FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId "
            + "WHERE hidden IS NULL OR hidden = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Because solrezaDrive is one of the watched tables, updateHidden invalidates this source, and
    // the next load drops or restores the drive.
    return new LimitOffsetPagingSource<ListData>(_statement,__db,"solrezaDrive","files") {
      @NonNull
      @Override
      protected List<ListData> convertRows(@NonNull final Cursor cursor) {
        final List<ListData> _result = new ArrayList<ListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final ListData _item;
          final String _tmpId;
          _tmpId = cursor.getString(0);
          final String _tmpFileName;
          _tmpFileName = cursor.getString(1);
          final long _tmpFileSize;
          _tmpFileSize = cursor.getLong(2);
          final FileType _tmpType;
          final String _tmp;
          _tmp = cursor.getString(3);
          _tmpType = __FileType_stringToEnum(_tmp);
          final Boolean _tmpHasThumbnail;
          final Integer _tmp_1;
          if (cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(4);
          }
          if (_tmp_1 == null) {
            _tmpHasThumbnail = null;
          } else {
            _tmpHasThumbnail = _tmp_1 != 0;
          }
          final boolean _tmpIsPermissionFolder;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(5);
          _tmpIsPermissionFolder = _tmp_2 != 0;
          final int _tmpResourceSequence;
          _tmpResourceSequence = cursor.getInt(6);
          final Set _tmpStatuses;
          final String _tmp_3;
          if (cursor.isNull(7)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = cursor.getString(7);
          }
          _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_3);
          final String _tmpCreatedTime;
          if (cursor.isNull(8)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = cursor.getString(8);
          }
          final String _tmpModifiedTime;
          if (cursor.isNull(9)) {
            _tmpModifiedTime = null;
          } else {
            _tmpModifiedTime = cursor.getString(9);
          }
          final DriveType _tmpDriveType;
          final String _tmp_4;
          _tmp_4 = cursor.getString(10);
          _tmpDriveType = __DriveType_stringToEnum(_tmp_4);
          final boolean _tmpIsRoot;
          final int _tmp_5;
          _tmp_5 = cursor.getInt(11);
          _tmpIsRoot = _tmp_5 != 0;
          final boolean _tmpIsMyDriveShared;
          final int _tmp_6;
          _tmp_6 = cursor.getInt(12);
          _tmpIsMyDriveShared = _tmp_6 != 0;
          final boolean _tmpHasLink;
          final int _tmp_7;
          _tmp_7 = cursor.getInt(13);
          _tmpHasLink = _tmp_7 != 0;
          final Boolean _tmpHidden;
          final Integer _tmp_8;
          // Same positional layout as getSolrezaDrive: index 14 is skipped, 15 is hidden and 16 is
          // myRole.
          if (cursor.isNull(15)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = cursor.getInt(15);
          }
          if (_tmp_8 == null) {
            _tmpHidden = null;
          } else {
            _tmpHidden = _tmp_8 != 0;
          }
          final Role _tmpMyRole;
          if (cursor.isNull(16)) {
            _tmpMyRole = null;
          } else {
            final String _tmp_9;
            _tmp_9 = cursor.getString(16);
            _tmpMyRole = __Role_stringToEnum(_tmp_9);
          }
          // Same 22-argument construction, so visible-only pages look exactly like unfiltered
          // ones.
          _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceSequence,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,null);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Counts only visible drives. For example, three drives with hidden NULL, 0 and 1 emit 2, while
  // observeAllCount emits 3 for the same rows.
  @NonNull
  @Override
  public Flow<Integer> observeCount() {
    final String _sql = "SELECT COUNT(*) FROM solrezaDrive WHERE hidden IS NULL OR hidden = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns on any solrezaDrive change, so updateHidden, upserts and deleteAll all push a new
    // count.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"solrezaDrive"}, new Callable<Integer>() {
      @Override
      @NonNull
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

  // Suspends and returns the number of rows changed: 1 when the drive exists and 0 when no row has
  // this id. Setting true hides the drive from getDrives, getPagingAllDrives and observeCount.
  @Override
  public Object updateHidden(final String solrezaDriveId, final boolean hidden,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Acquired inside the callable, so the statement is held only while this write runs and
        // released in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHidden.acquire();
        int _argIndex = 1;
        // true is stored as 1, which is the only value the visible-only filters exclude.
        final int _tmp = hidden ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, solrezaDriveId);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateHidden.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspends and returns visible drives only. It gives an empty list, never null, when every drive
  // is hidden or none exist.
  @Override
  public Object getDrives(final Continuation<? super List<ListData>> $completion) {
    // Same projection as getAllSolrezaDrives, but drives with hidden = 1 are skipped and a NULL
    // hidden counts as visible.
    final String _sql = "SELECT rootFileId as id, "
            + "solrezaDriveName as fileName, "
            + "0 as fileSize, "
            + "'FOLDER' as fileType, "
            + "0 as hasThumbnail, "
            + "0 as isPermissionFolder, "
            + "solrezaDrive.resourceLocation, "
            + "files.statuses, "
            + "solrezaDrive.createdTime, "
            + "solrezaDrive.modifiedTime, "
            + "'SOLREZA_DRIVE' as driveType, "
            + "1 as isRoot, "
            + "0 as isMyDriveShared, "
            + "0 as hasLink, "
            + "0 as membersOnly, "
            + "hidden, "
            + "myRole "
            + "FROM solrezaDrive LEFT JOIN files ON solrezaDrive.rootFileId = files.fileId "
            + "WHERE hidden IS NULL OR hidden = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ListData>>() {
      @Override
      @NonNull
      public List<ListData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized by the filtered row count, so hidden drives take no slots.
          final List<ListData> _result = new ArrayList<ListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ListData _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(1);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(2);
            final FileType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(3);
            _tmpType = __FileType_stringToEnum(_tmp);
            final Boolean _tmpHasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(4);
            }
            if (_tmp_1 == null) {
              _tmpHasThumbnail = null;
            } else {
              _tmpHasThumbnail = _tmp_1 != 0;
            }
            final boolean _tmpIsPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(5);
            _tmpIsPermissionFolder = _tmp_2 != 0;
            final int _tmpResourceSequence;
            _tmpResourceSequence = _cursor.getInt(6);
            final Set _tmpStatuses;
            final String _tmp_3;
            if (_cursor.isNull(7)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(7);
            }
            _tmpStatuses = __statusSetConverter.parseStatuses(_tmp_3);
            final String _tmpCreatedTime;
            if (_cursor.isNull(8)) {
              _tmpCreatedTime = null;
            } else {
              _tmpCreatedTime = _cursor.getString(8);
            }
            final String _tmpModifiedTime;
            if (_cursor.isNull(9)) {
              _tmpModifiedTime = null;
            } else {
              _tmpModifiedTime = _cursor.getString(9);
            }
            final DriveType _tmpDriveType;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(10);
            _tmpDriveType = __DriveType_stringToEnum(_tmp_4);
            final boolean _tmpIsRoot;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(11);
            _tmpIsRoot = _tmp_5 != 0;
            final boolean _tmpIsMyDriveShared;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(12);
            _tmpIsMyDriveShared = _tmp_6 != 0;
            final boolean _tmpHasLink;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(13);
            _tmpHasLink = _tmp_7 != 0;
            final Boolean _tmpHidden;
            final Integer _tmp_8;
            // Same positional layout as getSolrezaDrive: index 14 is skipped, 15 is hidden and 16
            // is myRole.
            if (_cursor.isNull(15)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(15);
            }
            if (_tmp_8 == null) {
              _tmpHidden = null;
            } else {
              _tmpHidden = _tmp_8 != 0;
            }
            final Role _tmpMyRole;
            if (_cursor.isNull(16)) {
              _tmpMyRole = null;
            } else {
              final String _tmp_9;
              _tmp_9 = _cursor.getString(16);
              _tmpMyRole = __Role_stringToEnum(_tmp_9);
            }
            // Built with the same 22 arguments as every other listing row, so callers can mix
            // these with paged rows.
            _item = new ListData(_tmpId,_tmpFileName,_tmpFileSize,_tmpType,_tmpHasThumbnail,null,_tmpIsPermissionFolder,null,_tmpResourceSequence,_tmpStatuses,_tmpCreatedTime,_tmpModifiedTime,null,_tmpDriveType,_tmpIsRoot,_tmpIsMyDriveShared,_tmpHasLink,null,null,_tmpHidden,_tmpMyRole,null);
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

  // Suspends and removes every drive. Flows and paging sources that watch solrezaDrive see the
  // change and reload after the commit.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is not passed on; callers only learn that the delete
            // finished.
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

  // Suspends and returns the caller's role on one drive. Stored text other than NONE, ADMIN or
  // MEMBER throws rather than returning null.
  @Override
  public Object getMyRole(final String solrezaDriveId,
      final Continuation<? super Role> $completion) {
    final String _sql = "SELECT myRole FROM solrezaDrive WHERE solrezaDriveId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, solrezaDriveId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Role>() {
      @Override
      @Nullable
      public Role call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Role _result;
          // As with getSolrezaDriveType, a missing drive and a NULL myRole both give null.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(0);
              _result = __Role_stringToEnum(_tmp);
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

  // Writes the constant's name, which __Type_stringToEnum reads back. Adding a Type constant means
  // adding it to both switches, or writing that value throws.
  private String __Type_enumToString(@NonNull final Type _value) {
    switch (_value) {
      case MESSAGE: return "MESSAGE";
      case ORGUNIT: return "ORGUNIT";
      case GROUP: return "GROUP";
      case EXT_GROUP: return "EXT_GROUP";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Lazily fetches the converter instance registered with the database.
  private synchronized JsonConverter obtainJsonConverter() {
    // The null check and assignment run under the DAO's lock, so threads binding and reading at
    // the same time still share one converter instance.
    if(__jsonConverter == null) {
      // Asks the database for its registered JsonConverter instance instead of creating one here.
      __jsonConverter = __db.getTypeConverter(JsonConverter.class);
    }
    return __jsonConverter;
  }

  // Text outside these eight names throws IllegalArgumentException. The listing queries only ever
  // pass the literal FOLDER.
  private FileType __FileType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "IMAGE": return FileType.IMAGE;
      case "DOC": return FileType.DOC;
      case "VIDEO": return FileType.VIDEO;
      case "AUDIO": return FileType.AUDIO;
      case "EXE": return FileType.EXE;
      case "ZIP": return FileType.ZIP;
      case "FOLDER": return FileType.FOLDER;
      case "ETC": return FileType.ETC;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Shared by the listing mappers, getSolrezaDriveEntity and getMyRole. An unknown name fails the
  // whole query rather than yielding a null role.
  private Role __Role_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "NONE": return Role.NONE;
      case "ADMIN": return Role.ADMIN;
      case "MEMBER": return Role.MEMBER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // In the listing queries, column 10 is always the literal 'SOLREZA_DRIVE', so only that case is
  // reached there.
  private DriveType __DriveType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MY_DRIVE": return DriveType.MY_DRIVE;
      case "SHARED_FOLDER": return DriveType.SHARED_FOLDER;
      case "SHARE_DRIVE": return DriveType.SHARE_DRIVE;
      case "SOLREZA_DRIVE": return DriveType.SOLREZA_DRIVE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Inverse of __Role_stringToEnum. Both switches must list the same three names so a stored role
  // always reads back.
  private String __Role_enumToString(@NonNull final Role _value) {
    switch (_value) {
      case NONE: return "NONE";
      case ADMIN: return "ADMIN";
      case MEMBER: return "MEMBER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Inverse of __Type_enumToString. It is used by getSolrezaDriveEntity and getSolrezaDriveType,
  // which both fail on unknown text.
  private Type __Type_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MESSAGE": return Type.MESSAGE;
      case "ORGUNIT": return Type.ORGUNIT;
      case "GROUP": return Type.GROUP;
      case "EXT_GROUP": return Type.EXT_GROUP;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Type converters this DAO needs from the database.
  public static List<Class<?>> getDependencies() {
    return Arrays.asList(JsonConverter.class);
  }
}

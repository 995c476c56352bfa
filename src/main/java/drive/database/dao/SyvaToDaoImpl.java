/*
 * Maps syvaTo rows to and from SQLite through Room. Writes go through one upsert adapter and
 * deletes through two reusable shared statements. Each read binds its argument into a pooled
 * RoomSQLiteQuery, runs it on Room's coroutine executor and converts the cursor by hand. Suspend
 * methods take a Continuation and return what CoroutinesRoom.execute returns. observeById and
 * observeAll instead return Flows that re-run their query when the syvaTo table changes, and
 * getPagingAll returns a paging source that watches both syvaTo and files. Every enum column
 * passes through the private string switch helpers at the bottom, so a stored name those switches
 * do not list makes the read throw.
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

import com.rennedex.works.drive.common.api.model.AccessDeny;
import com.rennedex.works.drive.common.api.model.AccessibleRange;
import com.rennedex.works.drive.data.model.DriveType;
import com.rennedex.works.drive.data.model.FileType;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Role;
import com.rennedex.works.drive.database.model.SyvaToEntity;
import converters.JsonConverter;
import converters.StatusSetConverter;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;
import app.drive.list.ListData;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room data access for the syvaTo table. Enum columns are stored as their constant names,
 * accessDenies goes through JsonConverter, and the joined files.statuses column goes through
 * StatusSetConverter. Every row read in this class maps to either SyvaToEntity or ListData.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SyvaToDaoImpl implements SyvaToDao {
  // Database that every statement, transaction and query here runs against; it is also where
  // __getConverter fetches the JsonConverter instance from.
  private final RoomDatabase __db;

  // Room's upsertion adapter tries the INSERT below for each entity and, when that insert hits a
  // unique or primary key constraint, runs the UPDATE adapter instead, so an entity whose syvaToId
  // already exists overwrites the stored row.
  private final EntityUpsertionAdapter<SyvaToEntity> __upsertAdapterOfSyvaToEntity;

  // Compiled once and reused through acquire and release, so repeated deleteAll calls do not
  // prepare the SQL again.
  private final SharedSQLiteStatement __deleteAllStatement;

  // Reused the same way as __deleteAllStatement; its single placeholder is rebound on every
  // deleteById call.
  private final SharedSQLiteStatement __deleteByIdStatement;

  // Not final because it stays null until the first serialize or deserialize call fills it through
  // __getConverter.
  private JsonConverter __jsonConverter;

  // Built here rather than fetched from the database, unlike JsonConverter; only the two ListData
  // readers use it, to parse files.statuses.
  private final StatusSetConverter __setConverter = new StatusSetConverter();

  // Builds every statement holder up front; none of them prepares SQL against the database until a
  // DAO method first uses it.
  public SyvaToDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bound positions must match the column list in the INSERT string one for one. For example, 1
    // is syvaToId, 11 is accessibleRange, 15 is accessDenies and 19 is myRole. Adding a column
    // means changing this SQL, this binder, the UPDATE string and binder, and every reader in this
    // class together.
    this.__upsertAdapterOfSyvaToEntity = new EntityUpsertionAdapter<SyvaToEntity>(new EntityInsertionAdapter<SyvaToEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT with no conflict clause, so a duplicate syvaToId raises a constraint error,
        // which the upsertion adapter turns into the UPDATE below.
        return "INSERT INTO `syvaTo` (`syvaToId`,`tenantId`,`domainId`,`createdTime`,`modifiedTime`,`deletionTime`,`rootFileId`,`resourceLocation`,`syvaToName`,`description`,`accessibleRange`,`visible`,`useLink`,`status`,`accessDenies`,`quotaUsed`,`permissionType`,`myPermissionType`,`myRole`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SyvaToEntity entity) {
        statement.bindString(1, entity.getSyvaToId());
        statement.bindLong(2, entity.getTenantId());
        statement.bindLong(3, entity.getDomainId());
        statement.bindString(4, entity.getCreatedTime());
        statement.bindString(5, entity.getModifiedTime());
        // deletionTime, description and quotaUsed are optional, so a null getter binds SQL NULL
        // rather than an empty string.
        if (entity.getDeletionTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDeletionTime());
        }
        statement.bindString(7, entity.getRootFileId());
        statement.bindLong(8, entity.getResourceLocation());
        statement.bindString(9, entity.getSyvaToName());
        if (entity.getDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDescription());
        }
        if (entity.getAccessibleRange() == null) {
          statement.bindNull(11);
        } else {
          // The enum is stored by its constant name; for example, AccessibleRange.DOMAIN binds the
          // text DOMAIN. The null check above is required because switching on a null enum throws
          // NullPointerException.
          final String _tmp = toAccessibleRangeString(entity.getAccessibleRange());
          statement.bindString(11, _tmp);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers treat any
        // nonzero value as true.
        final int _tmp_1 = entity.getVisible() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = entity.getUseLink() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        // status is bound without a null check, unlike the optional columns, so the entity is
        // expected to carry a value here, as it must for the ids, times and name.
        statement.bindString(14, entity.getStatus());
        // Two null checks feed this slot: a null list skips the converter entirely, and a null
        // returned by serializeList also ends up as SQL NULL.
        final String _tmp_3;
        if (entity.getAccessDenies() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __getConverter().serializeList(entity.getAccessDenies());
        }
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_3);
        }
        if (entity.getQuotaUsed() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getQuotaUsed());
        }
        if (entity.getPermissionType() == null) {
          statement.bindNull(17);
        } else {
          final String _tmp_4 = toPermissionTypeString(entity.getPermissionType());
          statement.bindString(17, _tmp_4);
        }
        // permissionType and myPermissionType share one converter, so both columns use the same
        // READ, WRITE and NONE spellings.
        if (entity.getMyPermissionType() == null) {
          statement.bindNull(18);
        } else {
          final String _tmp_5 = toPermissionTypeString(entity.getMyPermissionType());
          statement.bindString(18, _tmp_5);
        }
        if (entity.getMyRole() == null) {
          statement.bindNull(19);
        } else {
          final String _tmp_6 = toRoleString(entity.getMyRole());
          statement.bindString(19, _tmp_6);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<SyvaToEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Runs as the upsert fallback once the INSERT above conflicts; every column, including the
        // key, is rewritten from the entity.
        return "UPDATE `syvaTo` SET `syvaToId` = ?,`tenantId` = ?,`domainId` = ?,`createdTime` = ?,`modifiedTime` = ?,`deletionTime` = ?,`rootFileId` = ?,`resourceLocation` = ?,`syvaToName` = ?,`description` = ?,`accessibleRange` = ?,`visible` = ?,`useLink` = ?,`status` = ?,`accessDenies` = ?,`quotaUsed` = ?,`permissionType` = ?,`myPermissionType` = ?,`myRole` = ? WHERE `syvaToId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SyvaToEntity entity) {
        // Positions 1 to 19 repeat the insert binder's order and conversions exactly; a change to
        // one binder must be copied into the other.
        statement.bindString(1, entity.getSyvaToId());
        statement.bindLong(2, entity.getTenantId());
        statement.bindLong(3, entity.getDomainId());
        statement.bindString(4, entity.getCreatedTime());
        statement.bindString(5, entity.getModifiedTime());
        if (entity.getDeletionTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDeletionTime());
        }
        statement.bindString(7, entity.getRootFileId());
        statement.bindLong(8, entity.getResourceLocation());
        statement.bindString(9, entity.getSyvaToName());
        if (entity.getDescription() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDescription());
        }
        if (entity.getAccessibleRange() == null) {
          statement.bindNull(11);
        } else {
          final String _tmp = toAccessibleRangeString(entity.getAccessibleRange());
          statement.bindString(11, _tmp);
        }
        final int _tmp_1 = entity.getVisible() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        final int _tmp_2 = entity.getUseLink() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        statement.bindString(14, entity.getStatus());
        final String _tmp_3;
        if (entity.getAccessDenies() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __getConverter().serializeList(entity.getAccessDenies());
        }
        if (_tmp_3 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_3);
        }
        if (entity.getQuotaUsed() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getQuotaUsed());
        }
        if (entity.getPermissionType() == null) {
          statement.bindNull(17);
        } else {
          final String _tmp_4 = toPermissionTypeString(entity.getPermissionType());
          statement.bindString(17, _tmp_4);
        }
        if (entity.getMyPermissionType() == null) {
          statement.bindNull(18);
        } else {
          final String _tmp_5 = toPermissionTypeString(entity.getMyPermissionType());
          statement.bindString(18, _tmp_5);
        }
        if (entity.getMyRole() == null) {
          statement.bindNull(19);
        } else {
          final String _tmp_6 = toRoleString(entity.getMyRole());
          statement.bindString(19, _tmp_6);
        }
        // Position 20 feeds the WHERE clause and reads the same getter as position 1. The update
        // therefore always targets the row whose syvaToId is being written, and the key column
        // is rewritten to the value it already has.
        statement.bindString(20, entity.getSyvaToId());
      }
    });
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so this removes every syvaTo row. Rows in files are not
        // touched by this statement.
        final String _query = "DELETE FROM syvaTo";
        return _query;
      }
    };
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The one placeholder is the key, bound per call in deleteById after the shared statement
        // is acquired.
        final String _query = "DELETE FROM syvaTo WHERE syvaToId = ?";
        return _query;
      }
    };
  }

  // The true flag runs the callable as a write on Room's executor. The whole array is wrapped in
  // one transaction, so if any entity fails during binding or upsert, none of the array is kept.
  // An empty array commits a transaction that writes nothing.
  @Override
  public Object insertArray(final SyvaToEntity[] items,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // beginTransaction pairs with endTransaction in the finally block.
        // setTransactionSuccessful is reached only after upsert returns, so a throw leaves the
        // transaction unmarked and it rolls back.
        __db.beginTransaction();
        try {
          __upsertAdapterOfSyvaToEntity.upsert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Same as insertArray, but for a List. Entries are upserted in list order, so when two entries
  // share a syvaToId the later one overwrites the earlier, and its values are what remain.
  @Override
  public Object insertAll(final List<SyvaToEntity> entities,
      final Continuation<? super Unit> completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertAdapterOfSyvaToEntity.upsert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  // Runs a read-only SELECT with the false flag, outside any transaction, and writes nothing to
  // the table.
  @Override
  public Object updateSyvaTo(final String syvaToId,
      final Continuation<? super Role> $completion) {
    // SQLite matches table names case-insensitively, so `syvato` names the same table as
    // `syvaTo`. This returns myRole of the matching row. The result is null both when no row
    // matches and when the column is NULL, so callers cannot tell those two cases apart.
    final String _sql = "SELECT myRole FROM syvato WHERE syvaToId = ?";
    // The second argument to acquire is the number of bind arguments. The pooled query must be
    // released exactly once, which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, syvaToId);
    // Ties the SQLite query to the calling coroutine, so cancelling the coroutine can cancel the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Role>() {
      @Override
      @Nullable
      public Role call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Role _result;
          // Both checks are needed. moveToFirst is false when no row matches, and isNull keeps a
          // NULL from reaching toRole, whose switch would throw NullPointerException on a null
          // string.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = toRole(_cursor.getString(0));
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

  // Looks up one row by key and maps every column into SyvaToEntity. It returns null when no row
  // matches; the key is the primary key the upsert conflicts on.
  @Override
  public Object getSyvaTo(final String syvaToId,
      final Continuation<? super SyvaToEntity> $completion) {
    final String _sql = "SELECT * FROM syvaTo WHERE syvaToId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, syvaToId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyvaToEntity>() {
      @Override
      @Nullable
      public SyvaToEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so their order in SELECT * does not matter. A renamed or
          // missing column makes getColumnIndexOrThrow throw before any row is read.
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfDeletionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deletionTime");
          final int _cursorIndexOfRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootFileId");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfSyvaToName = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAccessibleRange = CursorUtil.getColumnIndexOrThrow(_cursor, "accessibleRange");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfUseLink = CursorUtil.getColumnIndexOrThrow(_cursor, "useLink");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAccessDenies = CursorUtil.getColumnIndexOrThrow(_cursor, "accessDenies");
          final int _cursorIndexOfQuotaUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "quotaUsed");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfMyPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "myPermissionType");
          final int _cursorIndexOfMyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "myRole");
          final SyvaToEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpSyvaToId;
            _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            final int _tmpTenantId;
            _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            final String _tmpModifiedTime;
            _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
            final String _tmpDeletionTime;
            // Optional columns are checked with isNull first, so SQL NULL becomes Java null rather
            // than being read as text.
            if (_cursor.isNull(_cursorIndexOfDeletionTime)) {
              _tmpDeletionTime = null;
            } else {
              _tmpDeletionTime = _cursor.getString(_cursorIndexOfDeletionTime);
            }
            final String _tmpRootFileId;
            _tmpRootFileId = _cursor.getString(_cursorIndexOfRootFileId);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpSyvaToName;
            _tmpSyvaToName = _cursor.getString(_cursorIndexOfSyvaToName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final AccessibleRange _tmpAccessibleRange;
            if (_cursor.isNull(_cursorIndexOfAccessibleRange)) {
              _tmpAccessibleRange = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfAccessibleRange);
              _tmpAccessibleRange = toAccessibleRange(_tmp);
            }
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            // A stored 0 reads as false and any other integer reads as true; for example, 1 and 2
            // both give true.
            _tmpVisible = _tmp_1 != 0;
            final boolean _tmpUseLink;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUseLink);
            _tmpUseLink = _tmp_2 != 0;
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final List<AccessDeny> _tmpAccessDenies;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAccessDenies)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAccessDenies);
            }
            // deserializeList is called even when the column is NULL, in which case it receives
            // null; what that yields is decided by JsonConverter.
            _tmpAccessDenies = __getConverter().deserializeList(_tmp_3);
            final String _tmpQuotaUsed;
            if (_cursor.isNull(_cursorIndexOfQuotaUsed)) {
              _tmpQuotaUsed = null;
            } else {
              _tmpQuotaUsed = _cursor.getString(_cursorIndexOfQuotaUsed);
            }
            final PermissionType _tmpPermissionType;
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmpPermissionType = null;
            } else {
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfPermissionType);
              _tmpPermissionType = toPermissionType(_tmp_4);
            }
            final PermissionType _tmpMyPermissionType;
            if (_cursor.isNull(_cursorIndexOfMyPermissionType)) {
              _tmpMyPermissionType = null;
            } else {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMyPermissionType);
              _tmpMyPermissionType = toPermissionType(_tmp_5);
            }
            final Role _tmpMyRole;
            if (_cursor.isNull(_cursorIndexOfMyRole)) {
              _tmpMyRole = null;
            } else {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfMyRole);
              _tmpMyRole = toRole(_tmp_6);
            }
            // Arguments follow the entity constructor's order, which is also the INSERT column
            // order used by the binders above.
            _result = new SyvaToEntity(_tmpSyvaToId,_tmpTenantId,_tmpDomainId,_tmpCreatedTime,_tmpModifiedTime,_tmpDeletionTime,_tmpRootFileId,_tmpResourceLocation,_tmpSyvaToName,_tmpDescription,_tmpAccessibleRange,_tmpVisible,_tmpUseLink,_tmpStatus,_tmpAccessDenies,_tmpQuotaUsed,_tmpPermissionType,_tmpMyPermissionType,_tmpMyRole);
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

  // Returns a cold Flow that runs the query when collected and again whenever Room reports a
  // change to the syvaTo table. It emits null while no row matches, for example after deleteById
  // on the same id.
  @Override
  public Flow<SyvaToEntity> observeById(final String syvaToId) {
    final String _sql = "SELECT * FROM syvaTo WHERE syvaToId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, syvaToId);
    // The table array is what Room's invalidation tracker watches. Changes to other tables, files
    // included, do not re-run this query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"syvaTo"}, new Callable<SyvaToEntity>() {
      @Override
      @Nullable
      public SyvaToEntity call() throws Exception {
        // The same bound statement is queried again on every invalidation, which is why the
        // finally block here closes only the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfDeletionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deletionTime");
          final int _cursorIndexOfRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootFileId");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfSyvaToName = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAccessibleRange = CursorUtil.getColumnIndexOrThrow(_cursor, "accessibleRange");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfUseLink = CursorUtil.getColumnIndexOrThrow(_cursor, "useLink");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAccessDenies = CursorUtil.getColumnIndexOrThrow(_cursor, "accessDenies");
          final int _cursorIndexOfQuotaUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "quotaUsed");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfMyPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "myPermissionType");
          final int _cursorIndexOfMyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "myRole");
          final SyvaToEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpSyvaToId;
            _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            final int _tmpTenantId;
            _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            final String _tmpModifiedTime;
            _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
            final String _tmpDeletionTime;
            if (_cursor.isNull(_cursorIndexOfDeletionTime)) {
              _tmpDeletionTime = null;
            } else {
              _tmpDeletionTime = _cursor.getString(_cursorIndexOfDeletionTime);
            }
            final String _tmpRootFileId;
            _tmpRootFileId = _cursor.getString(_cursorIndexOfRootFileId);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpSyvaToName;
            _tmpSyvaToName = _cursor.getString(_cursorIndexOfSyvaToName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final AccessibleRange _tmpAccessibleRange;
            if (_cursor.isNull(_cursorIndexOfAccessibleRange)) {
              _tmpAccessibleRange = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfAccessibleRange);
              _tmpAccessibleRange = toAccessibleRange(_tmp);
            }
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            final boolean _tmpUseLink;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUseLink);
            _tmpUseLink = _tmp_2 != 0;
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final List<AccessDeny> _tmpAccessDenies;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAccessDenies)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAccessDenies);
            }
            _tmpAccessDenies = __getConverter().deserializeList(_tmp_3);
            final String _tmpQuotaUsed;
            if (_cursor.isNull(_cursorIndexOfQuotaUsed)) {
              _tmpQuotaUsed = null;
            } else {
              _tmpQuotaUsed = _cursor.getString(_cursorIndexOfQuotaUsed);
            }
            final PermissionType _tmpPermissionType;
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmpPermissionType = null;
            } else {
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfPermissionType);
              _tmpPermissionType = toPermissionType(_tmp_4);
            }
            final PermissionType _tmpMyPermissionType;
            if (_cursor.isNull(_cursorIndexOfMyPermissionType)) {
              _tmpMyPermissionType = null;
            } else {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMyPermissionType);
              _tmpMyPermissionType = toPermissionType(_tmp_5);
            }
            final Role _tmpMyRole;
            if (_cursor.isNull(_cursorIndexOfMyRole)) {
              _tmpMyRole = null;
            } else {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfMyRole);
              _tmpMyRole = toRole(_tmp_6);
            }
            _result = new SyvaToEntity(_tmpSyvaToId,_tmpTenantId,_tmpDomainId,_tmpCreatedTime,_tmpModifiedTime,_tmpDeletionTime,_tmpRootFileId,_tmpResourceLocation,_tmpSyvaToName,_tmpDescription,_tmpAccessibleRange,_tmpVisible,_tmpUseLink,_tmpStatus,_tmpAccessDenies,_tmpQuotaUsed,_tmpPermissionType,_tmpMyPermissionType,_tmpMyRole);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable is garbage-collected, because the Flow
      // may re-run it at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getByRootFile(final String rootFileId,
      final Continuation<? super String> $completion) {
    // There is no ORDER BY, so if several rows share a rootFileId, which syvaToId comes back
    // is not defined. The result is null when no row matches or the column is NULL.
    final String _sql = "SELECT syvaToId FROM syvaTo WHERE rootFileId = ?";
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
          // The nested check separates "no matching row" from "matched row with a NULL syvaToId",
          // although both end as null.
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

  // Counts every syvaTo row, whatever its status, visible flag or deletionTime.
  @Override
  public Object getAllShareDrives(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM syvaTo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even for an empty table, so an empty table reads 0 here. The
          // else branch covers a cursor with no rows at all.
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
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow form of getAllShareDrives. It emits the count when collected and again after each change
  // to syvaTo; for example, it emits 3 and then 0 after deleteAll.
  @Override
  public Flow<Integer> observeAll() {
    final String _sql = "SELECT COUNT(*) FROM syvaTo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"syvaTo"}, new Callable<Integer>() {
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

      // Released on finalization for the same reason as in observeById: the Flow keeps re-running
      // this statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteByRootFile(final String rootFileId,
      final Continuation<? super SyvaToEntity> $completion) {
    // Selects the full row whose rootFileId matches and maps it exactly as getSyvaTo does. The
    // result is null when no row matches. With several matches only the first is returned, in no
    // defined order.
    final String _sql = "SELECT * FROM syvaTo WHERE rootFileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, rootFileId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyvaToEntity>() {
      @Override
      @Nullable
      public SyvaToEntity call() throws Exception {
        // Opened outside any transaction. This method reads the matching row and neither deletes
        // nor changes anything.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSyvaToId = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToId");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
          final int _cursorIndexOfDeletionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deletionTime");
          final int _cursorIndexOfRootFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "rootFileId");
          final int _cursorIndexOfResourceLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceLocation");
          final int _cursorIndexOfSyvaToName = CursorUtil.getColumnIndexOrThrow(_cursor, "syvaToName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAccessibleRange = CursorUtil.getColumnIndexOrThrow(_cursor, "accessibleRange");
          final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
          final int _cursorIndexOfUseLink = CursorUtil.getColumnIndexOrThrow(_cursor, "useLink");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAccessDenies = CursorUtil.getColumnIndexOrThrow(_cursor, "accessDenies");
          final int _cursorIndexOfQuotaUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "quotaUsed");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfMyPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "myPermissionType");
          final int _cursorIndexOfMyRole = CursorUtil.getColumnIndexOrThrow(_cursor, "myRole");
          final SyvaToEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpSyvaToId;
            _tmpSyvaToId = _cursor.getString(_cursorIndexOfSyvaToId);
            final int _tmpTenantId;
            _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            final int _tmpDomainId;
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            final String _tmpModifiedTime;
            _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
            final String _tmpDeletionTime;
            if (_cursor.isNull(_cursorIndexOfDeletionTime)) {
              _tmpDeletionTime = null;
            } else {
              _tmpDeletionTime = _cursor.getString(_cursorIndexOfDeletionTime);
            }
            final String _tmpRootFileId;
            _tmpRootFileId = _cursor.getString(_cursorIndexOfRootFileId);
            final int _tmpResourceLocation;
            _tmpResourceLocation = _cursor.getInt(_cursorIndexOfResourceLocation);
            final String _tmpSyvaToName;
            _tmpSyvaToName = _cursor.getString(_cursorIndexOfSyvaToName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final AccessibleRange _tmpAccessibleRange;
            if (_cursor.isNull(_cursorIndexOfAccessibleRange)) {
              _tmpAccessibleRange = null;
            } else {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfAccessibleRange);
              _tmpAccessibleRange = toAccessibleRange(_tmp);
            }
            final boolean _tmpVisible;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVisible);
            _tmpVisible = _tmp_1 != 0;
            final boolean _tmpUseLink;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUseLink);
            _tmpUseLink = _tmp_2 != 0;
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final List<AccessDeny> _tmpAccessDenies;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAccessDenies)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAccessDenies);
            }
            _tmpAccessDenies = __getConverter().deserializeList(_tmp_3);
            final String _tmpQuotaUsed;
            if (_cursor.isNull(_cursorIndexOfQuotaUsed)) {
              _tmpQuotaUsed = null;
            } else {
              _tmpQuotaUsed = _cursor.getString(_cursorIndexOfQuotaUsed);
            }
            final PermissionType _tmpPermissionType;
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmpPermissionType = null;
            } else {
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfPermissionType);
              _tmpPermissionType = toPermissionType(_tmp_4);
            }
            final PermissionType _tmpMyPermissionType;
            if (_cursor.isNull(_cursorIndexOfMyPermissionType)) {
              _tmpMyPermissionType = null;
            } else {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfMyPermissionType);
              _tmpMyPermissionType = toPermissionType(_tmp_5);
            }
            final Role _tmpMyRole;
            if (_cursor.isNull(_cursorIndexOfMyRole)) {
              _tmpMyRole = null;
            } else {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfMyRole);
              _tmpMyRole = toRole(_tmp_6);
            }
            _result = new SyvaToEntity(_tmpSyvaToId,_tmpTenantId,_tmpDomainId,_tmpCreatedTime,_tmpModifiedTime,_tmpDeletionTime,_tmpRootFileId,_tmpResourceLocation,_tmpSyvaToName,_tmpDescription,_tmpAccessibleRange,_tmpVisible,_tmpUseLink,_tmpStatus,_tmpAccessDenies,_tmpQuotaUsed,_tmpPermissionType,_tmpMyPermissionType,_tmpMyRole);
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

  // Builds a paging source over all syvaTo rows, shaped as ListData folder entries.
  // LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page. It invalidates
  // itself when either syvaTo or files changes, so a status change in files also refreshes the
  // list.
  @Override
  public PagingSource<Integer, ListData> getPagingAll() {
    // Each drive is projected as a root folder, with constants filling the ListData fields that
    // have no syvaTo column: fileType is always FOLDER, driveType always SHARE_DRIVE and isRoot
    // always 1. The LEFT JOIN keeps drives whose rootFileId has no files row; for those, statuses
    // is NULL. accessibleRange and myRole are unqualified, so they resolve to syvaTo only while
    // files has no columns of those names.
    final String _sql = "SELECT rootFileId as id, syvaToName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as downloadUrl, 0 as isPermissionFolder, syvaTo.myPermissionType as permissionType, syvaTo.resourceLocation, files.statuses, syvaTo.createdTime, syvaTo.modifiedTime, NULL as updateUser, 'SHARE_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, accessibleRange, myRole FROM syvaTo LEFT JOIN files ON syvaTo.rootFileId = files.fileId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<ListData>(_statement,__db,"syvaTo","files") {
      @Override
      @NonNull
      protected List<ListData> convertRows(
          @NonNull final Cursor _cursor) {
        // getCount sizes the list to the rows of this one page, because the paging source hands
        // convertRows a cursor that holds only that page.
        final List<ListData> converted = new ArrayList<ListData>(_cursor.getCount());
        // The cursor starts before its first row, so moveToNext visits every row of the page. An
        // empty page returns an empty list.
        while (_cursor.moveToNext()) {
          final ListData item;
          final String id;
          // Columns are read by position 0 to 18, in the order of the SELECT list, not by name.
          // Reordering or inserting a projected column shifts every later index.
          // getSyvaToListData uses the same projection and the same positions, so the two must
          // change together.
          id = _cursor.getString(0);
          final String fileName;
          fileName = _cursor.getString(1);
          final long fileSize;
          fileSize = _cursor.getLong(2);
          final FileType fileType;
          final String _tmp;
          _tmp = _cursor.getString(3);
          fileType = toFileType(_tmp);
          final Boolean hasThumbnail;
          final Integer _tmp_1;
          if (_cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(4);
          }
          // Keeps the three states of a nullable Boolean: NULL gives null, 0 gives false and
          // anything else gives true. With the constant 0 projected here, the result is false.
          hasThumbnail = _tmp_1 == null ? null : _tmp_1 != 0;
          final String downloadUrl;
          if (_cursor.isNull(5)) {
            downloadUrl = null;
          } else {
            downloadUrl = _cursor.getString(5);
          }
          final boolean isPermissionFolder;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(6);
          isPermissionFolder = _tmp_2 != 0;
          final PermissionType permissionType;
          if (_cursor.isNull(7)) {
            permissionType = null;
          } else {
            final String _tmp_3;
            _tmp_3 = _cursor.getString(7);
            permissionType = toPermissionType(_tmp_3);
          }
          final int resourceLocation;
          resourceLocation = _cursor.getInt(8);
          final Set statuses;
          final String _tmp_4;
          if (_cursor.isNull(9)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(9);
          }
          // parseStatuses receives null for a drive whose root has no files row, or whose statuses
          // value is NULL.
          statuses = __setConverter.parseStatuses(_tmp_4);
          final String createdTime;
          if (_cursor.isNull(10)) {
            createdTime = null;
          } else {
            createdTime = _cursor.getString(10);
          }
          final String modifiedTime;
          if (_cursor.isNull(11)) {
            modifiedTime = null;
          } else {
            modifiedTime = _cursor.getString(11);
          }
          final String updateUser;
          if (_cursor.isNull(12)) {
            updateUser = null;
          } else {
            updateUser = _cursor.getString(12);
          }
          final DriveType driveType;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(13);
          // The query projects the literal SHARE_DRIVE, so this always yields
          // DriveType.SHARE_DRIVE.
          driveType = toDriveType(_tmp_5);
          final boolean isRoot;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(14);
          isRoot = _tmp_6 != 0;
          final boolean isMyDriveShared;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(15);
          isMyDriveShared = _tmp_7 != 0;
          final boolean hasLink;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(16);
          hasLink = _tmp_8 != 0;
          final AccessibleRange accessibleRange;
          if (_cursor.isNull(17)) {
            accessibleRange = null;
          } else {
            final String _tmp_9;
            _tmp_9 = _cursor.getString(17);
            accessibleRange = toAccessibleRange(_tmp_9);
          }
          final Role myRole;
          if (_cursor.isNull(18)) {
            myRole = null;
          } else {
            final String _tmp_10;
            _tmp_10 = _cursor.getString(18);
            myRole = toRole(_tmp_10);
          }
          // The nineteenth, twentieth and twenty-second constructor arguments have no column in
          // this query and are passed as null.
          item = new ListData(id,fileName,fileSize,fileType,hasThumbnail,downloadUrl,isPermissionFolder,permissionType,resourceLocation,statuses,createdTime,modifiedTime,updateUser,driveType,isRoot,isMyDriveShared,hasLink,accessibleRange,null,null,myRole,null);
          converted.add(item);
        }
        return converted;
      }
    };
  }

  // Single-row form of the getPagingAll projection, filtered by syvaToId, which returns null when
  // no drive has that id. Unlike the paging source, it reads once and does not watch syvaTo or
  // files.
  @Override
  public Object getSyvaToListData(final String syvaToId,
      final Continuation<? super ListData> $completion) {
    final String _sql = "SELECT rootFileId as id, syvaToName as fileName, 0 as fileSize, 'FOLDER' as fileType, 0 as hasThumbnail, 0 as downloadUrl, 0 as isPermissionFolder, syvaTo.myPermissionType as permissionType, syvaTo.resourceLocation, files.statuses, syvaTo.createdTime, syvaTo.modifiedTime, NULL as updateUser, 'SHARE_DRIVE' as driveType, 1 as isRoot, 0 as isMyDriveShared, 0 as hasLink, accessibleRange, myRole FROM syvaTo LEFT JOIN files ON syvaTo.rootFileId = files.fileId WHERE syvaTo.syvaToId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, syvaToId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ListData>() {
      @Override
      @Nullable
      public ListData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ListData _result;
          if (_cursor.moveToFirst()) {
            final String id;
            // These positions match convertRows in getPagingAll index for index; the note there
            // applies before changing either query.
            id = _cursor.getString(0);
            final String fileName;
            fileName = _cursor.getString(1);
            final long fileSize;
            fileSize = _cursor.getLong(2);
            final FileType fileType;
            final String _tmp;
            _tmp = _cursor.getString(3);
            fileType = toFileType(_tmp);
            final Boolean hasThumbnail;
            final Integer _tmp_1;
            if (_cursor.isNull(4)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(4);
            }
            hasThumbnail = _tmp_1 == null ? null : _tmp_1 != 0;
            final String downloadUrl;
            if (_cursor.isNull(5)) {
              downloadUrl = null;
            } else {
              downloadUrl = _cursor.getString(5);
            }
            final boolean isPermissionFolder;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(6);
            isPermissionFolder = _tmp_2 != 0;
            final PermissionType permissionType;
            if (_cursor.isNull(7)) {
              permissionType = null;
            } else {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(7);
              permissionType = toPermissionType(_tmp_3);
            }
            final int resourceLocation;
            resourceLocation = _cursor.getInt(8);
            final Set statuses;
            final String _tmp_4;
            if (_cursor.isNull(9)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(9);
            }
            statuses = __setConverter.parseStatuses(_tmp_4);
            final String createdTime;
            if (_cursor.isNull(10)) {
              createdTime = null;
            } else {
              createdTime = _cursor.getString(10);
            }
            final String modifiedTime;
            if (_cursor.isNull(11)) {
              modifiedTime = null;
            } else {
              modifiedTime = _cursor.getString(11);
            }
            final String updateUser;
            if (_cursor.isNull(12)) {
              updateUser = null;
            } else {
              updateUser = _cursor.getString(12);
            }
            final DriveType driveType;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(13);
            driveType = toDriveType(_tmp_5);
            final boolean isRoot;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(14);
            isRoot = _tmp_6 != 0;
            final boolean isMyDriveShared;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(15);
            isMyDriveShared = _tmp_7 != 0;
            final boolean hasLink;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(16);
            hasLink = _tmp_8 != 0;
            final AccessibleRange accessibleRange;
            if (_cursor.isNull(17)) {
              accessibleRange = null;
            } else {
              final String _tmp_9;
              _tmp_9 = _cursor.getString(17);
              accessibleRange = toAccessibleRange(_tmp_9);
            }
            final Role myRole;
            if (_cursor.isNull(18)) {
              myRole = null;
            } else {
              final String _tmp_10;
              _tmp_10 = _cursor.getString(18);
              myRole = toRole(_tmp_10);
            }
            _result = new ListData(id,fileName,fileSize,fileType,hasThumbnail,downloadUrl,isPermissionFolder,permissionType,resourceLocation,statuses,createdTime,modifiedTime,updateUser,driveType,isRoot,isMyDriveShared,hasLink,accessibleRange,null,null,myRole,null);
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
  public Object getSyvaToStatus(final String syvaToId,
      final Continuation<? super AccessibleRange> $completion) {
    // Same lookup shape as updateSyvaTo, but it returns accessibleRange. A missing row and a
    // NULL column both give null.
    final String _sql = "SELECT accessibleRange FROM syvato WHERE syvaToId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, syvaToId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AccessibleRange>() {
      @Override
      @Nullable
      public AccessibleRange call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final AccessibleRange _result;
          // The isNull check keeps a NULL column from reaching toAccessibleRange, whose switch on
          // a null string would throw NullPointerException.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = toAccessibleRange(_cursor.getString(0));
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

  // Removes every syvaTo row in one write transaction. Collectors of observeById and observeAll
  // re-run afterwards because the syvaTo table changed.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the transaction and released in the outer finally, so the shared
        // statement returns to its holder even if begin or the delete throws.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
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
          __deleteAllStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the row with the given key. An id with no row deletes nothing and does not throw, and
  // the row count returned by executeUpdateDelete is discarded.
  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
        int _argIndex = 1;
        // The shared statement is reused across calls, so each call must bind its own id after
        // acquiring it and before running the delete.
        _stmt.bindString(_argIndex, id);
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
          __deleteByIdStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Synchronized so that concurrent readers on Room's executor threads see one cached converter.
  // The database returns the JsonConverter instance it was built with, which
  // getRequiredTypeConverters declares.
  private synchronized JsonConverter __getConverter() {
    if (__jsonConverter == null) {
      // Cached after the first call, so the database lookup runs once per DAO instance.
      __jsonConverter = __db.getTypeConverter(JsonConverter.class);
    }
    return __jsonConverter;
  }

  // Writes each AccessibleRange as its exact constant name. The default branch throws if the enum
  // has a constant not listed here, so a new constant needs a case both here and in
  // toAccessibleRange.
  private String toAccessibleRangeString(final AccessibleRange enumValue) {
    switch (enumValue) {
      case TENANT: {
        return "TENANT";
      }
      case DOMAIN: {
        return "DOMAIN";
      }
      case MEMBER: {
        return "MEMBER";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + enumValue);
      }
    }
  }

  // Matching is exact and case-sensitive: MEMBER gives AccessibleRange.MEMBER, but member or an
  // empty string throws IllegalArgumentException and fails the whole query that read it.
  private AccessibleRange toAccessibleRange(final String value) {
    switch (value) {
      case "MEMBER": {
        return AccessibleRange.MEMBER;
      }
      case "TENANT": {
        return AccessibleRange.TENANT;
      }
      case "DOMAIN": {
        return AccessibleRange.DOMAIN;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Used only on the constant projected by the two ListData queries. There is no matching
  // to-string helper because nothing in this class writes a DriveType.
  private DriveType toDriveType(final String value) {
    switch (value) {
      case "SHARE_DRIVE": {
        return DriveType.SHARE_DRIVE;
      }
      case "SOLREZA_DRIVE": {
        return DriveType.SOLREZA_DRIVE;
      }
      case "SHARED_FOLDER": {
        return DriveType.SHARED_FOLDER;
      }
      case "MY_DRIVE": {
        return DriveType.MY_DRIVE;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Read-only like toDriveType. The ListData queries project the literal FOLDER, so only the
  // FOLDER case is reached from this class.
  private FileType toFileType(final String value) {
    switch (value) {
      case "DOC": {
        return FileType.DOC;
      }
      case "ZIP": {
        return FileType.ZIP;
      }
      case "EXE": {
        return FileType.EXE;
      }
      case "ETC": {
        return FileType.ETC;
      }
      case "AUDIO": {
        return FileType.AUDIO;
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
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Shared by permissionType and myPermissionType in both the insert and update binders.
  // toPermissionType must list the same three spellings for a written value to read back.
  private String toPermissionTypeString(final PermissionType enumValue) {
    switch (enumValue) {
      case WRITE: {
        return "WRITE";
      }
      case READ: {
        return "READ";
      }
      case NONE: {
        return "NONE";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + enumValue);
      }
    }
  }

  // Called for the permissionType and myPermissionType columns, and for the ListData
  // permissionType column, which the queries take from syvaTo.myPermissionType.
  private PermissionType toPermissionType(final String value) {
    switch (value) {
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

  // Role.MEMBER and AccessibleRange.MEMBER are both stored as the text MEMBER. The column a value
  // sits in, not the text, decides which enum it is read back as.
  private String toRoleString(final Role enumValue) {
    switch (enumValue) {
      case ADMIN: {
        return "ADMIN";
      }
      case MEMBER: {
        return "MEMBER";
      }
      case NONE: {
        return "NONE";
      }
      default: {
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + enumValue);
      }
    }
  }

  // Used by updateSyvaTo, by the three full-row readers and by both ListData readers. An unknown
  // stored role throws instead of returning null.
  private Role toRole(final String value) {
    switch (value) {
      case "ADMIN": {
        return Role.ADMIN;
      }
      case "MEMBER": {
        return Role.MEMBER;
      }
      case "NONE": {
        return Role.NONE;
      }
      default: {
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
    }
  }

  // Names JsonConverter as the one converter the database must supply. StatusSetConverter is not
  // listed because this class constructs its own instance.
  @NonNull
  public static List<Class<?>> getRequiredTypeConverters() {
    return Arrays.<Class<?>>asList(JsonConverter.class);
  }
}

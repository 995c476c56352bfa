/*
 * Stores and reads MemberEntity rows in Room's SQLite database, keyed by a dependencyId. Writes go
 * through an upsert adapter and deletes through reusable shared statements. Reads return as
 * one-shot coroutine results, as Flows that re-query whenever the MemberEntity table changes, or
 * as paging sources that load pages with LIMIT and OFFSET. The permissionType and role enums are
 * stored as their constant names and converted back by the private switch helpers, so every write
 * and read path depends on those helpers agreeing. All methods share the single RoomDatabase held
 * in __db.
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

import com.rennedex.works.drive.common.api.model.request.MemberPermission;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Role;
import com.rennedex.works.drive.database.model.MemberEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements DriveMemberDao over one RoomDatabase. The adapters and shared statements are built
 * once in the constructor and reused by every later call on this instance.
 */
@SuppressWarnings("deprecation")
public final class MemberDaoImpl implements DriveMemberDao {
  /**
   * Database that every query, transaction, shared statement and adapter in this class runs
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Reusable compiled delete of all rows with one dependencyId; each use must acquire, bind and
   * release it, as getMembers does in its nested finally blocks.
   */
  private final SharedSQLiteStatement __deleteByDependencyStatement;

  /**
   * Reusable compiled delete with no WHERE clause, which removes every row of MemberEntity
   * regardless of dependencyId.
   */
  private final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Insert-then-update writer: when the insert fails on a unique constraint conflict, Room's
   * upsertion adapter runs the update for that entity instead, so one call both adds new members
   * and refreshes existing ones.
   */
  private final EntityUpsertionAdapter<MemberEntity> __upsertionAdapterOfMemberEntity;

  /**
   * Builds both shared statements and the upsert adapter once, so later calls reuse them instead
   * of rebuilding SQL each time.
   */
  public MemberDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__deleteByDependencyStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MemberEntity WHERE dependencyId = ?";
        return _query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM MemberEntity";
        return _query;
      }
    };
    // The insert half binds all 18 columns; parameter positions 1 to 18 must follow the column
    // list in the query, so adding a column means changing this query, the update query and both
    // bind methods together.
    this.__upsertionAdapterOfMemberEntity = new EntityUpsertionAdapter<MemberEntity>(new EntityInsertionAdapter<MemberEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // No OR clause is given, so a duplicate key raises a constraint exception, which is what
        // lets the upsertion adapter switch that entity over to the update below.
        return "INSERT INTO `MemberEntity` (`dependencyId`,`memberId`,`type`,`permissionType`,`role`,`name`,`email`,`department`,`position`,`company`,`tenantId`,`domainId`,`profileImage`,`level`,`i18nName`,`nickName`,`executive`,`serverIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MemberEntity entity) {
        // dependencyId, memberId, type and role are bound with no null check, unlike the other
        // columns, so the entity must supply all four.
        statement.bindString(1, entity.getDependencyId());
        statement.bindString(2, entity.getMemberId());
        statement.bindString(3, entity.getType());
        // A null permissionType is stored as SQL NULL; otherwise its constant name, for example
        // READ, is stored as text.
        if (entity.getPermissionType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, __PermissionType_enumToString(entity.getPermissionType()));
        }
        // role uses the same name conversion as the update's WHERE clause and the role filters in
        // the queries below, so stored text and query arguments match.
        statement.bindString(5, __Role_enumToString(entity.getRole()));
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getDepartment() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDepartment());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPosition());
        }
        if (entity.getCompany() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCompany());
        }
        if (entity.getTenantId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getTenantId());
        }
        if (entity.getDomainId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getDomainId());
        }
        if (entity.getProfileImage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getProfileImage());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLevel());
        }
        if (entity.getI18nName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getI18nName());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getNickName());
        }
        // executive is stored as an integer: true becomes 1, false becomes 0, and null stays NULL,
        // matching the read side where any non-zero value is true.
        final Integer _tmp = entity.getExecutive() == null ? null : (entity.getExecutive() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp);
        }
        // serverIndex is nullable here and is the sort key of both paging queries, where NULL
        // values sort first.
        if (entity.getServerIndex() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getServerIndex());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<MemberEntity>(__db) {
      // The update half is reached only when the insert above hit a unique conflict; it locates
      // the row by dependencyId, memberId and role.
      @Override
      @NonNull
      protected String createQuery() {
        // Every column, the key columns included, is rewritten, but the key columns receive the
        // same values the WHERE clause matches, so a row's key never changes through this update.
        return "UPDATE `MemberEntity` SET `dependencyId` = ?,`memberId` = ?,`type` = ?,`permissionType` = ?,`role` = ?,`name` = ?,`email` = ?,`department` = ?,`position` = ?,`company` = ?,`tenantId` = ?,`domainId` = ?,`profileImage` = ?,`level` = ?,`i18nName` = ?,`nickName` = ?,`executive` = ?,`serverIndex` = ? WHERE `dependencyId` = ? AND `memberId` = ? AND `role` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MemberEntity entity) {
        // Positions 1 to 18 repeat the insert binding exactly; the key columns are bound again at
        // 19 to 21 for the WHERE clause.
        statement.bindString(1, entity.getDependencyId());
        statement.bindString(2, entity.getMemberId());
        statement.bindString(3, entity.getType());
        if (entity.getPermissionType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, __PermissionType_enumToString(entity.getPermissionType()));
        }
        statement.bindString(5, __Role_enumToString(entity.getRole()));
        if (entity.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEmail());
        }
        if (entity.getDepartment() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getDepartment());
        }
        if (entity.getPosition() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPosition());
        }
        if (entity.getCompany() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getCompany());
        }
        if (entity.getTenantId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getTenantId());
        }
        if (entity.getDomainId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getDomainId());
        }
        if (entity.getProfileImage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getProfileImage());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLevel());
        }
        if (entity.getI18nName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getI18nName());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getNickName());
        }
        final Integer _tmp = entity.getExecutive() == null ? null : (entity.getExecutive() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp);
        }
        if (entity.getServerIndex() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getServerIndex());
        }
        // Primary key columns for the WHERE clause
        statement.bindString(19, entity.getDependencyId());
        statement.bindString(20, entity.getMemberId());
        // role is converted the same way as at position 5, so for Role.ADMIN the text ADMIN is
        // bound both in the SET list and in the WHERE clause.
        statement.bindString(21, __Role_enumToString(entity.getRole()));
      }
    });
  }

  /**
   * Maps each PermissionType constant to its own name; the default branch throws for any constant
   * not listed, so no unknown text is ever written.
   */
  private String __PermissionType_enumToString(
      @NonNull final PermissionType _value) {
    switch (_value) {
      case WRITE: return "WRITE";
      case READ: return "READ";
      case NONE: return "NONE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of __PermissionType_enumToString. Matching is exact and case-sensitive, so stored text
   * such as read or an empty string throws IllegalArgumentException and fails the whole read that
   * met it.
   */
  private PermissionType __PermissionType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "WRITE": return PermissionType.WRITE;
      case "READ": return PermissionType.READ;
      case "NONE": return PermissionType.NONE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Maps each Role constant to its name; this text is what the paging query sorts on, so the
   * alphabetical order of these names decides the role order there.
   */
  private String __Role_enumToString(@NonNull final Role _value) {
    switch (_value) {
      case NONE: return "NONE";
      case ADMIN: return "ADMIN";
      case MEMBER: return "MEMBER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Every row's role is decoded here with no null branch, so any text other than NONE, ADMIN or
   * MEMBER makes the page or read that met it throw.
   */
  private Role __Role_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "NONE": return Role.NONE;
      case "ADMIN": return Role.ADMIN;
      case "MEMBER": return Role.MEMBER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * No TypeConverter classes are required, because both enum columns are converted by the private
   * helpers above.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Upserts the whole collection in one transaction: if any row throws, setTransactionSuccessful
   * is skipped and endTransaction rolls every row back. The true flag makes Room run the callable
   * on its transaction dispatcher, and the callable still opens its own transaction inside it. An
   * empty collection commits with nothing written.
   */
  @Override
  public Object insertMembers(final Collection<MemberEntity> members,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfMemberEntity.upsert(members);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every MemberEntity row whose dependencyId equals the argument and returns Unit;
   * nothing is read back. The shared statement is bound before the transaction opens and released
   * in the outer finally, so it returns to the pool even when the delete throws.
   */
  @Override
  public Object getMembers(final String dependencyId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByDependencyStatement.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, dependencyId);
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows returned here is dropped; zero matching rows is not
            // treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __deleteByDependencyStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Emits one memberId-domainId string per row for the given dependencyId and role, and emits
   * again after each write to MemberEntity. For memberId u42 and domainId 7 the item is u42-7;
   * since SQLite's || yields NULL when either side is NULL, a row with a null domainId gives a
   * null item.
   */
  @Override
  public Flow<List<String>> observeMembersByRole(final String dependencyId, final Role role) {
    final String _sql = "SELECT (memberId || '-' || domainId) FROM MemberEntity WHERE dependencyId = ? AND role = ?";
    // Arguments are bound once here and reused for every re-query the flow makes, so watching a
    // different role needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    // false runs the read outside a transaction; the table array names MemberEntity as the table
    // whose invalidation triggers a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"MemberEntity"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        // Each emission opens a fresh cursor; the list is sized from getCount and is empty, not
        // null, when no rows match.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because the flow may
      // re-run it at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits one memberId-domainId-permissionType string per row for the given dependencyId and role,
   * for example u42-7-READ for memberId u42, domainId 7 and permission READ. It emits again after
   * each write to MemberEntity, and a NULL in domainId or permissionType turns that whole item
   * into null.
   */
  @Override
  public Flow<List<String>> observeMemberCount(final String dependencyId, final Role role) {
    // The permission part is the stored text as written by __PermissionType_enumToString; it is
    // not decoded back into the enum here.
    final String _sql = "SELECT (memberId || '-' || domainId || '-' || permissionType) FROM MemberEntity WHERE dependencyId = ? AND role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    // Same flow lifecycle as observeMembersByRole: one bound statement, a fresh cursor per
    // emission, release on finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"MemberEntity"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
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
   * Emits id and permission pairs for every row under one dependencyId, again after each write to
   * MemberEntity. The permission is passed on as raw stored text, not decoded through
   * __PermissionType_stringToEnum, so a NULL column arrives as a null string and unknown text does
   * not throw here.
   */
  @Override
  public Flow<List<MemberPermission>> observeMembers(final String dependencyId) {
    // Columns are read by position, so the select order, memberId then permissionType, must stay
    // in step with getString(0) and getString(1) below.
    final String _sql = "SELECT memberId as id, permissionType FROM MemberEntity WHERE dependencyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"MemberEntity"}, new Callable<List<MemberPermission>>() {
      @Override
      @NonNull
      public List<MemberPermission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MemberPermission> _result = new ArrayList<MemberPermission>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MemberPermission _item;
            final String _tmpId;
            _tmpId = _cursor.getString(0);
            final String _tmpPermissionRole;
            _tmpPermissionRole = _cursor.getString(1);
            // MemberPermission receives the member id first and the permission text second,
            // following the select order.
            _item = new MemberPermission(_tmpId,_tmpPermissionRole);
            _result.add(_item);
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
   * Pages over all rows of one dependencyId. LimitOffsetPagingSource adds LIMIT and OFFSET to this
   * query for each page and invalidates itself when MemberEntity changes, after which a new source
   * has to be obtained.
   */
  @Override
  public PagingSource<Integer, MemberEntity> getPagingMembers(final String dependencyId) {
    // role sorts as stored text, so ADMIN rows precede MEMBER rows and MEMBER rows precede NONE;
    // within one role, serverIndex ascends, with NULL serverIndex first because SQLite orders NULL
    // below any number.
    final String _sql = "SELECT * FROM MemberEntity WHERE dependencyId = ? ORDER BY role, serverIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    return new LimitOffsetPagingSource<MemberEntity>(_statement, __db, "MemberEntity") {
      @Override
      @NonNull
      protected List<MemberEntity> convertRows(@NonNull final Cursor cursor) {
        // Column indices are looked up by name once per page, so the column order of SELECT * does
        // not matter, but a missing column throws.
        final int _cursorIndexOfDependencyId = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
        final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "role");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
        final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(cursor, "department");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
        final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
        final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
        final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(cursor, "level");
        final int _cursorIndexOfI18nName = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
        final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
        final int _cursorIndexOfExecutive = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
        final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");
        // Each cursor row becomes one MemberEntity; nullable columns are tested with isNull first
        // because getString and getInt cannot express SQL NULL for boxed fields.
        final List<MemberEntity> _result = new ArrayList<MemberEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final MemberEntity _item;
          final String _tmpDependencyId;
          _tmpDependencyId = cursor.getString(_cursorIndexOfDependencyId);
          final String _tmpMemberId;
          _tmpMemberId = cursor.getString(_cursorIndexOfMemberId);
          final String _tmpType;
          _tmpType = cursor.getString(_cursorIndexOfType);
          final PermissionType _tmpPermissionType;
          if (cursor.isNull(_cursorIndexOfPermissionType)) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = __PermissionType_stringToEnum(cursor.getString(_cursorIndexOfPermissionType));
          }
          final Role _tmpRole;
          // role is decoded without an isNull test, so a row with NULL or unknown role text makes
          // the whole page load throw.
          _tmpRole = __Role_stringToEnum(cursor.getString(_cursorIndexOfRole));
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmpEmail;
          if (cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpDepartment;
          if (cursor.isNull(_cursorIndexOfDepartment)) {
            _tmpDepartment = null;
          } else {
            _tmpDepartment = cursor.getString(_cursorIndexOfDepartment);
          }
          final String _tmpPosition;
          if (cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null;
          } else {
            _tmpPosition = cursor.getString(_cursorIndexOfPosition);
          }
          final String _tmpCompany;
          if (cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = cursor.getString(_cursorIndexOfCompany);
          }
          final Integer _tmpTenantId;
          if (cursor.isNull(_cursorIndexOfTenantId)) {
            _tmpTenantId = null;
          } else {
            _tmpTenantId = cursor.getInt(_cursorIndexOfTenantId);
          }
          final Integer _tmpDomainId;
          if (cursor.isNull(_cursorIndexOfDomainId)) {
            _tmpDomainId = null;
          } else {
            _tmpDomainId = cursor.getInt(_cursorIndexOfDomainId);
          }
          final String _tmpProfileImage;
          if (cursor.isNull(_cursorIndexOfProfileImage)) {
            _tmpProfileImage = null;
          } else {
            _tmpProfileImage = cursor.getString(_cursorIndexOfProfileImage);
          }
          final String _tmpLevel;
          if (cursor.isNull(_cursorIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = cursor.getString(_cursorIndexOfLevel);
          }
          final String _tmpI18nName;
          if (cursor.isNull(_cursorIndexOfI18nName)) {
            _tmpI18nName = null;
          } else {
            _tmpI18nName = cursor.getString(_cursorIndexOfI18nName);
          }
          final String _tmpNickName;
          if (cursor.isNull(_cursorIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = cursor.getString(_cursorIndexOfNickName);
          }
          final Boolean _tmpExecutive;
          final Integer _tmp;
          if (cursor.isNull(_cursorIndexOfExecutive)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(_cursorIndexOfExecutive);
          }
          // Any non-zero executive value reads as true, so a stored 2 becomes true, while NULL
          // stays null rather than false.
          _tmpExecutive = _tmp == null ? null : _tmp != 0;
          final Integer _tmpServerIndex;
          if (cursor.isNull(_cursorIndexOfServerIndex)) {
            _tmpServerIndex = null;
          } else {
            _tmpServerIndex = cursor.getInt(_cursorIndexOfServerIndex);
          }
          // Constructor arguments follow the same 18-field order as the bind methods; changing
          // MemberEntity's fields means updating both convertRows bodies and both bind methods.
          _item = new MemberEntity(_tmpDependencyId,_tmpMemberId,_tmpType,_tmpPermissionType,_tmpRole,_tmpName,_tmpEmail,_tmpDepartment,_tmpPosition,_tmpCompany,_tmpTenantId,_tmpDomainId,_tmpProfileImage,_tmpLevel,_tmpI18nName,_tmpNickName,_tmpExecutive,_tmpServerIndex);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Reads, and does not delete, the permissionType of the row with the given dependencyId and
   * memberId. It returns null when no row matches or the column is NULL. Because role is also part
   * of the update key, several rows can match; with no ORDER BY, the first row SQLite returns
   * decides the result.
   */
  @Override
  public Object deleteMember(final String dependencyId, final String memberId,
      final Continuation<? super PermissionType> continuation) {
    final String _sql = "SELECT permissionType FROM MemberEntity WHERE dependencyId = ? AND memberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, memberId);
    // The cancellation signal lets coroutine cancellation abort the running query; false keeps
    // this read outside a transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PermissionType>() {
      @Override
      @Nullable
      public PermissionType call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PermissionType _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = __PermissionType_stringToEnum(_cursor.getString(0));
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released right after its single run, unlike the flow queries, which
          // keep theirs until finalized.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Pages the rows of one dependencyId and one role ordered by serverIndex alone, NULL first; the
   * role argument is bound as the same enum-name text that writes store.
   */
  @Override
  public PagingSource<Integer, MemberEntity> getPagingMembersByRole(final String dependencyId,
      final Role role) {
    final String _sql = "SELECT * FROM MemberEntity WHERE dependencyId = ? AND role = ? ORDER BY serverIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    return new LimitOffsetPagingSource<MemberEntity>(_statement, __db, "MemberEntity") {
      @Override
      @NonNull
      protected List<MemberEntity> convertRows(@NonNull final Cursor cursor) {
        // Same row conversion as in getPagingMembers; any change to the columns must be made in
        // both convertRows bodies.
        final int _cursorIndexOfDependencyId = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
        final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "role");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
        final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(cursor, "department");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
        final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
        final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
        final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(cursor, "level");
        final int _cursorIndexOfI18nName = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
        final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
        final int _cursorIndexOfExecutive = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
        final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");
        final List<MemberEntity> _result = new ArrayList<MemberEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final MemberEntity _item;
          final String _tmpDependencyId;
          _tmpDependencyId = cursor.getString(_cursorIndexOfDependencyId);
          final String _tmpMemberId;
          _tmpMemberId = cursor.getString(_cursorIndexOfMemberId);
          final String _tmpType;
          _tmpType = cursor.getString(_cursorIndexOfType);
          final PermissionType _tmpPermissionType;
          if (cursor.isNull(_cursorIndexOfPermissionType)) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = __PermissionType_stringToEnum(cursor.getString(_cursorIndexOfPermissionType));
          }
          final Role _tmpRole;
          _tmpRole = __Role_stringToEnum(cursor.getString(_cursorIndexOfRole));
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmpEmail;
          if (cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpDepartment;
          if (cursor.isNull(_cursorIndexOfDepartment)) {
            _tmpDepartment = null;
          } else {
            _tmpDepartment = cursor.getString(_cursorIndexOfDepartment);
          }
          final String _tmpPosition;
          if (cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null;
          } else {
            _tmpPosition = cursor.getString(_cursorIndexOfPosition);
          }
          final String _tmpCompany;
          if (cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = cursor.getString(_cursorIndexOfCompany);
          }
          final Integer _tmpTenantId;
          if (cursor.isNull(_cursorIndexOfTenantId)) {
            _tmpTenantId = null;
          } else {
            _tmpTenantId = cursor.getInt(_cursorIndexOfTenantId);
          }
          final Integer _tmpDomainId;
          if (cursor.isNull(_cursorIndexOfDomainId)) {
            _tmpDomainId = null;
          } else {
            _tmpDomainId = cursor.getInt(_cursorIndexOfDomainId);
          }
          final String _tmpProfileImage;
          if (cursor.isNull(_cursorIndexOfProfileImage)) {
            _tmpProfileImage = null;
          } else {
            _tmpProfileImage = cursor.getString(_cursorIndexOfProfileImage);
          }
          final String _tmpLevel;
          if (cursor.isNull(_cursorIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = cursor.getString(_cursorIndexOfLevel);
          }
          final String _tmpI18nName;
          if (cursor.isNull(_cursorIndexOfI18nName)) {
            _tmpI18nName = null;
          } else {
            _tmpI18nName = cursor.getString(_cursorIndexOfI18nName);
          }
          final String _tmpNickName;
          if (cursor.isNull(_cursorIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = cursor.getString(_cursorIndexOfNickName);
          }
          final Boolean _tmpExecutive;
          final Integer _tmp;
          if (cursor.isNull(_cursorIndexOfExecutive)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(_cursorIndexOfExecutive);
          }
          // Same executive decoding as in getPagingMembers: non-zero is true, NULL stays null.
          _tmpExecutive = _tmp == null ? null : _tmp != 0;
          final Integer _tmpServerIndex;
          if (cursor.isNull(_cursorIndexOfServerIndex)) {
            _tmpServerIndex = null;
          } else {
            _tmpServerIndex = cursor.getInt(_cursorIndexOfServerIndex);
          }
          _item = new MemberEntity(_tmpDependencyId,_tmpMemberId,_tmpType,_tmpPermissionType,_tmpRole,_tmpName,_tmpEmail,_tmpDepartment,_tmpPosition,_tmpCompany,_tmpTenantId,_tmpDomainId,_tmpProfileImage,_tmpLevel,_tmpI18nName,_tmpNickName,_tmpExecutive,_tmpServerIndex);
          _result.add(_item);
        }
        return _result;
      }
    };
  }
}

/*
 * Reads and writes rows of the EditedMemberEntity table through Room, where each row is identified
 * by a dependencyId and a memberId. Writes are suspending calls that run inside a transaction on
 * the database's transaction executor. Reads come in three forms: one-shot suspending queries,
 * Flows that re-query whenever the table changes, and a PagingSource. Role and PermissionType are
 * stored as their constant names by the private converters at the end, and the 'ADMIN' and
 * 'MEMBER' literals in some queries depend on those same names. Only the EditedMemberEntity upsert
 * writes addedTime, and only observeEditingMembers returns it.
 */
package drive.database.dao2;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.rennedex.works.drive.common.api.model.Administrator;
import com.rennedex.works.drive.common.api.model.Member;
import com.rennedex.works.drive.common.api.model.request.MemberPermission;
import com.rennedex.works.drive.data.model.PermissionType;
import com.rennedex.works.drive.data.model.Role;
import com.rennedex.works.drive.database.model.MemberEntity;
import com.rennedex.works.drive.database.model.inmemory.EditedMemberEntity;
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

public final class EditedMemberDaoImpl implements MemberDao {
  /**
   * Database that every adapter, shared statement and query here runs against. It also supplies
   * the transactions opened by the write methods and the table-change notifications that drive the
   * Flows.
   */
  private final RoomDatabase __db;

  /**
   * Upsert path for MemberEntity values. Its insert and update column lists both leave out
   * addedTime, so writing through it never sets that column. A new row gets the table's default
   * for it, and an existing row keeps its current value.
   */
  private final EntityUpsertionAdapter<MemberEntity> __upsertionAdapterOfMemberEntity;

  /**
   * Upsert path for EditedMemberEntity values into the same table. Unlike the field above, it also
   * writes addedTime as parameter 18, which moves serverIndex to 19 and the update's key
   * parameters to 20 and 21.
   */
  private final EntityUpsertionAdapter<EditedMemberEntity> __upsertionAdapterOfEditedMemberEntity;

  /**
   * Shared statement that deletes the one row matching a dependencyId and memberId, the same pair
   * the update adapters match on.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDependencyAndMemberId;

  /**
   * Shared statement that deletes every row of one dependencyId with a given role text.
   * deleteByRole binds the role as its converted name.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRole;

  /**
   * Shared statement that deletes all rows belonging to one dependencyId, whatever their role.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDependency;

  /**
   * Shared statement with no WHERE clause and no parameters; it empties the whole table and is
   * used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement once, without touching the database. A
   * SharedSQLiteStatement hands out its cached compiled statement when that statement is free and
   * a fresh one otherwise, so each acquire must be matched by a release.
   */
  public EditedMemberDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The library tries the insert first and runs the paired update only when the insert fails on
    // a unique-key conflict.
    this.__upsertionAdapterOfMemberEntity = new EntityUpsertionAdapter<MemberEntity>(new EntityInsertionAdapter<MemberEntity>(__db) {
      @Override
      protected String createQuery() {
        // Eighteen columns with one placeholder each, and the bind order below must follow this
        // list exactly. addedTime is not in the list.
        return "INSERT INTO `EditedMemberEntity` (`dependencyId`,`memberId`,`type`,`permissionType`,`role`,`name`,`email`,`department`,`position`,`company`,`tenantId`,`domainId`,`profileImage`,`level`,`i18nName`,`nickName`,`executive`,`serverIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final MemberEntity entity) {
        // dependencyId, memberId and type go straight to bindString with no null check, so the
        // entity must carry non-null values for all three.
        statement.bindString(1, entity.getDependencyId());
        statement.bindString(2, entity.getMemberId());
        statement.bindString(3, entity.getType());
        // A null permissionType is stored as SQL NULL. Otherwise the enum is stored as its
        // constant name, so READ is stored as "READ".
        final String _tmp;
        if (entity.getPermissionType() == null) {
          _tmp = null;
        } else {
          _tmp = __PermissionType_enumToString(entity.getPermissionType());
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // role is converted with no null guard. A null role makes the converter's switch throw
        // before the row is written.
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
        // tenantId, domainId and serverIndex are nullable numbers bound as 64-bit integers. The
        // read paths fetch them back with getInt.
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
        // executive is a nullable Boolean, stored as 1 for true, 0 for false and NULL when absent.
        final Integer _tmp_1;
        if (entity.getExecutive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getExecutive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_1);
        }
        if (entity.getServerIndex() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getServerIndex());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<MemberEntity>(__db) {
      @Override
      protected String createQuery() {
        // The update matches on the two key columns and also rewrites them in the SET list,
        // binding the same values at 19 and 20, so a row's key never changes through this path.
        // addedTime is not in the SET list, so an upsert that falls through to this update keeps
        // the stored addedTime.
        return "UPDATE `EditedMemberEntity` SET `dependencyId` = ?,`memberId` = ?,`type` = ?,`permissionType` = ?,`role` = ?,`name` = ?,`email` = ?,`department` = ?,`position` = ?,`company` = ?,`tenantId` = ?,`domainId` = ?,`profileImage` = ?,`level` = ?,`i18nName` = ?,`nickName` = ?,`executive` = ?,`serverIndex` = ? WHERE `dependencyId` = ? AND `memberId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final MemberEntity entity) {
        // Parameters 1 to 18 are bound in the same order and with the same null rules as in the
        // insert above. Only the WHERE keys at 19 and 20 are extra.
        statement.bindString(1, entity.getDependencyId());
        statement.bindString(2, entity.getMemberId());
        statement.bindString(3, entity.getType());
        final String _tmp;
        if (entity.getPermissionType() == null) {
          _tmp = null;
        } else {
          _tmp = __PermissionType_enumToString(entity.getPermissionType());
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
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
        final Integer _tmp_1;
        if (entity.getExecutive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getExecutive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_1);
        }
        if (entity.getServerIndex() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getServerIndex());
        }
        // The WHERE keys come from the same entity as parameters 1 and 2, so the matched row is
        // updated in place rather than moved to another key.
        statement.bindString(19, entity.getDependencyId());
        statement.bindString(20, entity.getMemberId());
      }
    });
    // The EditedMemberEntity upsert targets the same table with the same insert-then-update
    // fallback, and adds addedTime to both statements.
    this.__upsertionAdapterOfEditedMemberEntity = new EntityUpsertionAdapter<EditedMemberEntity>(new EntityInsertionAdapter<EditedMemberEntity>(__db) {
      @Override
      protected String createQuery() {
        // Nineteen columns: the eighteen from the MemberEntity insert plus addedTime, which sits
        // just before serverIndex.
        return "INSERT INTO `EditedMemberEntity` (`dependencyId`,`memberId`,`type`,`permissionType`,`role`,`name`,`email`,`department`,`position`,`company`,`tenantId`,`domainId`,`profileImage`,`level`,`i18nName`,`nickName`,`executive`,`addedTime`,`serverIndex`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final EditedMemberEntity entity) {
        // The null rules match the MemberEntity binders. The first three keys and role must be
        // non-null, and every other field maps null to SQL NULL.
        statement.bindString(1, entity.getDependencyId());
        statement.bindString(2, entity.getMemberId());
        statement.bindString(3, entity.getType());
        final String _tmp;
        if (entity.getPermissionType() == null) {
          _tmp = null;
        } else {
          _tmp = __PermissionType_enumToString(entity.getPermissionType());
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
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
        final Integer _tmp_1;
        if (entity.getExecutive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getExecutive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_1);
        }
        // addedTime is a nullable Long bound as a 64-bit integer. The two ordered member Flows
        // sort on it newest-first.
        if (entity.getAddedTime() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getAddedTime());
        }
        if (entity.getServerIndex() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getServerIndex());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<EditedMemberEntity>(__db) {
      @Override
      protected String createQuery() {
        // This update includes addedTime in its SET list. A conflicting upsert through this
        // adapter therefore overwrites the stored addedTime, and writes NULL there when the entity
        // has none.
        return "UPDATE `EditedMemberEntity` SET `dependencyId` = ?,`memberId` = ?,`type` = ?,`permissionType` = ?,`role` = ?,`name` = ?,`email` = ?,`department` = ?,`position` = ?,`company` = ?,`tenantId` = ?,`domainId` = ?,`profileImage` = ?,`level` = ?,`i18nName` = ?,`nickName` = ?,`executive` = ?,`addedTime` = ?,`serverIndex` = ? WHERE `dependencyId` = ? AND `memberId` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final EditedMemberEntity entity) {
        statement.bindString(1, entity.getDependencyId());
        statement.bindString(2, entity.getMemberId());
        statement.bindString(3, entity.getType());
        final String _tmp;
        if (entity.getPermissionType() == null) {
          _tmp = null;
        } else {
          _tmp = __PermissionType_enumToString(entity.getPermissionType());
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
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
        final Integer _tmp_1;
        if (entity.getExecutive() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getExecutive() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_1);
        }
        if (entity.getAddedTime() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getAddedTime());
        }
        if (entity.getServerIndex() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getServerIndex());
        }
        // The key parameters sit at 20 and 21 because addedTime takes 18 and serverIndex 19.
        statement.bindString(20, entity.getDependencyId());
        statement.bindString(21, entity.getMemberId());
      }
    });
    this.__preparedStmtOfDeleteByDependencyAndMemberId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EditedMemberEntity WHERE dependencyId = ? AND memberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRole = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // role is compared as text, so the caller must bind the converter's name for the role,
        // such as "MEMBER".
        final String _query = "DELETE FROM EditedMemberEntity WHERE dependencyId = ? AND role = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDependency = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EditedMemberEntity WHERE dependencyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EditedMemberEntity";
        return _query;
      }
    };
  }

  /**
   * Empties the table in one transaction, for every dependency at once.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // The true flag runs the callable on the database's transaction executor. The suspending
    // caller resumes once the callable returns or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This acquire is paired with the release in the outer finally. Without that release, the
        // shared statement would stay marked as in use and every later acquire would compile a
        // fresh copy.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          // __db.setTransactionSuccessful() comes after _stmt.executeUpdateDelete() inside the inner try. If the delete throws, __db.setTransactionSuccessful() is
          // skipped while __db.endTransaction() still runs. The outer finally hands the statement back through
          // h() on both paths.
          __db.beginTransaction();
          try {
            // The returned count of deleted rows is discarded. An empty table deletes zero rows
            // and still commits.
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
   * Writes the whole collection with one adapter call inside a single __db.beginTransaction()/i() pair. __db.setTransactionSuccessful()
   * is reached only when that call returns without throwing.
   */
  @Override
  public Object upsertEditedMembers(final Collection<EditedMemberEntity> editedMembers,
      final Continuation<? super Unit> $completion) {
    // Runs the whole batch on the transaction executor, and the caller resumes with Unit once the
    // transaction has ended.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element is inserted, or updated by its key if the insert hits a unique conflict.
          // If any element fails in some other way, the transaction ends without being marked
          // successful, so the writes for earlier elements in the batch are rolled back too. An
          // empty collection writes nothing and commits an empty transaction.
          __upsertionAdapterOfEditedMemberEntity.upsert(editedMembers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Batch upsert of MemberEntity values into the edited-member table. Unlike upsertEditedMembers,
   * it never writes addedTime.
   */
  @Override
  public Object upsertMembers(final Collection<MemberEntity> members,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Example: upserting an existing key with a new name updates name and every other listed
          // column, while the stored addedTime stays as it was.
          __upsertionAdapterOfMemberEntity.upsert(members);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes, in one transaction, every row of one dependency whose stored role equals the given
   * role.
   */
  @Override
  public Object deleteByRole(final String dependencyId, final Role role,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Both parameters are bound afresh on every call, so values from an earlier use of the
        // shared statement never carry over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRole.acquire();
        // Both arguments are bound before the try. A null role therefore throws from the converter
        // before __db.beginTransaction() is ever called.
        int _argIndex = 1;
        _stmt.bindString(_argIndex, dependencyId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, __Role_enumToString(role));
        // Example: deleteByRole("d1", Role.MEMBER) binds "d1" and "MEMBER" and removes every d1
        // row whose role text is MEMBER. ADMIN and NONE rows for d1 are left untouched.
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
          // Returned to the shared slot after the transaction ends, whether it committed or threw.
          __preparedStmtOfDeleteByRole.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits up to limit rows of one dependency across all roles, once on collection and again after
   * each change to the table.
   */
  @Override
  public Flow<List<MemberEntity>> observeMembersLimited(final String dependencyId,
      final int limit) {
    // Rows are sorted by role text ascending, so ADMIN comes before MEMBER and MEMBER before NONE.
    // Ties are broken by serverIndex ascending, where SQLite puts NULL first, then by addedTime
    // newest-first with NULL last, then by name. A negative limit means no limit in SQLite, and a
    // limit of 0 gives an empty list.
    final String _sql = "SELECT * FROM EditedMemberEntity WHERE dependencyId = ? ORDER BY role ASC, serverIndex ASC, addedTime DESC, name ASC LIMIT ?";
    // The pooled query is bound once here and reused for every re-run of the Flow. That is why it
    // is released only in finalize below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The false flag runs each query outside a transaction. Only changes to EditedMemberEntity
    // trigger a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<MemberEntity>>() {
      @Override
      public List<MemberEntity> call() throws Exception {
        // The cursor is not copied and gets no cancellation signal. The finally closes it whether
        // or not row mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the mapping does not depend on
          // the column order of SELECT *. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfDependencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencyId");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfI18nName = CursorUtil.getColumnIndexOrThrow(_cursor, "i18nName");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "executive");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIndex");
          // The list is sized to the row count so it never grows. No matching rows gives an empty
          // list, not null.
          final List<MemberEntity> _result = new ArrayList<MemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemberEntity _item;
            final String _tmpDependencyId;
            // Key columns are checked for NULL on read even though the writers bind them without a
            // check. A NULL becomes a null field.
            if (_cursor.isNull(_cursorIndexOfDependencyId)) {
              _tmpDependencyId = null;
            } else {
              _tmpDependencyId = _cursor.getString(_cursorIndexOfDependencyId);
            }
            final String _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PermissionType _tmpPermissionType;
            final String _tmp;
            // Stored permission text maps back to the enum by exact name, and NULL stays null. Any
            // other text, such as lower-case "read", makes the converter throw, so the whole run
            // fails.
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPermissionType);
            }
            if (_tmp == null) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = __PermissionType_stringToEnum(_tmp);
            }
            // role is read with no isNull check. The stored text goes straight to the converter,
            // which throws for anything other than NONE, ADMIN or MEMBER.
            final Role _tmpRole = __Role_stringToEnum(_cursor.getString(_cursorIndexOfRole));
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            // Numeric columns are read as 32-bit ints into Integer. NULL stays null rather than
            // becoming 0.
            final Integer _tmpTenantId;
            if (_cursor.isNull(_cursorIndexOfTenantId)) {
              _tmpTenantId = null;
            } else {
              _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            }
            final Integer _tmpDomainId;
            if (_cursor.isNull(_cursorIndexOfDomainId)) {
              _tmpDomainId = null;
            } else {
              _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(_cursorIndexOfProfileImage)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            }
            final String _tmpLevel;
            if (_cursor.isNull(_cursorIndexOfLevel)) {
              _tmpLevel = null;
            } else {
              _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            }
            final String _tmpI18nName;
            if (_cursor.isNull(_cursorIndexOfI18nName)) {
              _tmpI18nName = null;
            } else {
              _tmpI18nName = _cursor.getString(_cursorIndexOfI18nName);
            }
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            // Any non-zero stored value reads as true: 1 and 2 both give true, 0 gives false and
            // NULL gives null.
            final Boolean _tmpExecutive;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExecutive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfExecutive);
            }
            if (_tmp_2 == null) {
              _tmpExecutive = null;
            } else {
              _tmpExecutive = _tmp_2 != 0;
            }
            final Integer _tmpServerIndex;
            if (_cursor.isNull(_cursorIndexOfServerIndex)) {
              _tmpServerIndex = null;
            } else {
              _tmpServerIndex = _cursor.getInt(_cursorIndexOfServerIndex);
            }
            // addedTime is not read here because MemberEntity has no slot for it. The list is
            // ordered by addedTime without exposing the value.
            _item = new MemberEntity(_tmpDependencyId,_tmpMemberId,_tmpType,_tmpPermissionType,_tmpRole,_tmpName,_tmpEmail,_tmpDepartment,_tmpPosition,_tmpCompany,_tmpTenantId,_tmpDomainId,_tmpProfileImage,_tmpLevel,_tmpI18nName,_tmpNickName,_tmpExecutive,_tmpServerIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to the pool when this callable is garbage-collected, since the
      // Flow may re-run the query any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Like observeMembersLimited, but restricted to one role and without the final tie-break on
   * name.
   */
  @Override
  public Flow<List<MemberEntity>> observeMembersByRole(final String dependencyId,
      final Role role, final int limit) {
    // Within the role, rows are ordered by serverIndex ascending with NULL first, then by
    // addedTime newest-first. Rows that tie on both come back in no fixed order, and a negative
    // limit means no limit.
    final String _sql = "SELECT * FROM EditedMemberEntity WHERE dependencyId = ? AND role = ? ORDER BY serverIndex ASC, addedTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    // The role is bound as its converted name, so Role.ADMIN binds "ADMIN". A null role throws
    // here, when the Flow is created, not later when it is collected.
    _statement.bindString(_argIndex, __Role_enumToString(role));
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<MemberEntity>>() {
      @Override
      public List<MemberEntity> call() throws Exception {
        // Each emission re-runs the query with the arguments bound at creation, so a different
        // role or limit needs a new Flow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDependencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencyId");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfI18nName = CursorUtil.getColumnIndexOrThrow(_cursor, "i18nName");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "executive");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIndex");
          final List<MemberEntity> _result = new ArrayList<MemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemberEntity _item;
            final String _tmpDependencyId;
            if (_cursor.isNull(_cursorIndexOfDependencyId)) {
              _tmpDependencyId = null;
            } else {
              _tmpDependencyId = _cursor.getString(_cursorIndexOfDependencyId);
            }
            final String _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PermissionType _tmpPermissionType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPermissionType);
            }
            if (_tmp == null) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = __PermissionType_stringToEnum(_tmp);
            }
            // Role is decoded even though every row here already matches the requested role, so
            // the stored text must still be one of the three names.
            final Role _tmpRole = __Role_stringToEnum(_cursor.getString(_cursorIndexOfRole));
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final Integer _tmpTenantId;
            if (_cursor.isNull(_cursorIndexOfTenantId)) {
              _tmpTenantId = null;
            } else {
              _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            }
            final Integer _tmpDomainId;
            if (_cursor.isNull(_cursorIndexOfDomainId)) {
              _tmpDomainId = null;
            } else {
              _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(_cursorIndexOfProfileImage)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            }
            final String _tmpLevel;
            if (_cursor.isNull(_cursorIndexOfLevel)) {
              _tmpLevel = null;
            } else {
              _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            }
            final String _tmpI18nName;
            if (_cursor.isNull(_cursorIndexOfI18nName)) {
              _tmpI18nName = null;
            } else {
              _tmpI18nName = _cursor.getString(_cursorIndexOfI18nName);
            }
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            final Boolean _tmpExecutive;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExecutive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfExecutive);
            }
            if (_tmp_2 == null) {
              _tmpExecutive = null;
            } else {
              _tmpExecutive = _tmp_2 != 0;
            }
            final Integer _tmpServerIndex;
            if (_cursor.isNull(_cursorIndexOfServerIndex)) {
              _tmpServerIndex = null;
            } else {
              _tmpServerIndex = _cursor.getInt(_cursorIndexOfServerIndex);
            }
            // Rows are added in cursor order, so the list keeps the ORDER BY sequence.
            _item = new MemberEntity(_tmpDependencyId,_tmpMemberId,_tmpType,_tmpPermissionType,_tmpRole,_tmpName,_tmpEmail,_tmpDepartment,_tmpPosition,_tmpCompany,_tmpTenantId,_tmpDomainId,_tmpProfileImage,_tmpLevel,_tmpI18nName,_tmpNickName,_tmpExecutive,_tmpServerIndex);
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
   * Emits every row of one dependency and role as EditingMemberEntity, including addedTime, with
   * no limit.
   */
  @Override
  public Flow<List<EditingMemberEntity>> observeEditingMembers(final String dependencyId,
      final Role role) {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns and callers
    // must not rely on it.
    final String _sql = "SELECT * FROM EditedMemberEntity WHERE dependencyId = ? AND role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<EditingMemberEntity>>() {
      @Override
      public List<EditingMemberEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDependencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencyId");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
          final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
          final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfI18nName = CursorUtil.getColumnIndexOrThrow(_cursor, "i18nName");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "executive");
          // This is the only read that fetches addedTime, so EditingMemberEntity receives the
          // value the EditedMemberEntity writer stored.
          final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addedTime");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIndex");
          final List<EditingMemberEntity> _result = new ArrayList<EditingMemberEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EditingMemberEntity _item;
            final String _tmpDependencyId;
            if (_cursor.isNull(_cursorIndexOfDependencyId)) {
              _tmpDependencyId = null;
            } else {
              _tmpDependencyId = _cursor.getString(_cursorIndexOfDependencyId);
            }
            final String _tmpMemberId;
            if (_cursor.isNull(_cursorIndexOfMemberId)) {
              _tmpMemberId = null;
            } else {
              _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final PermissionType _tmpPermissionType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPermissionType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPermissionType);
            }
            if (_tmp == null) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = __PermissionType_stringToEnum(_tmp);
            }
            final Role _tmpRole = __Role_stringToEnum(_cursor.getString(_cursorIndexOfRole));
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpDepartment;
            if (_cursor.isNull(_cursorIndexOfDepartment)) {
              _tmpDepartment = null;
            } else {
              _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
            }
            final String _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final Integer _tmpTenantId;
            if (_cursor.isNull(_cursorIndexOfTenantId)) {
              _tmpTenantId = null;
            } else {
              _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
            }
            final Integer _tmpDomainId;
            if (_cursor.isNull(_cursorIndexOfDomainId)) {
              _tmpDomainId = null;
            } else {
              _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
            }
            final String _tmpProfileImage;
            if (_cursor.isNull(_cursorIndexOfProfileImage)) {
              _tmpProfileImage = null;
            } else {
              _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
            }
            final String _tmpLevel;
            if (_cursor.isNull(_cursorIndexOfLevel)) {
              _tmpLevel = null;
            } else {
              _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
            }
            final String _tmpI18nName;
            if (_cursor.isNull(_cursorIndexOfI18nName)) {
              _tmpI18nName = null;
            } else {
              _tmpI18nName = _cursor.getString(_cursorIndexOfI18nName);
            }
            final String _tmpNickName;
            if (_cursor.isNull(_cursorIndexOfNickName)) {
              _tmpNickName = null;
            } else {
              _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            }
            final Boolean _tmpExecutive;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExecutive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfExecutive);
            }
            if (_tmp_2 == null) {
              _tmpExecutive = null;
            } else {
              _tmpExecutive = _tmp_2 != 0;
            }
            // addedTime is read with getLong, which keeps the full 64-bit value the writer bound.
            // NULL stays null.
            final Long _tmpAddedTime;
            if (_cursor.isNull(_cursorIndexOfAddedTime)) {
              _tmpAddedTime = null;
            } else {
              _tmpAddedTime = _cursor.getLong(_cursorIndexOfAddedTime);
            }
            final Integer _tmpServerIndex;
            if (_cursor.isNull(_cursorIndexOfServerIndex)) {
              _tmpServerIndex = null;
            } else {
              _tmpServerIndex = _cursor.getInt(_cursorIndexOfServerIndex);
            }
            // addedTime sits between executive and serverIndex in the constructor call, the same
            // position it has in the EditedMemberEntity insert.
            _item = new EditingMemberEntity(_tmpDependencyId,_tmpMemberId,_tmpType,_tmpPermissionType,_tmpRole,_tmpName,_tmpEmail,_tmpDepartment,_tmpPosition,_tmpCompany,_tmpTenantId,_tmpDomainId,_tmpProfileImage,_tmpLevel,_tmpI18nName,_tmpNickName,_tmpExecutive,_tmpAddedTime,_tmpServerIndex);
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
   * Emits the number of rows for one dependency and role.
   */
  @Override
  public Flow<Integer> observeMemberCountByRole(final String dependencyId, final Role role) {
    // COUNT(*) always yields exactly one row, so a dependency with no rows of that role emits 0.
    // The fallback below only covers an empty cursor.
    final String _sql = "SELECT COUNT(*) FROM EditedMemberEntity WHERE dependencyId = ? AND role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    // Invalidation is tracked per table, so the count is recomputed after any change to
    // EditedMemberEntity, including changes to other dependencies or roles.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 holds the single COUNT(*) value.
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
   * Emits the distinct domainIds used by one dependency's rows of a given role.
   */
  @Override
  public Flow<List<Integer>> observeDomainIds(final String dependencyId, final Role role) {
    // DISTINCT collapses repeated domainIds, and SQLite treats NULLs as equal for it. Stored
    // domainIds 3, 3, NULL, 5 therefore give three entries (3, null and 5) in no fixed order.
    final String _sql = "SELECT DISTINCT(domainId) FROM EditedMemberEntity WHERE dependencyId = ? AND role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Integer _item;
            // A NULL domainId is kept as a null element rather than dropped.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
   * Emits one memberId-domainId key per row of one dependency and role.
   */
  @Override
  public Flow<List<String>> observeMemberDomainIds(final String dependencyId, final Role role) {
    // memberId "m1" with domainId 7 gives "m1-7". SQLite's || yields NULL when either side is
    // NULL, so a row without a domainId produces a null element. Duplicate keys are not removed.
    final String _sql = "SELECT (memberId || '-' || domainId) FROM EditedMemberEntity WHERE dependencyId = ? AND role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits a memberId-domainId-permission key for each row of one dependency and role.
   */
  @Override
  public Flow<List<String>> observeMemberDomainPermissionKeys(final String dependencyId,
      final Role role) {
    // The key adds the stored permission text, as in "m1-7-READ". A NULL domainId or a NULL
    // permissionType makes the whole key null, because || passes NULL through.
    final String _sql = "SELECT (memberId || '-' || domainId || '-' || permissionType) FROM EditedMemberEntity WHERE dependencyId = ? AND role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __Role_enumToString(role));
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the id and permission text for every row of a dependency.
   */
  @Override
  public Flow<List<MemberPermission>> observeMemberPermissions(final String dependencyId) {
    // Unlike getMemberPermissions, this query has no role filter, so ADMIN and NONE rows are
    // included. The aliases do not affect the mapping below, which reads columns by position.
    final String _sql = "SELECT memberId as id, permissionType FROM EditedMemberEntity WHERE dependencyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<List<MemberPermission>>() {
      @Override
      public List<MemberPermission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MemberPermission> _result = new ArrayList<MemberPermission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemberPermission _item;
            // Both columns are read by position with no isNull check. permissionType stays the
            // stored text and is not converted to the enum.
            final String _tmpId = _cursor.getString(0);
            final String _tmpPermissionType = _cursor.getString(1);
            _item = new MemberPermission(_tmpId,_tmpPermissionType);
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
   * Suspending one-shot read of the memberIds on a dependency's ADMIN rows, each wrapped in an
   * Administrator.
   */
  @Override
  public Object getAdministratorIds(final String dependencyId,
      final Continuation<? super List<Administrator>> $completion) {
    // 'ADMIN' is a literal rather than a bound argument, so it must equal the text
    // __Role_enumToString writes for Role.ADMIN.
    final String _sql = "SELECT memberId as id FROM EditedMemberEntity WHERE dependencyId = ? AND role = 'ADMIN'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    // The false flag keeps this read outside a transaction. The library cancels this signal if the
    // calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Administrator>>() {
      @Override
      public List<Administrator> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Administrator> _result = new ArrayList<Administrator>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Administrator _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item = new Administrator(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the Flows, this query runs only once, so the pooled statement goes back to the
          // pool right after the cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Suspending one-shot read of the id and permission text for a dependency's MEMBER rows.
   */
  @Override
  public Object getMemberPermissions(final String dependencyId,
      final Continuation<? super List<MemberPermission>> $completion) {
    // Only rows whose role text is the literal 'MEMBER' are read, so ADMIN and NONE rows are left
    // out.
    final String _sql = "SELECT memberId as id, permissionType FROM EditedMemberEntity WHERE dependencyId = ? AND role = 'MEMBER'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemberPermission>>() {
      @Override
      public List<MemberPermission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MemberPermission> _result = new ArrayList<MemberPermission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemberPermission _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpPermissionType;
            // Both columns are checked for NULL here, so a NULL permissionType arrives as a null
            // field.
            if (_cursor.isNull(1)) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = _cursor.getString(1);
            }
            _item = new MemberPermission(_tmpId,_tmpPermissionType);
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
   * Pages through every row of one dependency, of any role, as MemberEntity values.
   */
  @Override
  public PagingSource<Integer, MemberEntity> pagedMembersByDependency(final String dependencyId) {
    // The only ordering is serverIndex. The paging source wraps this query with its own LIMIT and
    // OFFSET for each page, so rows with equal serverIndex have no fixed position across pages.
    final String _sql = "SELECT * FROM EditedMemberEntity WHERE dependencyId = ? ORDER BY serverIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    // The paging source reuses this bound query for every page and invalidates itself when
    // EditedMemberEntity changes. After that, the pager needs a fresh source from this method.
    return new LimitOffsetPagingSource<MemberEntity>(_statement, __db, "EditedMemberEntity") {
      @Override
      protected List<MemberEntity> convertRows(final Cursor _cursor) {
        final int _cursorIndexOfDependencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependencyId");
        final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfPermissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionType");
        final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
        final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfTenantId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantId");
        final int _cursorIndexOfDomainId = CursorUtil.getColumnIndexOrThrow(_cursor, "domainId");
        final int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImage");
        final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
        final int _cursorIndexOfI18nName = CursorUtil.getColumnIndexOrThrow(_cursor, "i18nName");
        final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
        final int _cursorIndexOfExecutive = CursorUtil.getColumnIndexOrThrow(_cursor, "executive");
        final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIndex");
        final List<MemberEntity> _result = new ArrayList<MemberEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MemberEntity _item;
          final String _tmpDependencyId;
          if (_cursor.isNull(_cursorIndexOfDependencyId)) {
            _tmpDependencyId = null;
          } else {
            _tmpDependencyId = _cursor.getString(_cursorIndexOfDependencyId);
          }
          final String _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final PermissionType _tmpPermissionType;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfPermissionType)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfPermissionType);
          }
          if (_tmp == null) {
            _tmpPermissionType = null;
          } else {
            _tmpPermissionType = __PermissionType_stringToEnum(_tmp);
          }
          // Same role rule as the Flows: the stored text must be non-null and name one of the
          // three constants, or loading the page throws.
          final Role _tmpRole = __Role_stringToEnum(_cursor.getString(_cursorIndexOfRole));
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpEmail;
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
          }
          final String _tmpDepartment;
          if (_cursor.isNull(_cursorIndexOfDepartment)) {
            _tmpDepartment = null;
          } else {
            _tmpDepartment = _cursor.getString(_cursorIndexOfDepartment);
          }
          final String _tmpPosition;
          if (_cursor.isNull(_cursorIndexOfPosition)) {
            _tmpPosition = null;
          } else {
            _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
          }
          final String _tmpCompany;
          if (_cursor.isNull(_cursorIndexOfCompany)) {
            _tmpCompany = null;
          } else {
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
          }
          final Integer _tmpTenantId;
          if (_cursor.isNull(_cursorIndexOfTenantId)) {
            _tmpTenantId = null;
          } else {
            _tmpTenantId = _cursor.getInt(_cursorIndexOfTenantId);
          }
          final Integer _tmpDomainId;
          if (_cursor.isNull(_cursorIndexOfDomainId)) {
            _tmpDomainId = null;
          } else {
            _tmpDomainId = _cursor.getInt(_cursorIndexOfDomainId);
          }
          final String _tmpProfileImage;
          if (_cursor.isNull(_cursorIndexOfProfileImage)) {
            _tmpProfileImage = null;
          } else {
            _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
          }
          final String _tmpLevel;
          if (_cursor.isNull(_cursorIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
          }
          final String _tmpI18nName;
          if (_cursor.isNull(_cursorIndexOfI18nName)) {
            _tmpI18nName = null;
          } else {
            _tmpI18nName = _cursor.getString(_cursorIndexOfI18nName);
          }
          final String _tmpNickName;
          if (_cursor.isNull(_cursorIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
          }
          final Boolean _tmpExecutive;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfExecutive)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfExecutive);
          }
          if (_tmp_2 == null) {
            _tmpExecutive = null;
          } else {
            _tmpExecutive = _tmp_2 != 0;
          }
          final Integer _tmpServerIndex;
          if (_cursor.isNull(_cursorIndexOfServerIndex)) {
            _tmpServerIndex = null;
          } else {
            _tmpServerIndex = _cursor.getInt(_cursorIndexOfServerIndex);
          }
          // MemberEntity has no addedTime, so paging never returns that value.
          _item = new MemberEntity(_tmpDependencyId,_tmpMemberId,_tmpType,_tmpPermissionType,_tmpRole,_tmpName,_tmpEmail,_tmpDepartment,_tmpPosition,_tmpCompany,_tmpTenantId,_tmpDomainId,_tmpProfileImage,_tmpLevel,_tmpI18nName,_tmpNickName,_tmpExecutive,_tmpServerIndex);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Emits the total row count for one dependency.
   */
  @Override
  public Flow<Integer> observeMemberCount(final String dependencyId) {
    // Counts every row of the dependency regardless of role, and emits 0 when the dependency has
    // no rows.
    final String _sql = "SELECT COUNT(*) FROM EditedMemberEntity WHERE dependencyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"EditedMemberEntity"}, new Callable<Integer>() {
      @Override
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
   * Suspending one-shot read of a dependency's MEMBER rows as partly filled Member values.
   */
  @Override
  public Object getMembers(final String dependencyId,
      final Continuation<? super List<Member>> $completion) {
    // Three columns are read by position: id at 0, type at 1 and permissionType at 2.
    final String _sql = "SELECT memberId as id, type, permissionType FROM EditedMemberEntity WHERE dependencyId = ? AND role = 'MEMBER'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, dependencyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Member>>() {
      @Override
      public List<Member> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Member _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpType;
            if (_cursor.isNull(1)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(1);
            }
            final String _tmpPermissionType;
            if (_cursor.isNull(2)) {
              _tmpPermissionType = null;
            } else {
              _tmpPermissionType = _cursor.getString(2);
            }
            // Only the first three Member fields come from the row; every other constructor
            // argument is null.
            _item = new Member(_tmpId,_tmpType,_tmpPermissionType,null,null,null,null,null,null,null,null,null,null,null,null,null,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, as in the other one-shot reads.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to it throws
   * UnsupportedOperationException. Because the return type is the raw List, callers get no element
   * type check.
   */
  public static List getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * Stores each PermissionType as its constant name. Switching on a null enum throws
   * NullPointerException, so callers pass null only after checking for it. The default branch
   * throws for any value other than the three listed.
   */
  private String __PermissionType_enumToString(final PermissionType _value) {
    switch (_value) {
      case WRITE: return "WRITE";
      case READ: return "READ";
      case NONE: return "NONE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Inverse of the converter above. Matching is exact and case-sensitive: "WRITE" gives WRITE, but
   * "Write" throws IllegalArgumentException.
   */
  private PermissionType __PermissionType_stringToEnum(final String _value) {
    switch (_value) {
      case "WRITE": return PermissionType.WRITE;
      case "READ": return PermissionType.READ;
      case "NONE": return PermissionType.NONE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * The names written here are the strings the 'ADMIN' and 'MEMBER' literals in the one-shot
   * queries compare against. Their alphabetical order also drives the role sort in
   * observeMembersLimited.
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
   * Inverse of __Role_enumToString. A null argument throws NullPointerException from the string
   * switch, which is how a NULL role column shows up on read.
   */
  private Role __Role_stringToEnum(final String _value) {
    switch (_value) {
      case "NONE": return Role.NONE;
      case "ADMIN": return Role.ADMIN;
      case "MEMBER": return Role.MEMBER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}

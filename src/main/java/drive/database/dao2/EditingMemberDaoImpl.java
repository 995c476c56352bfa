/*
 * Reads and writes rows of the EditingMemberEntity table for Room, mapping them to and from
 * EditingMemberEntity, MemberEntity and EditedMemberEntity objects. Writes go through two upsert
 * adapters and four shared statements, and each runs inside its own transaction on Room's
 * transaction executor via CoroutinesRoom.execute. Reads bind pooled RoomSQLiteQuery objects and
 * serve four kinds of result: one-shot suspending lookups, three LimitOffsetPagingSource pagers, a
 * Flow counter and one blocking count. Role and permission values cross the database as text
 * through the four private converters at the bottom, so their strings must stay in step with what
 * is stored. MemberEntity writes leave addedTime out, and the added and not-added pagers split a
 * role's rows on whether that column is NULL.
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

import kotlin.coroutines.Continuation;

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

/**
 * Implements EditingMemberDao over a single RoomDatabase, and all of its SQL targets the
 * EditingMemberEntity table. The pagers and the Flow register that table name, so Room re-queries
 * them after writes to it.
 */
public final class EditingMemberDaoImpl implements EditingMemberDao {

    /**
     * Shared by every adapter, statement and query here. Both the transactions and the
     * invalidation tracking behind the pagers and the Flow go through this instance.
     */
    private final RoomDatabase database;
    /**
     * Writes full EditingMemberEntity rows with 19 columns, addedTime included. Room's upsertion
     * adapter tries the INSERT first. When the INSERT fails on a unique constraint, it runs the
     * UPDATE matched on dependencyId and memberId instead.
     */
    private final EntityUpsertionAdapter<EditingMemberEntity> editingMemberUpsertAdapter;
    /**
     * Writes MemberEntity objects into the same table with 18 columns. addedTime is absent from
     * both its INSERT and its UPDATE, so an update keeps a row's existing addedTime and a fresh
     * insert does not set it.
     */
    private final EntityUpsertionAdapter<MemberEntity> memberUpsertAdapter;
    /**
     * A SharedSQLiteStatement reuses one compiled statement between acquire() and release() while
     * nobody else holds it. Callers must release it, so that the next acquire can hand out the
     * same object instead of compiling a new one.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Removes only the rows matching both memberId and role. Rows for the same member under
     * another role stay in the table.
     */
    private final SharedSQLiteStatement deleteMemberRoleStatement;

    /**
     * Removes every row with the given role, regardless of memberId or dependencyId.
     */
    private final SharedSQLiteStatement deleteByRoleStatement;

    /**
     * Rewrites permissionType and nothing else. The WHERE pairs memberId with role, so one call
     * updates several rows if that member and role appear under different dependencyId values.
     */
    private final SharedSQLiteStatement updatePermissionStatement;


    /**
     * Only builds the statements and adapters; no SQL runs until a DAO method is called. In each
     * bind() method the parameter positions follow the column order of the matching createQuery()
     * string. Editing one without the other shifts values into the wrong columns.
     */
    public EditingMemberDaoImpl(RoomDatabase database) {
        this.database = database;

        // The SQL is only supplied here. Room creates the compiled statement when acquire() is
        // first called.
        updatePermissionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound in updatePermission as 1 = permission text, 2 = memberId, 3 = role text.
                return "UPDATE EditingMemberEntity SET permissionType = ? WHERE memberId = ? AND role = ?";
            }
        };

        deleteMemberRoleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Bound in deleteMember as 1 = memberId and 2 = role text, matching the order of
                // the WHERE clause.
                return "DELETE FROM EditingMemberEntity WHERE memberId = ? AND role = ?";
            }
        };

        deleteByRoleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Takes a single parameter, the role text from toRoleString, for example ADMIN for
                // Role.ADMIN.
                return "DELETE FROM EditingMemberEntity WHERE role = ?";
            }
        };

        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no parameters, so deleteAll executes it exactly as acquired, with nothing
                // bound.
                return "DELETE FROM EditingMemberEntity";
            }
        };

        // The insert half and the update half of the upsert pair for EditingMemberEntity. Both
        // bind the same 19 values in the same positions. The update also binds positions 20 and 21
        // for its WHERE clause.
        editingMemberUpsertAdapter = new EntityUpsertionAdapter<EditingMemberEntity>(
                new EntityInsertionAdapter<EditingMemberEntity>(database) {
                    @Override
                    protected String createQuery() {
                        // Nineteen columns and nineteen placeholders; bind() fills positions 1 to
                        // 19 in exactly this order.
                        return "INSERT INTO `EditingMemberEntity` (`dependencyId`,`memberId`,`type`,`permissionType`,`role`,`name`,"
                                + "`email`,`department`,`position`,`company`,`tenantId`,`domainId`,`profileImage`,`level`,`i18nName`,"
                                + "`nickName`,`executive`,`addedTime`,`serverIndex`)"
                                + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    protected void bind(SupportSQLiteStatement statement, EditingMemberEntity value) {
                        // dependencyId, memberId, type and role (positions 1 to 3 and 5) are bound
                        // with no null branch, unlike the nullable columns. A null role reaches
                        // toRoleString and fails there, because a switch on a null enum throws
                        // NullPointerException.
                        statement.bindString(1, value.getDependencyId());
                        statement.bindString(2, value.getMemberId());
                        statement.bindString(3, value.getType());
                        if (value.getPermissionType() == null) {
                            // A missing permission is stored as SQL NULL. The readers turn it back
                            // into a null PermissionType rather than a default value.
                            statement.bindNull(4);
                        } else {
                            // The enum is stored as its text form, so PermissionType.WRITE becomes
                            // the string WRITE. A constant outside READ, WRITE and NONE makes
                            // toPermissionString throw, which aborts the whole upsert batch.
                            statement.bindString(4, toPermissionString(value.getPermissionType()));
                        }
                        statement.bindString(5, toRoleString(value.getRole()));
                        // Text columns 6 to 10 and 13 to 16 follow one rule. Null binds SQL NULL;
                        // anything else, empty strings included, binds the string unchanged.
                        if (value.getName() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, value.getName());
                        }
                        if (value.getEmail() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, value.getEmail());
                        }
                        if (value.getDepartment() == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, value.getDepartment());
                        }
                        if (value.getPosition() == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, value.getPosition());
                        }
                        if (value.getCompany() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, value.getCompany());
                        }
                        if (value.getTenantId() == null) {
                            statement.bindNull(11);
                        } else {
                            // tenantId is unboxed to int and widened for bindLong. For example, 42
                            // is stored as the integer 42, and null becomes SQL NULL.
                            statement.bindLong(11, value.getTenantId().intValue());
                        }
                        if (value.getDomainId() == null) {
                            statement.bindNull(12);
                        } else {
                            // domainId takes the same int-to-long path as tenantId, and the
                            // readers use getInt to bring it back.
                            statement.bindLong(12, value.getDomainId().intValue());
                        }
                        if (value.getProfileImage() == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, value.getProfileImage());
                        }
                        if (value.getLevel() == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, value.getLevel());
                        }
                        if (value.getI18nName() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, value.getI18nName());
                        }
                        if (value.getNickName() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, value.getNickName());
                        }
                        // The Boolean is stored as 1, 0 or NULL: true binds 1, false binds 0, and
                        // a null executive binds NULL. The query methods read it back with
                        // getInt(...) != 0.
                        Integer executive = null;
                        if (value.getExecutive() != null) {
                            executive = Integer.valueOf(value.getExecutive() ? 1 : 0);
                        }
                        if (executive == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindLong(17, executive.intValue());
                        }
                        if (value.getAddedTime() == null) {
                            statement.bindNull(18);
                        } else {
                            // addedTime is bound as a full long, with no narrowing. The added and
                            // not-added pagers filter on whether this column is NULL.
                            statement.bindLong(18, value.getAddedTime().longValue());
                        }
                        if (value.getServerIndex() == null) {
                            statement.bindNull(19);
                        } else {
                            // serverIndex is an Integer bound as a long. It is the first sort key
                            // of getMembersByRole and getNotAddedMembersByRole.
                            statement.bindLong(19, value.getServerIndex().intValue());
                        }
                    }
                },
                new EntityDeletionOrUpdateAdapter<EditingMemberEntity>(database) {
                    @Override
                    protected String createQuery() {
                        // The SET assigns dependencyId and memberId the same values used in the
                        // WHERE, so this update rewrites every other column of the row with that
                        // pair and leaves the pair itself unchanged.
                        return "UPDATE `EditingMemberEntity` SET `dependencyId` = ?,`memberId` = ?,`type` = ?,"
                                + "`permissionType` = ?,`role` = ?,`name` = ?,`email` = ?,`department` = ?,`position` = ?,"
                                + "`company` = ?,`tenantId` = ?,`domainId` = ?,`profileImage` = ?,`level` = ?,`i18nName` = ?,"
                                + "`nickName` = ?,`executive` = ?,`addedTime` = ?,`serverIndex` = ?"
                                + " WHERE `dependencyId` = ? AND `memberId` = ?";
                    }

                    @Override
                    protected void bind(SupportSQLiteStatement statement, EditingMemberEntity value) {
                        statement.bindString(1, value.getDependencyId());
                        statement.bindString(2, value.getMemberId());
                        statement.bindString(3, value.getType());
                        if (value.getPermissionType() == null) {
                            statement.bindNull(4);
                        } else {
                            // Same conversion as the insert. The insert and the update must store
                            // identical text for the same enum, or reads through toPermissionType
                            // would fail.
                            statement.bindString(4, toPermissionString(value.getPermissionType()));
                        }
                        statement.bindString(5, toRoleString(value.getRole()));
                        if (value.getName() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, value.getName());
                        }
                        if (value.getEmail() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, value.getEmail());
                        }
                        if (value.getDepartment() == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, value.getDepartment());
                        }
                        if (value.getPosition() == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, value.getPosition());
                        }
                        if (value.getCompany() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, value.getCompany());
                        }
                        if (value.getTenantId() == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindLong(11, value.getTenantId().intValue());
                        }
                        if (value.getDomainId() == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindLong(12, value.getDomainId().intValue());
                        }
                        if (value.getProfileImage() == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, value.getProfileImage());
                        }
                        if (value.getLevel() == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, value.getLevel());
                        }
                        if (value.getI18nName() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, value.getI18nName());
                        }
                        if (value.getNickName() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, value.getNickName());
                        }
                        Integer executive = null;
                        if (value.getExecutive() != null) {
                            executive = Integer.valueOf(value.getExecutive() ? 1 : 0);
                        }
                        if (executive == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindLong(17, executive.intValue());
                        }
                        if (value.getAddedTime() == null) {
                            statement.bindNull(18);
                        } else {
                            statement.bindLong(18, value.getAddedTime().longValue());
                        }
                        if (value.getServerIndex() == null) {
                            statement.bindNull(19);
                        } else {
                            statement.bindLong(19, value.getServerIndex().intValue());
                        }
                        // These are the WHERE parameters. Binding dependencyId and memberId again
                        // at 20 and 21 targets the row whose key pair equals the entity's own.
                        statement.bindString(20, value.getDependencyId());
                        statement.bindString(21, value.getMemberId());
                    }
                }
        );

        // The upsert pair for MemberEntity, writing to the same table. It has one column fewer
        // than the EditingMemberEntity pair, namely addedTime. Positions therefore shift after
        // executive, and serverIndex sits at 18 here instead of 19.
        memberUpsertAdapter = new EntityUpsertionAdapter<MemberEntity>(
                new EntityInsertionAdapter<MemberEntity>(database) {
                    @Override
                    protected String createQuery() {
                        // addedTime is missing from this column list, so a newly inserted row gets
                        // whatever the table definition gives addedTime. getNotAddedMembersByRole
                        // lists the row when that value is NULL.
                        return "INSERT INTO `EditingMemberEntity` (`dependencyId`,`memberId`,`type`,`permissionType`,`role`,`name`,"
                                + "`email`,`department`,`position`,`company`,`tenantId`,`domainId`,`profileImage`,`level`,`i18nName`,"
                                + "`nickName`,`executive`,`serverIndex`)"
                                + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    protected void bind(SupportSQLiteStatement statement, MemberEntity value) {
                        statement.bindString(1, value.getDependencyId());
                        statement.bindString(2, value.getMemberId());
                        statement.bindString(3, value.getType());
                        if (value.getPermissionType() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindString(4, toPermissionString(value.getPermissionType()));
                        }
                        // Role has no null branch in this adapter either. A MemberEntity with a
                        // null role fails in toRoleString before any of its row is written.
                        statement.bindString(5, toRoleString(value.getRole()));
                        if (value.getName() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, value.getName());
                        }
                        if (value.getEmail() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, value.getEmail());
                        }
                        if (value.getDepartment() == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, value.getDepartment());
                        }
                        if (value.getPosition() == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, value.getPosition());
                        }
                        if (value.getCompany() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, value.getCompany());
                        }
                        if (value.getTenantId() == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindLong(11, value.getTenantId().intValue());
                        }
                        if (value.getDomainId() == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindLong(12, value.getDomainId().intValue());
                        }
                        if (value.getProfileImage() == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, value.getProfileImage());
                        }
                        if (value.getLevel() == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, value.getLevel());
                        }
                        if (value.getI18nName() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, value.getI18nName());
                        }
                        if (value.getNickName() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, value.getNickName());
                        }
                        Integer executive = null;
                        // The executive mapping is true to 1, false to 0 and null to NULL, the
                        // same rule as in the other three bind methods.
                        if (value.getExecutive() != null) {
                            executive = Integer.valueOf(value.getExecutive() ? 1 : 0);
                        }
                        if (executive == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindLong(17, executive.intValue());
                        }
                        if (value.getServerIndex() == null) {
                            statement.bindNull(18);
                        } else {
                            // serverIndex goes to position 18 here. Copying the
                            // EditingMemberEntity binding unchanged would put it at 19, past the
                            // 18 placeholders of this INSERT.
                            statement.bindLong(18, value.getServerIndex().intValue());
                        }
                    }
                },
                new EntityDeletionOrUpdateAdapter<MemberEntity>(database) {
                    @Override
                    protected String createQuery() {
                        // The UPDATE also omits addedTime, so upserting a MemberEntity over an
                        // existing row keeps its addedTime. Example: a row with addedTime 5000,
                        // upserted through upsertMembers, still has 5000 and stays in
                        // getAddedMembersByRole.
                        return "UPDATE `EditingMemberEntity` SET `dependencyId` = ?,`memberId` = ?,`type` = ?,"
                                + "`permissionType` = ?,`role` = ?,`name` = ?,`email` = ?,`department` = ?,`position` = ?,"
                                + "`company` = ?,`tenantId` = ?,`domainId` = ?,`profileImage` = ?,`level` = ?,`i18nName` = ?,"
                                + "`nickName` = ?,`executive` = ?,`serverIndex` = ?"
                                + " WHERE `dependencyId` = ? AND `memberId` = ?";
                    }

                    @Override
                    protected void bind(SupportSQLiteStatement statement, MemberEntity value) {
                        // Positions 1 to 18 copy the MemberEntity insert binding, and positions 19
                        // and 20 carry the WHERE key.
                        statement.bindString(1, value.getDependencyId());
                        statement.bindString(2, value.getMemberId());
                        statement.bindString(3, value.getType());
                        if (value.getPermissionType() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindString(4, toPermissionString(value.getPermissionType()));
                        }
                        statement.bindString(5, toRoleString(value.getRole()));
                        if (value.getName() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, value.getName());
                        }
                        if (value.getEmail() == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, value.getEmail());
                        }
                        if (value.getDepartment() == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, value.getDepartment());
                        }
                        if (value.getPosition() == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, value.getPosition());
                        }
                        if (value.getCompany() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, value.getCompany());
                        }
                        if (value.getTenantId() == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindLong(11, value.getTenantId().intValue());
                        }
                        if (value.getDomainId() == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindLong(12, value.getDomainId().intValue());
                        }
                        if (value.getProfileImage() == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, value.getProfileImage());
                        }
                        if (value.getLevel() == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, value.getLevel());
                        }
                        if (value.getI18nName() == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, value.getI18nName());
                        }
                        if (value.getNickName() == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, value.getNickName());
                        }
                        Integer executive = null;
                        if (value.getExecutive() != null) {
                            executive = Integer.valueOf(value.getExecutive() ? 1 : 0);
                        }
                        if (executive == null) {
                            statement.bindNull(17);
                        } else {
                            statement.bindLong(17, executive.intValue());
                        }
                        if (value.getServerIndex() == null) {
                            statement.bindNull(18);
                        } else {
                            statement.bindLong(18, value.getServerIndex().intValue());
                        }
                        // The WHERE parameters land at 19 and 20, one lower than in the
                        // EditingMemberEntity update, because addedTime is absent.
                        statement.bindString(19, value.getDependencyId());
                        statement.bindString(20, value.getMemberId());
                    }
                }
        );
    }

    /**
     * Passing true makes CoroutinesRoom.execute run the callable on Room's transaction executor.
     * The returned Object is the Kotlin suspend result: either Unit or the coroutine-suspended
     * marker.
     */
    @Override
    public Object upsertEditingMembers(final Collection<EditingMemberEntity> editingMembers, Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        // The whole collection is written between database.beginTransaction() and database.endTransaction().
                        // database.setTransactionSuccessful() is reached only when every item was written without
                        // throwing. database.endTransaction() runs in the finally block on both paths. An empty
                        // collection goes through the same steps.
                        database.beginTransaction();
                        try {
                            // Each element goes through the insert-then-update fallback on its
                            // own. If any element throws, the transaction ends without being
                            // marked successful and rolls back, so earlier elements from the same
                            // call are undone as well.
                            editingMemberUpsertAdapter.upsert(editingMembers);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                },
                completion
        );
    }

    /**
     * Same shape as upsertEditingMembers, but it uses the MemberEntity adapter, so addedTime is
     * neither written on insert nor changed on update.
     */
    @Override
    public Object upsertMembers(final Collection<MemberEntity> members, Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        // One transaction per call: a batch of 50 members either commits all 50
                        // or, if any of them throws, none.
                        database.beginTransaction();
                        try {
                            // Running this after upsertEditingMembers for the same dependencyId
                            // and memberId refreshes the other 18 columns. The addedTime stored by
                            // the earlier call stays as it was.
                            memberUpsertAdapter.upsert(members);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                },
                completion
        );
    }

    /**
     * Clears the table in one transaction. On an empty table the DELETE affects no rows, and the
     * method still completes with Unit.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        // The statement is taken with b() before the try and handed back with h()
                        // in the outer finally, so it is returned even when execution or
                        // database.setTransactionSuccessful() throws. The inner finally runs database.endTransaction() before h().
                        SupportSQLiteStatement statement = deleteAllStatement.acquire();
                        try {
                            database.beginTransaction();
                            try {
                                // The count of affected rows returned here is discarded, so
                                // callers cannot tell how many rows were removed.
                                statement.executeUpdateDelete();
                                database.setTransactionSuccessful();
                                return Unit.INSTANCE;
                            } finally {
                                database.endTransaction();
                            }
                        } finally {
                            deleteAllStatement.release(statement);
                        }
                    }
                },
                completion
        );
    }

    /**
     * Parameters are bound right after acquire, before the transaction opens. memberRole must be
     * non-null, because toRoleString switches on it.
     */
    @Override
    public Object deleteMember(final String memberId, final Role memberRole, Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        SupportSQLiteStatement statement = deleteMemberRoleStatement.acquire();
                        statement.bindString(1, memberId);
                        // The role text must match what the upserts stored. Role.ADMIN binds
                        // ADMIN, so only rows written with that role are deleted.
                        statement.bindString(2, toRoleString(memberRole));
                        try {
                            database.beginTransaction();
                            try {
                                statement.executeUpdateDelete();
                                database.setTransactionSuccessful();
                                return Unit.INSTANCE;
                            } finally {
                                database.endTransaction();
                            }
                        } finally {
                            // Releasing hands the shared statement back for reuse. Without it, the
                            // next acquire of this statement would compile a fresh one.
                            deleteMemberRoleStatement.release(statement);
                        }
                    }
                },
                completion
        );
    }

    /**
     * Removes all rows for one role with a single statement and transaction. With Role.MEMBER it
     * binds MEMBER and leaves the ADMIN and NONE rows in place.
     */
    @Override
    public Object deleteByRole(final Role memberRole, Continuation<? super Unit> completion) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        SupportSQLiteStatement statement = deleteByRoleStatement.acquire();
                        // Binding happens before the try, so a null memberRole throws here and no
                        // transaction is started.
                        statement.bindString(1, toRoleString(memberRole));
                        try {
                            database.beginTransaction();
                            try {
                                statement.executeUpdateDelete();
                                database.setTransactionSuccessful();
                                return Unit.INSTANCE;
                            } finally {
                                database.endTransaction();
                            }
                        } finally {
                            deleteByRoleStatement.release(statement);
                        }
                    }
                },
                completion
        );
    }

    /**
     * permissionType is converted with no null branch, so it must be non-null. This method cannot
     * set the column to SQL NULL; only an upsert of an entity whose permissionType is null does
     * that.
     */
    @Override
    public Object updatePermission(
            final String memberId,
            final Role memberRole,
            final PermissionType permissionType,
            Continuation<? super Unit> completion
    ) {
        return CoroutinesRoom.execute(
                database,
                true,
                new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        SupportSQLiteStatement statement = updatePermissionStatement.acquire();
                        // Positions follow the SET-then-WHERE order of the SQL: permission 1,
                        // memberId 2, role 3. Example: binding WRITE, m1 and ADMIN updates only
                        // m1's ADMIN rows.
                        statement.bindString(1, toPermissionString(permissionType));
                        statement.bindString(2, memberId);
                        statement.bindString(3, toRoleString(memberRole));
                        try {
                            database.beginTransaction();
                            try {
                                // If no row matches memberId and role, nothing changes and no
                                // error is raised; the transaction still commits.
                                statement.executeUpdateDelete();
                                database.setTransactionSuccessful();
                                return Unit.INSTANCE;
                            } finally {
                                database.endTransaction();
                            }
                        } finally {
                            updatePermissionStatement.release(statement);
                        }
                    }
                },
                completion
        );
    }

    /**
     * Returns a pager over rows of one role that have an addedTime. LimitOffsetPagingSource
     * applies LIMIT and OFFSET to this query for each page and invalidates itself when
     * EditingMemberEntity changes.
     */
    @Override
    public PagingSource getAddedMembersByRole(Role memberRole) {
        // Newest addedTime comes first, and ties on addedTime fall back to name ascending.
        // Example: rows (30, B), (30, A) and (10, C) come out in the order A, B, C.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM EditingMemberEntity WHERE role = ? AND addedTime IS NOT NULL ORDER BY addedTime DESC, name ASC",
                1
        );
        // The query is bound once here, and the pager reuses it for every page load, so the role
        // stays fixed for the life of this PagingSource.
        statement.bindString(1, toRoleString(memberRole));

        // The pager watches the table name passed here for invalidation. A write through any
        // method in this class that changes EditingMemberEntity makes the pager reload.
        return new LimitOffsetPagingSource<MemberEntity>(
                statement,
                database,
                "EditingMemberEntity"
        ) {
            // Maps one page of rows. Column indexes are resolved by name once per page, so the
            // column order of SELECT * does not matter. getColumnIndexOrThrow throws if a column
            // is missing.
            @Override
            protected List<MemberEntity> convertRows(Cursor cursor) {
                int dependencyIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
                int memberIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
                int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int permissionTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                int roleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int emailColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int departmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                int positionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int companyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                int tenantIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                int domainIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
                int profileImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
                int levelColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                int i18nNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
                int nickNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                int executiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
                int serverIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");

                // The list's capacity is the page's row count, so the list does not need to grow
                // while it fills.
                List<MemberEntity> result = new ArrayList<MemberEntity>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // dependencyId, memberId and type are read without isNull checks, mirroring
                    // the non-null binding in the adapters.
                    String dependencyId = cursor.getString(dependencyIdColumnIndex);
                    String memberId = cursor.getString(memberIdColumnIndex);
                    String type = cursor.getString(typeColumnIndex);

                    PermissionType permissionType = null;
                    if (!cursor.isNull(permissionTypeColumnIndex)) {
                        permissionType = toPermissionType(cursor.getString(permissionTypeColumnIndex));
                    }

                    // role is read with no null check and passed to toRole. toRole throws
                    // IllegalArgumentException on any text other than NONE, ADMIN or MEMBER.
                    Role role = toRole(cursor.getString(roleColumnIndex));

                    String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                    String email = cursor.isNull(emailColumnIndex) ? null : cursor.getString(emailColumnIndex);
                    String department = cursor.isNull(departmentColumnIndex) ? null : cursor.getString(departmentColumnIndex);
                    String position = cursor.isNull(positionColumnIndex) ? null : cursor.getString(positionColumnIndex);
                    String company = cursor.isNull(companyColumnIndex) ? null : cursor.getString(companyColumnIndex);

                    // tenantId and domainId are read with cursor.getInt, mirroring the intValue()
                    // they were bound with.
                    Integer tenantId = cursor.isNull(tenantIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(tenantIdColumnIndex));
                    Integer domainId = cursor.isNull(domainIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(domainIdColumnIndex));

                    String profileImage = cursor.isNull(profileImageColumnIndex) ? null : cursor.getString(profileImageColumnIndex);
                    String level = cursor.isNull(levelColumnIndex) ? null : cursor.getString(levelColumnIndex);
                    String i18nName = cursor.isNull(i18nNameColumnIndex) ? null : cursor.getString(i18nNameColumnIndex);
                    String nickName = cursor.isNull(nickNameColumnIndex) ? null : cursor.getString(nickNameColumnIndex);

                    Boolean executive = null;
                    if (!cursor.isNull(executiveColumnIndex)) {
                        // Any non-zero integer reads back as true. The 1 written by the adapters
                        // gives true, 0 gives false, and NULL leaves executive null.
                        executive = Boolean.valueOf(cursor.getInt(executiveColumnIndex) != 0);
                    }

                    // addedTime is not read here, even though the query filtered on it.
                    // MemberEntity's constructor takes 18 values and has no slot for it.
                    Integer serverIndex = cursor.isNull(serverIndexColumnIndex) ? null : Integer.valueOf(cursor.getInt(serverIndexColumnIndex));

                    result.add(new MemberEntity(
                            dependencyId,
                            memberId,
                            type,
                            permissionType,
                            role,
                            name,
                            email,
                            department,
                            position,
                            company,
                            tenantId,
                            domainId,
                            profileImage,
                            level,
                            i18nName,
                            nickName,
                            executive,
                            serverIndex
                    ));
                }
                return result;
            }
        };
    }

    /**
     * Pager over all rows of one role, added or not, ordered by serverIndex ascending and then by
     * name ascending.
     */
    @Override
    public PagingSource getMembersByRole(Role memberRole) {
        // SQLite sorts NULL before other values in ascending order, so rows with a null
        // serverIndex appear at the start.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM EditingMemberEntity WHERE role = ? ORDER BY serverIndex ASC, name ASC",
                1
        );
        statement.bindString(1, toRoleString(memberRole));

        return new LimitOffsetPagingSource<MemberEntity>(
                statement,
                database,
                "EditingMemberEntity"
        ) {
            // Row mapping identical to the one in getAddedMembersByRole. A column change to
            // MemberEntity needs the same edit in each pager and in each single-row lookup.
            @Override
            protected List<MemberEntity> convertRows(Cursor cursor) {
                int dependencyIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
                int memberIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
                int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int permissionTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                int roleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int emailColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int departmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                int positionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int companyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                int tenantIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                int domainIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
                int profileImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
                int levelColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                int i18nNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
                int nickNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                int executiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
                int serverIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");

                List<MemberEntity> result = new ArrayList<MemberEntity>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String dependencyId = cursor.getString(dependencyIdColumnIndex);
                    String memberId = cursor.getString(memberIdColumnIndex);
                    String type = cursor.getString(typeColumnIndex);

                    PermissionType permissionType = null;
                    if (!cursor.isNull(permissionTypeColumnIndex)) {
                        permissionType = toPermissionType(cursor.getString(permissionTypeColumnIndex));
                    }

                    Role role = toRole(cursor.getString(roleColumnIndex));

                    String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                    String email = cursor.isNull(emailColumnIndex) ? null : cursor.getString(emailColumnIndex);
                    String department = cursor.isNull(departmentColumnIndex) ? null : cursor.getString(departmentColumnIndex);
                    String position = cursor.isNull(positionColumnIndex) ? null : cursor.getString(positionColumnIndex);
                    String company = cursor.isNull(companyColumnIndex) ? null : cursor.getString(companyColumnIndex);

                    Integer tenantId = cursor.isNull(tenantIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(tenantIdColumnIndex));
                    Integer domainId = cursor.isNull(domainIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(domainIdColumnIndex));

                    String profileImage = cursor.isNull(profileImageColumnIndex) ? null : cursor.getString(profileImageColumnIndex);
                    String level = cursor.isNull(levelColumnIndex) ? null : cursor.getString(levelColumnIndex);
                    String i18nName = cursor.isNull(i18nNameColumnIndex) ? null : cursor.getString(i18nNameColumnIndex);
                    String nickName = cursor.isNull(nickNameColumnIndex) ? null : cursor.getString(nickNameColumnIndex);

                    Boolean executive = null;
                    if (!cursor.isNull(executiveColumnIndex)) {
                        executive = Boolean.valueOf(cursor.getInt(executiveColumnIndex) != 0);
                    }

                    // A null serverIndex stays null rather than becoming 0, which keeps the
                    // distinction the sort above relied on.
                    Integer serverIndex = cursor.isNull(serverIndexColumnIndex) ? null : Integer.valueOf(cursor.getInt(serverIndexColumnIndex));

                    result.add(new MemberEntity(
                            dependencyId,
                            memberId,
                            type,
                            permissionType,
                            role,
                            name,
                            email,
                            department,
                            position,
                            company,
                            tenantId,
                            domainId,
                            profileImage,
                            level,
                            i18nName,
                            nickName,
                            executive,
                            serverIndex
                    ));
                }
                return result;
            }
        };
    }

    /**
     * Returns the matching row as a MemberEntity, or null when none exists. inTransaction is
     * false, so the read is not wrapped in a transaction.
     */
    @Override
    public Object getMemberByIdAndRole(final String memberId, final Role memberRole, Continuation<? super MemberEntity> completion) {
        // Both parameters are bound before execute runs, so the pooled query carries them into the
        // callable.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM EditingMemberEntity WHERE memberId = ? AND role = ?",
                2
        );
        statement.bindString(1, memberId);
        statement.bindString(2, toRoleString(memberRole));

        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new Callable<MemberEntity>() {
                    @Override
                    public MemberEntity call() {
                        // result starts as null, so an empty result returns null instead of
                        // throwing.
                        MemberEntity result = null;
                        // The cursor is closed and statement.release() runs in the finally block, so
                        // both happen even when mapping a row throws.
                        Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            // Column indexes are looked up even when there is no row, so a missing
                            // column still throws before moveToFirst.
                            int dependencyIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
                            int memberIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
                            int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                            int permissionTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                            int roleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                            int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                            int emailColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                            int departmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                            int positionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                            int companyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                            int tenantIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                            int domainIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
                            int profileImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
                            int levelColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                            int i18nNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
                            int nickNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                            int executiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
                            int serverIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");

                            // Only the first row is mapped. If memberId and role match rows under
                            // several dependencyId values, the others are ignored, and which one
                            // comes first is unspecified because the query has no ORDER BY.
                            if (cursor.moveToFirst()) {
                                String dependencyId = cursor.getString(dependencyIdColumnIndex);
                                // The local is named loadedMemberId because memberId is already
                                // the captured method parameter in this scope.
                                String loadedMemberId = cursor.getString(memberIdColumnIndex);
                                String type = cursor.getString(typeColumnIndex);

                                PermissionType permissionType = null;
                                if (!cursor.isNull(permissionTypeColumnIndex)) {
                                    permissionType = toPermissionType(cursor.getString(permissionTypeColumnIndex));
                                }

                                Role role = toRole(cursor.getString(roleColumnIndex));

                                String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                                String email = cursor.isNull(emailColumnIndex) ? null : cursor.getString(emailColumnIndex);
                                String department = cursor.isNull(departmentColumnIndex) ? null : cursor.getString(departmentColumnIndex);
                                String position = cursor.isNull(positionColumnIndex) ? null : cursor.getString(positionColumnIndex);
                                String company = cursor.isNull(companyColumnIndex) ? null : cursor.getString(companyColumnIndex);

                                Integer tenantId = cursor.isNull(tenantIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(tenantIdColumnIndex));
                                Integer domainId = cursor.isNull(domainIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(domainIdColumnIndex));

                                String profileImage = cursor.isNull(profileImageColumnIndex) ? null : cursor.getString(profileImageColumnIndex);
                                String level = cursor.isNull(levelColumnIndex) ? null : cursor.getString(levelColumnIndex);
                                String i18nName = cursor.isNull(i18nNameColumnIndex) ? null : cursor.getString(i18nNameColumnIndex);
                                String nickName = cursor.isNull(nickNameColumnIndex) ? null : cursor.getString(nickNameColumnIndex);

                                Boolean executive = null;
                                if (!cursor.isNull(executiveColumnIndex)) {
                                    executive = Boolean.valueOf(cursor.getInt(executiveColumnIndex) != 0);
                                }

                                Integer serverIndex = cursor.isNull(serverIndexColumnIndex) ? null : Integer.valueOf(cursor.getInt(serverIndexColumnIndex));

                                result = new MemberEntity(
                                        dependencyId,
                                        loadedMemberId,
                                        type,
                                        permissionType,
                                        role,
                                        name,
                                        email,
                                        department,
                                        position,
                                        company,
                                        tenantId,
                                        domainId,
                                        profileImage,
                                        level,
                                        i18nName,
                                        nickName,
                                        executive,
                                        serverIndex
                                );
                            }
                        } finally {
                            cursor.close();
                            statement.release();
                        }
                        // result is still null when moveToFirst found no row, and the suspend
                        // caller receives that null.
                        return result;
                    }
                },
                completion
        );
    }

    /**
     * Looks up by memberId alone, across all roles and dependencyId values. With several matches
     * it returns whichever row SQLite yields first, since there is no ORDER BY; with no match it
     * returns null.
     */
    @Override
    public Object getMemberById(final String memberId, Continuation<? super MemberEntity> completion) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM EditingMemberEntity WHERE memberId = ?",
                1
        );
        statement.bindString(1, memberId);

        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new Callable<MemberEntity>() {
                    @Override
                    public MemberEntity call() {
                        MemberEntity result = null;
                        // Unlike in the pagers, this cursor is opened and closed within one call,
                        // and the pooled query is released in finally after that single use.
                        Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            int dependencyIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
                            int memberIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
                            int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                            int permissionTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                            int roleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                            int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                            int emailColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                            int departmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                            int positionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                            int companyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                            int tenantIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                            int domainIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
                            int profileImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
                            int levelColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                            int i18nNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
                            int nickNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                            int executiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
                            int serverIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");

                            // Uses the same single-row mapping as getMemberByIdAndRole, including
                            // the null result when nothing matches.
                            if (cursor.moveToFirst()) {
                                String dependencyId = cursor.getString(dependencyIdColumnIndex);
                                String loadedMemberId = cursor.getString(memberIdColumnIndex);
                                String type = cursor.getString(typeColumnIndex);

                                PermissionType permissionType = null;
                                if (!cursor.isNull(permissionTypeColumnIndex)) {
                                    permissionType = toPermissionType(cursor.getString(permissionTypeColumnIndex));
                                }

                                Role role = toRole(cursor.getString(roleColumnIndex));

                                String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                                String email = cursor.isNull(emailColumnIndex) ? null : cursor.getString(emailColumnIndex);
                                String department = cursor.isNull(departmentColumnIndex) ? null : cursor.getString(departmentColumnIndex);
                                String position = cursor.isNull(positionColumnIndex) ? null : cursor.getString(positionColumnIndex);
                                String company = cursor.isNull(companyColumnIndex) ? null : cursor.getString(companyColumnIndex);

                                Integer tenantId = cursor.isNull(tenantIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(tenantIdColumnIndex));
                                Integer domainId = cursor.isNull(domainIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(domainIdColumnIndex));

                                String profileImage = cursor.isNull(profileImageColumnIndex) ? null : cursor.getString(profileImageColumnIndex);
                                String level = cursor.isNull(levelColumnIndex) ? null : cursor.getString(levelColumnIndex);
                                String i18nName = cursor.isNull(i18nNameColumnIndex) ? null : cursor.getString(i18nNameColumnIndex);
                                String nickName = cursor.isNull(nickNameColumnIndex) ? null : cursor.getString(nickNameColumnIndex);

                                Boolean executive = null;
                                if (!cursor.isNull(executiveColumnIndex)) {
                                    executive = Boolean.valueOf(cursor.getInt(executiveColumnIndex) != 0);
                                }

                                Integer serverIndex = cursor.isNull(serverIndexColumnIndex) ? null : Integer.valueOf(cursor.getInt(serverIndexColumnIndex));

                                result = new MemberEntity(
                                        dependencyId,
                                        loadedMemberId,
                                        type,
                                        permissionType,
                                        role,
                                        name,
                                        email,
                                        department,
                                        position,
                                        company,
                                        tenantId,
                                        domainId,
                                        profileImage,
                                        level,
                                        i18nName,
                                        nickName,
                                        executive,
                                        serverIndex
                                );
                            }
                        } finally {
                            cursor.close();
                            statement.release();
                        }
                        return result;
                    }
                },
                completion
        );
    }

    /**
     * Returns memberId from every row without DISTINCT, so a member stored under two roles appears
     * twice. An empty table gives an empty list.
     */
    @Override
    public Object getMemberIds(Continuation<? super List<String>> completion) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT memberId FROM EditingMemberEntity",
                0
        );

        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new Callable<List<String>>() {
                    @Override
                    public List<String> call() {
                        Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            List<String> result = new ArrayList<String>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                // Index 0 works because the SELECT names only the memberId column.
                                result.add(cursor.getString(0));
                            }
                            return result;
                        } finally {
                            cursor.close();
                            statement.release();
                        }
                    }
                },
                completion
        );
    }

    /**
     * Returns a Flow that re-runs the count each time Room reports a change to
     * EditingMemberEntity, emitting the new number for the given role.
     */
    @Override
    public Flow countByRole(Role memberRole) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM EditingMemberEntity WHERE role = ?",
                1
        );
        statement.bindString(1, toRoleString(memberRole));

        // The same bound query is reused for every emission, which is why it cannot be released
        // after each run.
        return CoroutinesRoom.createFlow(
                database,
                false,
                new String[]{"EditingMemberEntity"},
                new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        // Each emission opens a fresh cursor on the same bound query and closes it
                        // before returning.
                        Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            if (cursor.moveToFirst()) {
                                return Integer.valueOf(cursor.getInt(0));
                            }
                            // COUNT(*) with no GROUP BY returns one row even when nothing matches,
                            // so moveToFirst succeeds and the first branch reports 0. This
                            // fallback covers only a cursor that has no row at all.
                            return Integer.valueOf(0);
                        } finally {
                            cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Release is deferred until the callable is garbage collected, because the
                        // Flow may call call() again on any later change to the table.
                        statement.release();
                    }
                }
        );
    }

    /**
     * A blocking count rather than a suspending one. It runs on the caller's thread and returns 0
     * for an empty table.
     */
    @Override
    public int getCount() {
        int result = 0;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM EditingMemberEntity",
                0
        );

        // Room checks here that this blocking query is not being run from inside a suspending
        // transaction, and throws if it is.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Loads every row of one role, in unspecified order, as EditedMemberEntity. This is the one
     * read path that returns addedTime.
     */
    @Override
    public Object getEditedMembersByRole(final Role memberRole, Continuation<? super List<EditedMemberEntity>> completion) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM EditingMemberEntity WHERE role = ?",
                1
        );
        statement.bindString(1, toRoleString(memberRole));

        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(
                database,
                false,
                cancellationSignal,
                new Callable<List<EditedMemberEntity>>() {
                    @Override
                    public List<EditedMemberEntity> call() {
                        Cursor cursor = DBUtil.query(database, statement, false, null);
                        try {
                            int dependencyIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
                            int memberIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
                            int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                            int permissionTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                            int roleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                            int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                            int emailColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                            int departmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                            int positionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                            int companyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                            int tenantIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                            int domainIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
                            int profileImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
                            int levelColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                            int i18nNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
                            int nickNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                            int executiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
                            // addedTime is resolved here because EditedMemberEntity, unlike
                            // MemberEntity, carries it. Its constructor takes it between executive
                            // and serverIndex.
                            int addedTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addedTime");
                            int serverIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");

                            List<EditedMemberEntity> result = new ArrayList<EditedMemberEntity>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                String dependencyId = cursor.getString(dependencyIdColumnIndex);
                                String memberId = cursor.getString(memberIdColumnIndex);
                                String type = cursor.getString(typeColumnIndex);

                                PermissionType permissionType = null;
                                if (!cursor.isNull(permissionTypeColumnIndex)) {
                                    permissionType = toPermissionType(cursor.getString(permissionTypeColumnIndex));
                                }

                                Role role = toRole(cursor.getString(roleColumnIndex));

                                String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                                String email = cursor.isNull(emailColumnIndex) ? null : cursor.getString(emailColumnIndex);
                                String department = cursor.isNull(departmentColumnIndex) ? null : cursor.getString(departmentColumnIndex);
                                String position = cursor.isNull(positionColumnIndex) ? null : cursor.getString(positionColumnIndex);
                                String company = cursor.isNull(companyColumnIndex) ? null : cursor.getString(companyColumnIndex);

                                Integer tenantId = cursor.isNull(tenantIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(tenantIdColumnIndex));
                                Integer domainId = cursor.isNull(domainIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(domainIdColumnIndex));

                                String profileImage = cursor.isNull(profileImageColumnIndex) ? null : cursor.getString(profileImageColumnIndex);
                                String level = cursor.isNull(levelColumnIndex) ? null : cursor.getString(levelColumnIndex);
                                String i18nName = cursor.isNull(i18nNameColumnIndex) ? null : cursor.getString(i18nNameColumnIndex);
                                String nickName = cursor.isNull(nickNameColumnIndex) ? null : cursor.getString(nickNameColumnIndex);

                                Boolean executive = null;
                                if (!cursor.isNull(executiveColumnIndex)) {
                                    executive = Boolean.valueOf(cursor.getInt(executiveColumnIndex) != 0);
                                }

                                // getLong keeps the full 64-bit value bound by the
                                // EditingMemberEntity adapter. A NULL stays null, marking a row
                                // that has not been added.
                                Long addedTime = cursor.isNull(addedTimeColumnIndex) ? null : Long.valueOf(cursor.getLong(addedTimeColumnIndex));
                                Integer serverIndex = cursor.isNull(serverIndexColumnIndex) ? null : Integer.valueOf(cursor.getInt(serverIndexColumnIndex));

                                result.add(new EditedMemberEntity(
                                        dependencyId,
                                        memberId,
                                        type,
                                        permissionType,
                                        role,
                                        name,
                                        email,
                                        department,
                                        position,
                                        company,
                                        tenantId,
                                        domainId,
                                        profileImage,
                                        level,
                                        i18nName,
                                        nickName,
                                        executive,
                                        addedTime,
                                        serverIndex
                                ));
                            }
                            // The returned list is empty when the role has no rows; it is never
                            // null.
                            return result;
                        } finally {
                            cursor.close();
                            statement.release();
                        }
                    }
                },
                completion
        );
    }

    /**
     * The counterpart of getAddedMembersByRole for the same role: rows whose addedTime is NULL,
     * ordered by serverIndex and then name. Together the two pagers cover each row of the role
     * exactly once.
     */
    @Override
    public PagingSource getNotAddedMembersByRole(Role memberRole) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM EditingMemberEntity WHERE role = ? AND addedTime IS NULL ORDER BY serverIndex ASC, name ASC",
                1
        );
        // The role is bound once for the pager's lifetime, as in the other two pagers.
        statement.bindString(1, toRoleString(memberRole));

        return new LimitOffsetPagingSource<MemberEntity>(
                statement,
                database,
                "EditingMemberEntity"
        ) {
            // Same mapping as the other pagers. addedTime is left unread, and the WHERE clause
            // ensures it is NULL for every row of this pager.
            @Override
            protected List<MemberEntity> convertRows(Cursor cursor) {
                int dependencyIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dependencyId");
                int memberIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "memberId");
                int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                int permissionTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissionType");
                int roleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                int nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int emailColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                int departmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
                int positionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                int companyColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                int tenantIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tenantId");
                int domainIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domainId");
                int profileImageColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "profileImage");
                int levelColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                int i18nNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "i18nName");
                int nickNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                int executiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "executive");
                int serverIndexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIndex");

                List<MemberEntity> result = new ArrayList<MemberEntity>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String dependencyId = cursor.getString(dependencyIdColumnIndex);
                    String memberId = cursor.getString(memberIdColumnIndex);
                    String type = cursor.getString(typeColumnIndex);

                    PermissionType permissionType = null;
                    if (!cursor.isNull(permissionTypeColumnIndex)) {
                        permissionType = toPermissionType(cursor.getString(permissionTypeColumnIndex));
                    }

                    Role role = toRole(cursor.getString(roleColumnIndex));

                    String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                    String email = cursor.isNull(emailColumnIndex) ? null : cursor.getString(emailColumnIndex);
                    String department = cursor.isNull(departmentColumnIndex) ? null : cursor.getString(departmentColumnIndex);
                    String position = cursor.isNull(positionColumnIndex) ? null : cursor.getString(positionColumnIndex);
                    String company = cursor.isNull(companyColumnIndex) ? null : cursor.getString(companyColumnIndex);

                    Integer tenantId = cursor.isNull(tenantIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(tenantIdColumnIndex));
                    Integer domainId = cursor.isNull(domainIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(domainIdColumnIndex));

                    String profileImage = cursor.isNull(profileImageColumnIndex) ? null : cursor.getString(profileImageColumnIndex);
                    String level = cursor.isNull(levelColumnIndex) ? null : cursor.getString(levelColumnIndex);
                    String i18nName = cursor.isNull(i18nNameColumnIndex) ? null : cursor.getString(i18nNameColumnIndex);
                    String nickName = cursor.isNull(nickNameColumnIndex) ? null : cursor.getString(nickNameColumnIndex);

                    Boolean executive = null;
                    if (!cursor.isNull(executiveColumnIndex)) {
                        executive = Boolean.valueOf(cursor.getInt(executiveColumnIndex) != 0);
                    }

                    Integer serverIndex = cursor.isNull(serverIndexColumnIndex) ? null : Integer.valueOf(cursor.getInt(serverIndexColumnIndex));

                    result.add(new MemberEntity(
                            dependencyId,
                            memberId,
                            type,
                            permissionType,
                            role,
                            name,
                            email,
                            department,
                            position,
                            company,
                            tenantId,
                            domainId,
                            profileImage,
                            level,
                            i18nName,
                            nickName,
                            executive,
                            serverIndex
                    ));
                }
                // Page contents come back in SQL order, by serverIndex and then name, as LIMIT and
                // OFFSET slice that order.
                return result;
            }
        };
    }

    /**
     * Returns the shared immutable empty list from Collections, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
    }

    /**
     * Converts a PermissionType to the text stored in the permissionType column. The strings must
     * match toPermissionType's cases so that a written value reads back as the same enum. A null
     * argument throws NullPointerException from the switch, and any other constant throws
     * IllegalArgumentException.
     */
    private String toPermissionString(PermissionType value) {
        switch (value) {
            case READ:
                return "READ";
            case WRITE:
                return "WRITE";
            case NONE:
                return "NONE";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    /**
     * Used both for bound column values and for WHERE parameters, so the role text in queries
     * matches the text the adapters stored. A null argument throws NullPointerException from the
     * switch.
     */
    private String toRoleString(Role value) {
        switch (value) {
            case NONE:
                return "NONE";
            case ADMIN:
                return "ADMIN";
            case MEMBER:
                return "MEMBER";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
        }
    }

    /**
     * The reverse of toPermissionString. Matching is exact and case-sensitive, so stored text such
     * as read in lower case throws IllegalArgumentException. Every caller checks isNull first, so
     * a NULL column never reaches this switch.
     */
    private PermissionType toPermissionType(String value) {
        switch (value) {
            case "NONE":
                return PermissionType.NONE;
            case "READ":
                return PermissionType.READ;
            case "WRITE":
                return PermissionType.WRITE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }

    /**
     * The reverse of toRoleString. Unlike permissionType, role is read without an isNull check, so
     * a NULL role column reaches this switch and throws NullPointerException.
     */
    private Role toRole(String value) {
        switch (value) {
            case "NONE":
                return Role.NONE;
            case "ADMIN":
                return Role.ADMIN;
            case "MEMBER":
                return Role.MEMBER;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
        }
    }
}

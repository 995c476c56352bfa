/*
 * Keeps two member tables in one database: the edited members, keyed by dependency id and role,
 * and the editing members, keyed by role only. Callers read either table as flows, paged flows or
 * one-shot suspend queries, and change the editing set one member at a time. resetEditingMembers
 * copies a role's edited rows into the editing set, and saveEditingMembers copies them back.
 * cleanInsertMembers seeds both tables with the same list.
 */
package app.syvato

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.room.withTransaction
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import drive.database.dao2.EditingMemberDao
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity
import drive.database.dao2.MemberDao
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

class InMemoryMemberRepository(
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val editedMemberDao: MemberDao,
    private val editingMemberDao: EditingMemberDao,
) {
    fun observeEditingMembers(role: Role) = editingMemberDao.countByRole(role)

    fun observeEditedMembers(dependencyId: String) = editedMemberDao.observeMemberCount(dependencyId)

    fun observeEditedMembersByRole(dependencyId: String, role: Role) =
        editedMemberDao.observeMemberCountByRole(dependencyId, role)

    /**
     * Each emitted list is collapsed into a set, so a key the query returns twice appears once;
     * for example ["a", "a", "b"] becomes {"a", "b"}.
     */
    fun getMemberDomainPermissionKeySet(dependencyId: String, role: Role): Flow<Set<String>> =
        editedMemberDao.observeMemberDomainPermissionKeys(
            dependencyId,
            role,
        ).map { it.toSet() }

    fun getMemberDomainKeySet(dependencyId: String, role: Role): Flow<Set<String>> =
        editedMemberDao.observeMemberDomainIds(dependencyId, role).map { it.toSet() }

    fun getDomainIdSet(dependencyId: String, role: Role): Flow<Set<Int>> =
        editedMemberDao.observeDomainIds(dependencyId, role).map { it.toSet() }

    suspend fun updateEditingMember(memberId: String, role: Role, permissionType: PermissionType) {
        editingMemberDao.updatePermission(memberId, role, permissionType)
    }

    /**
     * This overload matches the member in any role; the next one matches only in the given role.
     */
    suspend fun alreadyAdded(memberId: String) =
        editingMemberDao.getMemberById(memberId) != null

    suspend fun alreadyAdded(memberId: String, role: Role) =
        editingMemberDao.getMemberByIdAndRole(memberId, role) != null

    suspend fun deleteEditingMember(memberId: String, role: Role) {
        editingMemberDao.deleteMember(memberId, role)
    }

    /**
     * This is a getter, so each read calls the DAO again instead of reusing an earlier value.
     */
    val editingCount get() = editingMemberDao.getCount()

    suspend fun insertEditingMembers(members: List<MemberEntity>) {
        editingMemberDao.upsertMembers(members)
    }

    /**
     * JvmName gives this overload its own JVM signature, since both insertEditingMembers functions
     * would otherwise erase to the same List parameter and clash.
     */
    @JvmName("insertEditingMemberEntities")
    suspend fun insertEditingMembers(members: List<EditingMemberEntity>) {
        editingMemberDao.upsertEditingMembers(members)
    }

    /**
     * Replaces the editing members of [role] with the edited members stored for [resourceId].
     */
    suspend fun resetEditingMembers(resourceId: String, role: Role) {
        inMemoryMemberDatabase.withTransaction {
            // first() takes one snapshot of the observed query instead of collecting it forever,
            // which lets the transaction block finish; the delete and upsert then commit or roll
            // back together.
            val members = editedMemberDao.observeEditingMembers(resourceId, role)
                .first()
            editingMemberDao.deleteByRole(role)
            editingMemberDao.upsertEditingMembers(members)
        }
    }

    /**
     * Replaces the edited members of [role] for [resourceId] with the current editing members.
     */
    suspend fun saveEditingMembers(resourceId: String, role: Role) {
        inMemoryMemberDatabase.withTransaction {
            val members = editingMemberDao.getEditedMembersByRole(role)
            // Only rows for this resource and role are deleted, so edited members of other
            // dependencies and roles stay in place.
            editedMemberDao.deleteByRole(resourceId, role)
            editedMemberDao.upsertEditedMembers(members)
        }
    }

    suspend fun memberIdSet() = editingMemberDao.getMemberIds().toSet()

    suspend fun cleanInsertMembers(members: Collection<MemberEntity>) {
        inMemoryMemberDatabase.withTransaction {
            // The wipe runs inside the same transaction as both inserts, so they commit or roll
            // back as one. The same list goes into both tables, so the editing set starts equal to
            // the edited set.
            clearDatabase()
            editedMemberDao.upsertMembers(members)
            editingMemberDao.upsertMembers(members)
        }
    }

    suspend fun getEditedMemberList(dependencyId: String) = editedMemberDao.getMembers(dependencyId)

    suspend fun getEditedMemberCount(dependencyId: String) = editedMemberDao.getMembers(dependencyId)

    suspend fun hasEditedMembers(dependencyId: String) = editedMemberDao.getAdministratorIds(dependencyId)

    /**
     * The Pager calls this factory for a fresh PagingSource each time the previous one is
     * invalidated; pages hold 20 items.
     */
    fun pagedEditingRoleMembers(role: Role) = Pager(PagingConfig(20)) {
        editingMemberDao.getAddedMembersByRole(role)
    }.flow

    fun pagedEditingMembersByRole(role: Role) = Pager(PagingConfig(20)) {
        editingMemberDao.getNotAddedMembersByRole(role)
    }.flow

    fun pagedEditedMembers(dependencyId: String) = Pager(PagingConfig(20)) {
        editedMemberDao.pagedMembersByDependency(dependencyId)
    }.flow

    /**
     * This is not backed by a Pager: it returns an observed query capped at limit rows, which
     * defaults to 20.
     */
    fun pageEditedMembers(dependencyId: String, limit: Int = 20) = editedMemberDao.observeMembersLimited(dependencyId, limit)

    fun pageEditedMembersByRole(dependencyId: String, role: Role, limit: Int = 20) =
        editedMemberDao.observeMembersByRole(dependencyId, role, limit)

    fun pagedEditingMembers(role: Role) = Pager(PagingConfig(20)) {
        editingMemberDao.getMembersByRole(role)
    }.flow

    /**
     * mapLatest drops the set conversion of an older list when a newer list arrives.
     */
    fun getMemberPermissionSet(dependencyId: String) =
        editedMemberDao.observeMemberPermissions(dependencyId).mapLatest { it.toSet() }

    /**
     * This opens no transaction of its own. A direct call deletes the two tables as separate
     * steps; only cleanInsertMembers runs it inside one.
     */
    suspend fun clearDatabase() {
        editedMemberDao.deleteAll()
        editingMemberDao.deleteAll()
    }
}

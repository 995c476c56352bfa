/*
 * Declares queries over saved members, nearly all scoped by a dependencyId and often narrowed by a
 * Role. The observe methods return Flows that keep emitting, the get methods are one-shot suspend
 * reads, and pagedMembersByDependency feeds the paging library. The writes are a whole-table
 * delete, a per-role delete and two batch upserts.
 */
package drive.database.dao2

import androidx.paging.PagingSource
import androidx.room.Dao
import com.rennedex.works.drive.common.api.model.Administrator
import com.rennedex.works.drive.common.api.model.Member
import com.rennedex.works.drive.common.api.model.request.MemberPermission
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.inmemory.EditedMemberEntity
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity
import kotlinx.coroutines.flow.Flow

/** Edited (saved) members of the in-memory member database; implemented by EditedMemberDaoImpl. */
@Dao
interface MemberDao {
    /**
     * Takes no dependencyId, unlike deleteByRole.
     */
    suspend fun deleteAll()
    suspend fun upsertEditedMembers(editedMembers: Collection<EditedMemberEntity>)
    suspend fun upsertMembers(members: Collection<MemberEntity>)
    /**
     * Unlike EditingMemberDao.deleteByRole, this delete also takes a dependencyId.
     */
    suspend fun deleteByRole(dependencyId: String, role: Role)
    /**
     * The limit caps how many members each emission carries.
     */
    fun observeMembersLimited(dependencyId: String, limit: Int): Flow<List<MemberEntity>>
    /**
     * Like observeMembersLimited, but narrowed to one role.
     */
    fun observeMembersByRole(dependencyId: String, role: Role, limit: Int): Flow<List<MemberEntity>>
    fun observeEditingMembers(dependencyId: String, role: Role): Flow<List<EditingMemberEntity>>
    fun observeMemberCountByRole(dependencyId: String, role: Role): Flow<Int>
    /**
     * Emits Int values, while observeMemberDomainIds below emits Strings.
     */
    fun observeDomainIds(dependencyId: String, role: Role): Flow<List<Int>>
    fun observeMemberDomainIds(dependencyId: String, role: Role): Flow<List<String>>
    fun observeMemberDomainPermissionKeys(dependencyId: String, role: Role): Flow<List<String>>
    /**
     * The Flow counterpart of getMemberPermissions.
     */
    fun observeMemberPermissions(dependencyId: String): Flow<List<MemberPermission>>
    /**
     * Despite the name, this returns Administrator objects, not plain ids.
     */
    suspend fun getAdministratorIds(dependencyId: String): List<Administrator>
    suspend fun getMemberPermissions(dependencyId: String): List<MemberPermission>
    /**
     * Returns a fresh PagingSource for each paging generation.
     */
    fun pagedMembersByDependency(dependencyId: String): PagingSource<Int, MemberEntity>
    fun observeMemberCount(dependencyId: String): Flow<Int>
    /**
     * A one-shot read that returns API-model Member objects instead of MemberEntity rows.
     */
    suspend fun getMembers(dependencyId: String): List<Member>
}

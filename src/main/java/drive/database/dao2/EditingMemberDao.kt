/*
 * Declares the operations on members that are being edited, each addressed by a member id and/or a
 * Role: upserts of editing rows and plain members, deletes, a permission change, and reads as
 * pages, single rows, id lists, counts and edited-member lists.
 */
package drive.database.dao2

import androidx.paging.PagingSource
import androidx.room.Dao
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.inmemory.EditedMemberEntity
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity
import kotlinx.coroutines.flow.Flow

/** Members being edited in the in-memory member database; implemented by EditingMemberDaoImpl. */
@Dao
interface EditingMemberDao {
    /**
     * A Collection parameter lets one call write a whole batch.
     */
    suspend fun upsertEditingMembers(editingMembers: Collection<EditingMemberEntity>)
    suspend fun upsertMembers(members: Collection<MemberEntity>)
    suspend fun deleteAll()
    suspend fun deleteMember(memberId: String, memberRole: Role)
    suspend fun deleteByRole(memberRole: Role)
    suspend fun updatePermission(memberId: String, memberRole: Role, permissionType: PermissionType)
    /**
     * Each PagingSource is used by a single paging generation. The paging library asks for a new
     * one after invalidation.
     */
    fun getAddedMembersByRole(memberRole: Role): PagingSource<Int, MemberEntity>
    fun getMembersByRole(memberRole: Role): PagingSource<Int, MemberEntity>
    suspend fun getMemberByIdAndRole(memberId: String, memberRole: Role): MemberEntity?
    suspend fun getMemberById(memberId: String): MemberEntity?
    suspend fun getMemberIds(): List<String>
    /**
     * Returns a Flow that can emit the count again, not a single value.
     */
    fun countByRole(memberRole: Role): Flow<Int>
    /**
     * This is not a suspend function, so a call blocks its caller until the count is read.
     */
    fun getCount(): Int
    /**
     * A one-shot suspend read, unlike the paged role queries above it.
     */
    suspend fun getEditedMembersByRole(memberRole: Role): List<EditedMemberEntity>
    fun getNotAddedMembersByRole(memberRole: Role): PagingSource<Int, MemberEntity>
}

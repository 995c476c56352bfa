/*
 * Room access to drive_members rows, which are scoped by dependency_id. Inserts replace on
 * conflict, and reads come as one-shot lists, paging sources and Flows, optionally narrowed to one
 * role. The ordered queries sort by member_id ascending, so pages keep the same order across
 * reloads.
 */
package drive.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rennedex.works.drive.common.api.model.request.MemberPermission
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DriveMemberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMembers(memberList: Collection<MemberEntity>)

    /**
     * The Flow re-emits whenever anything in drive_members changes, not only rows of this
     * dependencyId.
     */
    @Query("SELECT * FROM drive_members WHERE dependency_id = :dependencyId")
    fun observeMembers(dependencyId: String): Flow<List<MemberPermission>>

    @Query("SELECT * FROM drive_members WHERE dependency_id = :dependencyId ORDER BY member_id ASC")
    suspend fun getMembers(dependencyId: String)

    @Query(
        "SELECT * FROM drive_members " +
            "WHERE dependency_id = :dependencyId " +
            "ORDER BY member_id ASC"
    )
    fun getPagingMembers(dependencyId: String): PagingSource<Int, MemberEntity>

    @Query(
        "SELECT * FROM drive_members " +
                "WHERE dependency_id = :dependencyId AND role = :role " +
                "ORDER BY member_id ASC"
    )
    /**
     * Same member_id order as getPagingMembers, narrowed to members holding the given role.
     */
    fun getPagingMembersByRole(
        dependencyId: String,
        role: Role
    ): PagingSource<Int, MemberEntity>

    @Query("SELECT * FROM drive_members WHERE dependency_id = :dependencyId AND role = :role")
    fun observeMembersByRole(dependencyId: String, role: Role): Flow<List<String>>

    /**
     * Removes the rows for this member in this dependency only; rows for the same member under
     * other dependency ids stay.
     */
    @Query("DELETE FROM drive_members WHERE dependency_id = :dependencyId AND member_id = :memberId")
    suspend fun deleteMember(dependencyId: String, memberId: String): PermissionType?

    @Query("SELECT COUNT(*) FROM drive_members WHERE dependency_id = :dependencyId AND role = :role")
    fun observeMemberCount(dependencyId: String, role: Role): Flow<List<String>>
}

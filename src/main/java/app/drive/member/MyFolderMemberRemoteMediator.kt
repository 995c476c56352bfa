/*
 * Refreshes one folder's members for a Paging pipeline with a single request. load fetches the
 * folder's sharing, turns its members into MemberEntity rows keyed by fileId, and optionally
 * replaces the contents of two in-memory DAOs. It then writes the rows through the drive member
 * DAO. Refresh, prepend and append all run the same request and report that pagination has ended.
 */
package app.drive.member

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import androidx.room.withTransaction
import api.wrappers.FolderShareApiService
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceShare
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.toMemberEntities

@OptIn(ExperimentalPagingApi::class)
class MyFolderMemberRemoteMediator(
    private val fileId: String,
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val database: DriveDatabase,
    private val apiClient: FolderShareApiService,
    private val saveToMemoryDb: Boolean,
): RemoteMediator<Int, MemberEntity>() {

    @OptIn(ExperimentalPagingApi::class)
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MemberEntity>,
    ): MediatorResult {
        val result = apiClient.getFolderSharing(fileId)
        // If the failure carries no throwable, the error is rebuilt as a RuntimeException whose
        // message is the response's error code.
        if (result is Result.Failure){
            return MediatorResult.Error(result.throwable ?: RuntimeException(result.errorResponse.code))
        }
        // Any result that is not a failure is treated as Success carrying a ResourceShare.
        val result1 = result as Result.Success
        val data = result1.result as ResourceShare
        // A null member list becomes an empty list, so the stores below are still written, with no
        // rows.
        val memberPermissions: List<MemberEntity> = data.members?.let {
            it.toMemberEntities(fileId)
        } ?: emptyList()

        // Both in-memory DAOs are cleared and refilled inside one transaction, so they change
        // together.
        if (saveToMemoryDb) {
            inMemoryMemberDatabase.withTransaction {
                inMemoryMemberDatabase.memberDao().let {
                    it.deleteAll()
                    it.upsertMembers(memberPermissions)
                }

                inMemoryMemberDatabase.editingMemberDao().also {
                    it.deleteAll()
                    it.upsertMembers(memberPermissions)
                }
            }
        }

        // The rows are written inside a Room transaction on DriveDatabase, the same database the
        // repository's PagingSource reads.
        database.withTransaction {
            database.driveMemberDao().run {
                getMembers(fileId)
                insertMembers(memberPermissions)
            }
        }

        // Because the whole member list arrives in one response, no further pages are ever
        // requested.
        return MediatorResult.Success(endOfPaginationReached = true)
    }
}

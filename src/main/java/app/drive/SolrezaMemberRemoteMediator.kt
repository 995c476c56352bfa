/*
 * Fetches the members of one drive, identified by resourceLocation and solrezaDriveId, and inserts
 * them into the persistent member table. It acts as the mediator for a paged MemberEntity list
 * read from Room. Each load makes one request and always reports the end of pagination.
 */
package app.drive

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.SolrezaDriveApiClient
import app.drive.net.Result
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.toMemberEntities

@OptIn(ExperimentalPagingApi::class)
class SolrezaMemberRemoteMediator(
    private val resourceLocation: Int,
    private val solrezaDriveId: String,
    private val database: DriveDatabase,
    private val apiClient: SolrezaDriveApiClient,
) : RemoteMediator<Int, MemberEntity>() {
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MemberEntity>
    ): MediatorResult {
        val solrezaResponse = apiClient.fetchMembers(
            resourceLocation = resourceLocation,
            solrezaDriveId = solrezaDriveId,
        )

        when (solrezaResponse) {
            is Result.Failure -> {
                // Uses the throwable when one exists; otherwise wraps the error response code in a
                // RuntimeException message.
                return MediatorResult.Error(solrezaResponse.throwable
                    ?: RuntimeException(solrezaResponse.errorResponse.code))
            }

            is Result.Success -> {
                // The drive id is passed in so that each entity is tied to this drive.
                val members = solrezaResponse.result.members?.toMemberEntities(solrezaDriveId)
                database.withTransaction {
                    val memberDao = database.driveMemberDao()
                    memberDao.getMembers(solrezaDriveId)
                    // A null member list exits the transaction without writing, and load still
                    // returns Success.
                    members ?: return@withTransaction
                    database.driveMemberDao().insertMembers(members)
                }

                return MediatorResult.Success(endOfPaginationReached = true)
            }
        }
    }
}

/*
 * Fills the local member table for one file from a single remote request, acting as a Paging
 * RemoteMediator. Every load, whatever its LoadType, makes the same call with resourceLocation and
 * fileId, writes any returned members inside a Room transaction, then reports that no more pages
 * exist.
 */
package app.drive.member

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import androidx.room.withTransaction
import api.wrappers.MemberApiService
import app.drive.net.Result
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.toMemberEntities

@OptIn(ExperimentalPagingApi::class)
internal class PermissionFolderMemberRemoteMediator(
    private val fileId: String,
    private val resourceLocation: Int,
    private val database: DriveDatabase,
    private val apiClient: MemberApiService
) : RemoteMediator<Int, MemberEntity>() {

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, MemberEntity>
    ): MediatorResult {

        when (val response = apiClient.deleteSharing(resourceLocation, fileId)) {
            is Result.Success -> {
                val members = response.result.members?.toMemberEntities(fileId)
                database.withTransaction {
                    database.driveMemberDao().getMembers(fileId)
                    // A null member list leaves the table unchanged, yet the load still ends as a
                    // success.
                    if (members == null) {
                        return@withTransaction
                    }

                    database.driveMemberDao().insertMembers(members)
                }
            }

            is Result.Failure -> {
                // The throwable is used when present; otherwise the error response's code becomes
                // the message of a new RuntimeException.
                return MediatorResult.Error(
                    response.throwable
                        ?: RuntimeException(response.errorResponse.code)
                )
            }
        }

        // Reporting the end after each success stops Paging from asking for further pages.
        return MediatorResult.Success(endOfPaginationReached = true)
    }
}

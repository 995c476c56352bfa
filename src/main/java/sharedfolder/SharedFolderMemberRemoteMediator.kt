/*
 * Keeps the local member list of one shared folder in step with the server. Every load, whatever
 * its type, fetches the folder's full member list in a single request and writes it in one
 * database transaction.
 */
package sharedfolder

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.SharedFolderApiService
import app.drive.net.Result
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.toMemberEntities

/**
 * Refreshes the stored members of one shared folder from the server in one request, as the share
 * drive and co-editing drive member mediators do.
 */
@OptIn(ExperimentalPagingApi::class)
internal class SharedFolderMemberRemoteMediator(
  private val resourceLocation: Int,
  private val sharedFolderId: String,
  private val database: DriveDatabase,
  private val apiClient: SharedFolderApiService,
) : RemoteMediator<Int, MemberEntity>() {

  override suspend fun load(
    loadType: LoadType,
    state: PagingState<Int, MemberEntity>,
  ): MediatorResult {
    // A failure becomes MediatorResult.Error with the call's throwable, or with a RuntimeException
    // whose message is the error response code when there is no throwable.
    return when (val result = apiClient.getSharedFolderUsers(resourceLocation, sharedFolderId)) {
      is Result.Success -> {
        // A success with no body or no member list gives an empty list, so nothing is inserted.
        val members = result.result?.members?.toMemberEntities(sharedFolderId).orEmpty()
        // The member writes run inside one Room transaction, so they are applied together.
        database.withTransaction {
          database.driveMemberDao().getMembers(sharedFolderId)
          database.driveMemberDao().insertMembers(members)
        }
        // The whole list comes in one response, so end of pagination is reported and no further
        // remote page is requested.
        MediatorResult.Success(endOfPaginationReached = true)
      }

      is Result.Failure -> MediatorResult.Error(result.throwable ?: RuntimeException(result.errorResponse.code))
    }
  }
}

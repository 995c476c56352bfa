/*
 * Fetches one entry's administrators and members from the API and writes them into the local
 * database for paging. Every call makes the same single request and ends pagination on success, so
 * one successful load covers the whole remote fetch.
 */
package app.syvato

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.SyvaToApiService
import app.drive.net.Result
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.toMemberEntities
import java.lang.RuntimeException

@OptIn(ExperimentalPagingApi::class)
internal class SyvaToMemberRemoteMediator(
  private val resourceLocation: Int,
  private val syvaToId: String,
  private val database: DriveDatabase,
  private val apiClient: SyvaToApiService
) : RemoteMediator<Int, MemberEntity>() {

  /**
   * loadType and state are not read, so refresh, prepend and append all repeat the same full
   * request.
   */
  override suspend fun load(
    loadType: LoadType,
    state: PagingState<Int, MemberEntity>,
  ): MediatorResult {
    return when (val result = apiClient.getSyvaTo(resourceLocation, syvaToId)) {
      is Result.Success -> {
        // A null body or null list gives an empty list rather than failing, and administrators
        // come before members in the combined list.
        val adminsResult = result.result?.administrators?.toMemberEntities(syvaToId).orEmpty()
        val membersResult = result.result?.members?.toMemberEntities(syvaToId).orEmpty()
        val members = adminsResult + membersResult
        database.withTransaction {
          database.driveMemberDao().getMembers(syvaToId)
          database.driveMemberDao().insertMembers(members)
        }
        MediatorResult.Success(endOfPaginationReached = true)
      }

      is Result.Failure -> MediatorResult.Error(result.throwable ?: RuntimeException(result.errorResponse.code))
    }
  }
}

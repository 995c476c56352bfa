/*
 * Replaces the locally stored drive list with the API's list, then passes the raw list to the
 * caller's callback. Each load makes one request and ends pagination on success.
 */
package app.syvato

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.SyvaToApiService
import app.drive.list.ListData
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.toSyvaToEntity

@OptIn(ExperimentalPagingApi::class)
internal class SyvaToRemoteMediator(
  private val database: DriveDatabase,
  private val apiClient: SyvaToApiService,
  private val onApiSuccess: (List<SyvaTo>?) -> Unit
) : RemoteMediator<Int, ListData>() {

  private val shareDao = database.syvaToDao()

  override suspend fun load(
    loadType: LoadType,
    state: PagingState<Int, ListData>,
  ): MediatorResult {
    return when (val result = apiClient.listSyvaToIds()) {
      is Result.Success -> {
        val shareDrives = result.result?.result
        val syvaToEntities = shareDrives?.map { it.toSyvaToEntity() }
        // Delete and insert run in one transaction, so readers never see the emptied table between
        // them; a null list leaves the table empty.
        database.withTransaction {
          shareDao.deleteAll()
          if (syvaToEntities != null) {
            shareDao.insertAll(syvaToEntities)
          }
        }
        // Runs only after the database write finishes, and receives null when the body held no
        // list.
        onApiSuccess.invoke(shareDrives)
        MediatorResult.Success(endOfPaginationReached = true)
      }

      is Result.Failure -> {
        // On failure the table is left untouched and the callback is not called.
        MediatorResult.Error(result.toApiException())
      }
    }
  }

}

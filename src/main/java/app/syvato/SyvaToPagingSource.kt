/*
 * Loads the list of drives from the API as a single page and turns each entry into a shared-drive
 * folder row.
 */
package app.syvato

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.wrappers.SyvaToApiService
import app.drive.net.Result
import drive.ui.more.FolderByDrive

internal class SyvaToPagingSource(
  private val apiClient: SyvaToApiService,
) : PagingSource<Int, FolderByDrive>()  {

  /**
   * The key is never read by load, so a null refresh key changes nothing that is fetched.
   */
  override fun getRefreshKey(state: PagingState<Int, FolderByDrive>): Int? {
    return null
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FolderByDrive> {
    return when (val result = apiClient.listSyvaToIds()) {
      is Result.Success -> {
        // A null response body gives an empty page rather than an error.
        val folders = result.result?.result?.map {
          FolderByDrive(
            driveType = "SHARE_DRIVE",
            driveId = it.syvaToId,
            driveName = it.syvaToName,
            resourceLocation = it.resourceLocation,
          )
        }.orEmpty()
        // Null previous and next keys make this page the whole list, so no further loads follow.
        LoadResult.Page(folders, null, null)
      }

      is Result.Failure -> LoadResult.Error(result.toApiException())
    }
  }
}

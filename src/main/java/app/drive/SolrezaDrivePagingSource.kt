/*
 * Loads drives from the non-all request and returns them as one page of FolderByDrive items, each
 * tagged "SOLREZA_DRIVE". A failed request becomes LoadResult.Error, and null prev and next keys
 * end paging after that page.
 */
package app.drive

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.wrappers.SolrezaDriveApiClient
import app.drive.net.Result
import drive.ui.more.FolderByDrive

class SolrezaDrivePagingSource(
    private val apiClient: SolrezaDriveApiClient,
) : PagingSource<Int, FolderByDrive>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FolderByDrive> {

        // The params key is never read, so every load, refresh included, sends the same request
        // and gets the same full list.
        return when (val result = apiClient.fetchSolrezaDrives(isAllSolreza = false)) {
            is Result.Failure -> LoadResult.Error(result.toApiException())

            is Result.Success -> {
                LoadResult.Page(
                    data = result.result.solrezaDrives?.map {
                        FolderByDrive(
                            "SOLREZA_DRIVE",
                            it.solrezaDriveId,
                            it.solrezaDriveName,
                            it.resourceLocation,
                        )
                    }.orEmpty(),
                    prevKey = null,
                    nextKey = null
                )
            }
        }

    }

    /**
     * A null refresh key is harmless because load ignores the key.
     */
    override fun getRefreshKey(state: PagingState<Int, FolderByDrive>): Int? = null
}

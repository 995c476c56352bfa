/*
 * Pages forward through the user's shared folders by server cursor. Each load asks for loadSize
 * folders after the cursor in params.key and maps them to FolderByDrive items. The response's next
 * cursor becomes the key of the following page.
 */
package sharedfolder

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.wrappers.SharedFolderApiService
import app.drive.net.Result
import drive.ui.more.FolderByDrive

/**
 * The shared folders the user can pick as a drive, a page per server cursor.
 */
class SharedFolderPagingSource(
    private val apiClient: SharedFolderApiService,
) : PagingSource<String, FolderByDrive>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, FolderByDrive> {
        // A null key (the first load) starts from the beginning, and no ordering is requested.
        return when (val result = apiClient.listSharedFolders(params.key, params.loadSize, orderBy = null)) {
            is Result.Failure -> LoadResult.Error(result.toApiException())
            is Result.Success -> LoadResult.Page(
                data = result.result?.sharedFolders?.map {
                    // Every folder is tagged with the SHARED_FOLDER drive type and keeps its own
                    // resource location.
                    FolderByDrive("SHARED_FOLDER", it.sharedFolderId, it.sharedFolderName, it.resourceLocation)
                }.orEmpty(),
                prevKey = null,
                nextKey = result.result?.responseMetaData?.nextCursor,
            )
        }
    }

    /**
     * With a null refresh key, a refresh reloads from the first page, not near the last viewed
     * position.
     */
    override fun getRefreshKey(state: PagingState<String, FolderByDrive>): String? = null
}

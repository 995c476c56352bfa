/*
 * Supplies trashed files to Paging one page at a time, keyed by server cursors. Each load reads
 * the current resource location, turns the sort order into a string and asks TrashFileRepository
 * for the page at the given cursor.
 */
package app.trash2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.drive.net.Result
import app.trash.TrashOrderBy
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.TrashFile
import kotlinx.coroutines.flow.first

class TrashMyPagingSource(
    private val trashMeSourceRepository: TrashFileRepository,
    private val userDataRepository: UserDataRepository,
    private val trashOrderBy: TrashOrderBy,
) : PagingSource<String, TrashFile>() {
    override suspend fun load(params: LoadParams<String>): LoadResult<String, TrashFile> {
        val cursor = params.key
        // Only the first emitted value is taken, so each load reads the location once and then
        // stops collecting.
        val resourceLocation = userDataRepository.getResourceLocation().first()
        val trashOrderBy = trashOrderBy.describe()
        val response = trashMeSourceRepository.loadTrashFiles(
            resourceLocation,
            cursor,
            trashOrderBy
        )

        return when (response) {
            is Result.Success -> {
                val listResponse = response.result
                val nextCursor = listResponse.responseMetaData?.nextCursor
                // A success without a file list still becomes an error, with the response code as
                // its message. A null next cursor ends paging.
                listResponse.trashFiles?.let {
                    LoadResult.Page(
                        data = it,
                        prevKey = null,
                        nextKey = nextCursor
                    )
                } ?: LoadResult.Error(Exception(listResponse.code))
            }

            is Result.Failure -> LoadResult.Error(Exception(response.errorResponse.code))
        }
    }

    /**
     * Returning null makes a refresh start again from the first page, with a null cursor.
     */
    override fun getRefreshKey(state: PagingState<String, TrashFile>): String? = null

}

/*
 * Fetches one page of trashed files for a resource location through TrashApi, passing the caller's
 * cursor and sort order and always asking for 20 items.
 */
package app.trash2

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.TrashFileListResponse
import drive.api.TrashApi

class TrashFileRepository(
    private val trashFilApis: TrashApi,
) {
    suspend fun loadTrashFiles(
        resLocation: Int,
        cursor: String?,
        orderBySort: String?,
    ): Result<TrashFileListResponse> {
        return trashFilApis.getResourceLocationTrashFiles(
            resLocation,
            orderBy = orderBySort,
            cursor = cursor,
            count = DEFAULT_PAGE_SIZE
        )
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}

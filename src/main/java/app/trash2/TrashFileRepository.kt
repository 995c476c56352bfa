package app.trash2

import app.drive.net.Result
import drive.api.TrashApi

class TrashFileRepository(
    private val trashFilApis: TrashApi,
) {
    suspend fun loadTrashFiles(
        resLocation: Int,
        cursor: String?,
        orderBySort: String?,
    ): Result {
        return trashFilApis.getResourceLocationTrashFiles(
            resLocation,
            orders = orderBySort,
            cursor = cursor,
            size = DEFAULT_PAGE_SIZE
        )
    }

    companion object {
        /**
         * Each request asks for this many items, whatever load size the pager requests.
         */
        const val DEFAULT_PAGE_SIZE = 20
    }
}

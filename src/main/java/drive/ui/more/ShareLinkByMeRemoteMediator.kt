/*
 * Keeps a local Room copy of the items listed under the "LINK" collection in step with the file
 * API, using Paging 3's RemoteMediator. A refresh fetches the first page and clears the stored
 * share-link rows. Each successful load saves the server's next cursor under one fixed key, and
 * the next append takes that cursor back out to request the following page. Each page's items are
 * written to both the share-link and file tables in the same transaction as the cursor.
 */
package drive.ui.more

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.drive.list.SortOrder
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.database.model.toShareLinkByMeEntity

@OptIn(ExperimentalPagingApi::class)
class ShareLinkByMeRemoteMediator<T : Any>(
    private val database: DriveDatabase,
    private val apiClient: FileApiService,
    private val order: SortOrder,
) : RemoteMediator<Int, T>() {

    private val collectionType = "LINK"
    private val shareLinkByMeDao = database.downloadFileDao()
    private val fileDao = database.fileDao()
    private val cursorDao = database.remoteCursorDao()

    /**
     * Only a server round trip can produce an Error; every other path returns Success with an
     * end-of-pagination flag.
     */
    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {
        val currentPageListItemKey = when (loadType) {
            // A null cursor asks the server for the first page.
            LoadType.REFRESH -> null
            LoadType.PREPEND -> return MediatorResult.Success(true)
            LoadType.APPEND -> {
                // Pages still to read locally keep the stored cursor for a later append.
                if (state.pages.last().nextKey != null) return MediatorResult.Success(false)
                // The saved cursor is consumed by deleting its row and reading the row that comes
                // back; a missing row or null cursor ends appending.
                val result = database.withTransaction {
                    cursorDao.deleteCursor(SHARE_LINK_BY_ME_CURSOR_KEY)
                }
                result?.nextPageCursor ?: return MediatorResult.Success(true)
            }
        }

        // The last loaded page still has a next key, so there is more to page through locally.
        if (loadType == LoadType.APPEND && state.pages.last().nextKey != null) {
            return MediatorResult.Success(false)
        }

        val result = apiClient.listDrives(
            collectionType = collectionType,
            orderBy = order.toSortString(),
            cursor = currentPageListItemKey,
            count = 100,
        )

        val success = when (result) {
            is Result.Success<*> -> result.result as SearchTypeListResponse
            is Result.Failure<*> -> return MediatorResult.Error(result.throwable ?: RuntimeException(result.errorResponse.code))
        }

        val files = success.files
        // A page of 100 items with no next cursor still counts as the end.
        val endOfPaginationReached = files == null || success.responseMetaData?.nextCursor == null
        val nextPageCursor = success.responseMetaData?.nextCursor

        val shareLinkByMeEntities = files?.map { it.toShareLinkByMeEntity() }
        val fileEntities = files?.map { it.toFileEntity() }

        // One transaction keeps the clear, the new cursor and the new rows from being seen
        // half-applied.
        database.withTransaction {
            if (loadType == LoadType.REFRESH) {
                shareLinkByMeDao.deleteAll()
            }
            // A null cursor is saved as well, so the next append ends there.
            cursorDao.insertCursor(RemoteCursorEntity(fileId = SHARE_LINK_BY_ME_CURSOR_KEY, nextPageCursor = nextPageCursor))
            shareLinkByMeEntities?.let { shareLinkByMeDao.insertAll(it) }
            fileEntities?.let { fileDao.insertAll(it) }
        }

        return MediatorResult.Success(endOfPaginationReached)
    }

    companion object {
        const val SHARE_LINK_BY_ME_CURSOR_KEY = "linkByMe"
    }
}

/*
 * Fills the local Room table of shared folders from the server for a Paging pager. It keeps one
 * continuation cursor under a fixed key, so each append resumes where the previous page ended. A
 * refresh clears the table and asks for a larger first page. An append reads the stored cursor,
 * and a prepend never fetches. Each successful response writes the cursor and rows in one
 * transaction, then passes the raw list to the callback.
 */
package sharedfolder

import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.net.Result
import api.wrappers.SharedFolderApiService
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import com.rennedex.works.drive.common.api.model.SharedFolder
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toSharedFolderEntity

@OptIn(ExperimentalPagingApi::class)
internal class SharedFolderRemoteMediator(
    private val database: DriveDatabase,
    private val apiClient: SharedFolderApiService,
    private val order: SortOrder,
    private val onApiSuccess: (List<SharedFolder>?) -> Unit
): RemoteMediator<Int, ListData>() {
    private val sharedFolderDao = database.sharedFolderDao()
    private val cursorDao = database.remoteCursorDao()

    override suspend fun load(loadType: LoadType, state: PagingState<Int, ListData>): MediatorResult {
        val cursor = when(loadType) {
            LoadType.REFRESH -> null
            // Loading before the first item always reports the end reached, so items are only
            // added at the end.
            LoadType.PREPEND -> return MediatorResult.Success(true)
            LoadType.APPEND -> {
                val cursorEntity = database.withTransaction {
                    cursorDao.getCursor("shared_folder_root")
                }
                // If there is no cursor row or its cursor is null, the previous fetch had no next
                // page, so appending stops without a network call.
                cursorEntity?.nextPageCursor ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
        }

        // A refresh fetches three pages at once
        val pageSize = if (loadType == LoadType.REFRESH) state.config.pageSize * 3 else state.config.pageSize

        val response = apiClient.listSharedFolders(
            cursor = cursor,
            count = pageSize,
            orderBy = order.toSortString()
        )

        // On failure nothing in the database changes, so the rows already loaded stay in place.
        val body = when (response) {
            is Result.Success -> response.result
            is Result.Failure -> return MediatorResult.Error(response.toApiException())
        }

        val items = body?.sharedFolders
        val cursorNext = body?.responseMetaData?.nextCursor
        val data = items?.map { it.toSharedFolderEntity() }
        // Clearing, the cursor write and the insert share one transaction, so readers see either
        // the old state or the new one, never a table cleared between steps.
        database.withTransaction {
            if (loadType == LoadType.REFRESH) {
                sharedFolderDao.deleteAll()
            }

            cursorDao.insertCursor(
                RemoteCursorEntity(
                    fileId = "shared_folder_root",
                    nextPageCursor = cursorNext
                )
            )

            // A null body or list still records the cursor, which is null when the body is null,
            // before the insert is skipped.
            data ?: return@withTransaction

            sharedFolderDao.insertAll(data)
        }

        onApiSuccess(items)

        // Pagination ends when the list is absent or no next cursor came back. For example, a page
        // with items but a null cursor is the last one.
        return MediatorResult.Success(endOfPaginationReached = items == null || cursorNext == null)
    }
}

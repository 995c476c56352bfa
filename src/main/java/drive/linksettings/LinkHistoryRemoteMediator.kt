/*
 * Fetches one file's link history pages from the API and caches them in the Room database, as a
 * Paging RemoteMediator. A refresh requests with no cursor and, in one transaction, clears cached
 * history and this file's cursor before storing the new rows and cursor. An append resumes from
 * the stored next-page cursor. Prepend always reports the end at once, so paging only moves
 * forward.
 */
package drive.linksettings

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import androidx.room.withTransaction
import api.wrappers.LinkApiService
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.LinkHistoryResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toLinkHistoryEntity
import com.rennedex.works.drive.database.model.LinkHistoryEntity

@OptIn(ExperimentalPagingApi::class)
class LinkHistoryRemoteMediator(
    private val database: DriveDatabase,
    private val apiClient: LinkApiService,
    private val resourceLocation: Int,
    private val fileId: String,
) :
    RemoteMediator<Int, LinkHistoryEntity>() {

    private val linkHistoryDao = database.cachedFileDao()
    private val cursorDao = database.remoteCursorDao()
    /**
     * Prefixed to fileId to form the cursor row key; for example, file "f1" gives the key
     * "HISTORYf1".
     */
    private val type = "HISTORY"

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, LinkHistoryEntity>
    ): MediatorResult {

        val cursorKey = type + fileId
        val loadKey = when (loadType) {
            LoadType.REFRESH -> null
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)

            LoadType.APPEND -> {
                val remoteCursor = database.withTransaction {
                    cursorDao.getCursor(cursorKey)
                }

                // A missing cursor row or a null nextPageCursor ends pagination; a null cursor is
                // what an earlier load stores when the server sent no next cursor.
                remoteCursor?.nextPageCursor
                    ?: return MediatorResult.Success(endOfPaginationReached = true)
            }


        }

        // A refresh loads three pages at once
        val pageSize = if (loadType == LoadType.REFRESH) {
            // With a configured pageSize of 20, a refresh requests 60 items while an append
            // requests 20.
            state.config.pageSize * 3
        } else {
            state.config.pageSize
        }

        // A failure becomes MediatorResult.Error, using the thrown exception if there is one,
        // otherwise a RuntimeException carrying the error response code.
        when (val apiResult = apiClient.listInvitees(
            resourceLocation = resourceLocation,
            fileId = fileId,
            cursor = loadKey,
            count = pageSize
        )) {
            is Result.Failure<*> -> return MediatorResult.Error(
                apiResult.throwable ?: RuntimeException(apiResult.errorResponse.code)
            )

            is Result.Success<LinkHistoryResponse> -> {
                val response = apiResult.result
                val linkHistory = response.linkHistory
                val nextCursor = response.responseMetaData?.nextCursor

                val linkHistories = linkHistory?.map { it.toLinkHistoryEntity() }

                database.withTransaction {
                    // Clearing inside the same transaction as the inserts means a refresh replaces
                    // the old rows and cursor in one step rather than appending to them.
                    if (loadType == LoadType.REFRESH) {
                        linkHistoryDao.deleteAll()
                        cursorDao.deleteCursor(cursorKey)
                    }

                    // The cursor row is written even when nextCursor is null, so a later append
                    // finds no next page and stops.
                    cursorDao.insertCursor(
                        RemoteCursorEntity(
                            fileId = cursorKey,
                            nextPageCursor = nextCursor
                        )
                    )

                    // A null history list skips the insert, but the cursor row above is still
                    // written.
                    if (linkHistories != null) {
                        linkHistoryDao.insertAll(linkHistories)
                    }
                }

                // Pagination ends if the history list is null or there is no next cursor; an empty
                // list with a cursor still allows another append.
                return MediatorResult.Success(
                    endOfPaginationReached = (linkHistory == null || nextCursor == null)
                )
            }
        }
    }
}

/*
 * Pages a folder's file listing from the remote file API into the local Room database for Paging,
 * keeping the server's next-page cursor stored per parent folder. A refresh fetches three pages'
 * worth and replaces the folder's stored files and cursor in one transaction. An append reads the
 * saved cursor and fetches one page. Prepend never loads anything.
 */
package app.base

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import app.drive.list.SortOrder
import app.drive.net.Result
import api.wrappers.FileApiService
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity

@OptIn(ExperimentalPagingApi::class)
class FileRemoteMediator(
    private val database: DriveDatabase,
    private val fileApiClient: FileApiService,
    private val resourceLocation: Int,
    private val parentFileId: String,
    private val order: SortOrder,
    private val isInitialize: Boolean,
) : RemoteMediator<Int, FileEntity>() {

    private val fileDao = database.fileDao()

    private val cursorDao = database.remoteCursorDao()

    /**
     * The constructor flag decides whether the first load goes to the network or starts from the
     * cached rows.
     */
    override suspend fun initialize(): InitializeAction = if (isInitialize) {
        InitializeAction.LAUNCH_INITIAL_REFRESH
    } else {
        InitializeAction.SKIP_INITIAL_REFRESH
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, FileEntity>): MediatorResult {
        var cursor: String? = null
        when (loadType) {
            LoadType.REFRESH -> Unit
            // Listings only grow forward, so prepend reports the end of pagination at once.
            LoadType.PREPEND -> return MediatorResult.Success(true)
            LoadType.APPEND -> {
                val remoteCursor = database.withTransaction {
                    cursorDao.getCursor(parentFileId)
                }
                // A missing cursor row and a stored null cursor both end the list.
                when (val nextPageCursor = remoteCursor?.nextPageCursor) {
                    // no next page cursor, we've reached end of list
                    null -> return MediatorResult.Success(true)
                    else -> cursor = nextPageCursor
                }
            }
        }
        val loadSize = when (loadType) {
            // For example, a page size of 20 asks for 60 items on refresh.
            LoadType.REFRESH -> state.config.pageSize * 3
            else -> state.config.pageSize
        }
        when (val listResult = fileApiClient.listFiles(resourceLocation, parentFileId, order.toSortString(), cursor, loadSize)) {
            is Result.Failure -> {
                // A failure without a throwable is wrapped in a RuntimeException that carries the
                // error response code.
                return MediatorResult.Error(listResult.throwable ?: RuntimeException(listResult.errorResponse.code))
            }
            is Result.Success -> {
                val files = listResult.result.files
                val nextCursor = listResult.result.responseMetaData?.nextCursor
                val entities = files?.map { it.toFileEntity() }
                database.withTransaction {
                    when (loadType) {
                        LoadType.REFRESH -> {
                            // Clearing happens in the same transaction as the inserts, so the old
                            // rows are replaced together with the new ones.
                            fileDao.deleteFile(parentFileId)
                            cursorDao.deleteCursor(parentFileId)
                        }
                        else -> { }
                    }
                    // The cursor row is written even when nextCursor is null, which makes the next
                    // append end the list.
                    cursorDao.insertCursor(
                        RemoteCursorEntity(
                            fileId = parentFileId,
                            nextPageCursor = nextCursor,
                        )
                    )
                    entities?.let { fileDao.insertAll(it) }
                }
                // Pagination ends when the response has no file list or no next cursor.
                return MediatorResult.Success(files == null || nextCursor == null)
            }
        }
    }
}

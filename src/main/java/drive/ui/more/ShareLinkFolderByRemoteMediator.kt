/*
 * Fills a Paging 3 list of link-type collection items from the network into the Room database, and
 * keeps one server cursor row per drive type between loads. load picks a cursor based on the load
 * type. fetchPage calls one of two API endpoints depending on whether the drive is the user's own.
 * The share-link rows, file rows and the next cursor are then written together in one transaction.
 * The cursor row, keyed by prefix plus driveType, is the only state carried from one load to the
 * next.
 */
package drive.ui.more

import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import androidx.paging.LoadType
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.drive.list.SortOrder
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.SearchTypeListResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.database.model.toShareLinkEntity

@OptIn(ExperimentalPagingApi::class)
class ShareLinkFolderByRemoteMediator<T : Any>(
    private val database: DriveDatabase,
    private val apiClient: FileApiService,
    private val driveType: String,
    private val order: SortOrder,
    private val driveId: String? = null,
    private val resourceLocation: Int = -1,
) : RemoteMediator<Int, T>() {

    private val collectionType = "LINK"
    /**
     * Keeps the cursor rows of the user's own drive apart from those of other drives; driveType
     * "MY_DRIVE" gives the key "linkMyMY_DRIVE".
     */
    private val shareLinkType = if (isMyDrive()) SHARE_LINK_MY_CURSOR_KEY_PREFIX else SHARE_LINK_OTHER_CURSOR_KEY_PREFIX
    private val shareLinkDao = database.driveTypeDao()
    private val fileDao = database.fileDao()
    private val cursorDao = database.remoteCursorDao()

    private fun isMyDrive(): Boolean {
        return driveType == "MY_DRIVE"
    }

    /**
     * Asks for 100 items per page; a null cursor requests the first page.
     */
    private suspend fun fetchPage(isMyDrive: Boolean, cursor: String?): Result<SearchTypeListResponse> {
        return if (isMyDrive) {
            apiClient.listDrivesByType(
                collectionType = collectionType,
                driveType = driveType,
                orderBy = order.toSortString(),
                cursor = cursor,
                count = 100,
            )
        } else {
            // Only one of the three id parameters gets driveId, chosen by driveType;
            // "SHARED_FOLDER" fills sharedFolderId and sends null for the other two, and any other
            // type sends all three as null.
            apiClient.listCollectionItems(
                resourceLocation = resourceLocation,
                collectionType = collectionType,
                sharedFolderId = if (driveType == "SHARED_FOLDER") driveId else null,
                solrezaDriveId = if (driveType == "SOLREZA_DRIVE") driveId else null,
                syvaToId = if (driveType == "SHARE_DRIVE") driveId else null,
                orderBy = order.toSortString(),
                cursor = cursor,
                count = 100,
            )
        }
    }

    override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult {
        val cursorType = "$shareLinkType$driveType"
        val cursor = when(loadType) {
            LoadType.REFRESH -> null
            LoadType.PREPEND -> return MediatorResult.Success(
                endOfPaginationReached = true
            )
            LoadType.APPEND -> {
                // Takes the stored cursor row out of the table; each APPEND path that continues
                // paging writes a row back under the same key.
                val remoteCursorEntity = database.withTransaction {
                    cursorDao.deleteCursor(cursorType)
                }

                // A missing row or a null stored cursor means the last fetch reported no further
                // page.
                remoteCursorEntity?.nextPageCursor ?: return MediatorResult.Success(
                    endOfPaginationReached = true
                )
            }
        }

        // While the last loaded page still has a nextKey, local rows are not exhausted, so the
        // cursor just taken is put back unchanged and no request is made.
        if (loadType == LoadType.APPEND) {
            val nextKey = state.pages.last().nextKey
            if (nextKey != null) {
                cursorDao.insertCursor(RemoteCursorEntity(fileId = cursorType, nextPageCursor = cursor))
                return MediatorResult.Success(
                    endOfPaginationReached = false
                )
            }
        }

        val result = fetchPage(isMyDrive(), cursor)
        val fileList = when (result) {
            is Result.Success -> result.result
            is Result.Failure -> {
                // A failure without a throwable becomes a RuntimeException carrying the error
                // response code.
                return MediatorResult.Error(result.throwable ?: RuntimeException(result.errorResponse.code))
            }
        }
        val files = fileList.files
        val nextCursor = fileList.responseMetaData?.nextCursor

        // A null file list leaves both entity lists null, so no rows are inserted and paging ends
        // below.
        val shareLinkEntities = files?.map { file ->
            file.toShareLinkEntity()
        }
        val fileEntities = files?.map { file ->
            file.toFileEntity()
        }

        database.withTransaction {
            // Only the user's own drive clears its share-link rows before a refresh.
            if (loadType == LoadType.REFRESH) {
                if (isMyDrive()) {
                    shareLinkDao.deleteAll()
                } else {
                    shareLinkDao.getDriveCount()
                }
            }

            // Stores the server's next cursor, possibly null, for the following APPEND to read.
            val remoteCursor = RemoteCursorEntity(
                fileId = cursorType,
                nextPageCursor = nextCursor
            )
            cursorDao.insertCursor(remoteCursor)
            shareLinkEntities?.let {
                shareLinkDao.insertAll(it)
            }
            fileEntities?.let {
                fileDao.insertAll(it)
            }
        }
        // Paging stops when the response has no file list or no next cursor.
        return MediatorResult.Success(
            endOfPaginationReached = files == null || nextCursor == null,
        )
    }

    companion object {
        const val SHARE_LINK_MY_CURSOR_KEY_PREFIX = "linkMy"
        const val SHARE_LINK_OTHER_CURSOR_KEY_PREFIX = "linkOther"
    }
}

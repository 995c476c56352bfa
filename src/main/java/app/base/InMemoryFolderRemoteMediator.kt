/*
 * Acts as a Paging 3 remote mediator that fetches the folders under one parent from the file API
 * and caches them, with the next-page cursor, in an in-memory Room database. A refresh starts from
 * no cursor and first clears the parent's stored rows and cursor. An append resumes from the
 * stored cursor, and prepend never fetches. Each load's deletes and inserts run in one
 * transaction, so files and cursor change together.
 */
package app.base

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.InitializeAction
import androidx.paging.RemoteMediator.MediatorResult
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.drive.list.ApiFileListData
import app.drive.list.SortOrder
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.ResponseMetaData
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toFileEntity
import drive.database.dao.FileDao
import drive.database.dao.RemoteCursorDao

@OptIn(ExperimentalPagingApi::class)
class InMemoryFolderRemoteMediator constructor(
    private val memoryDb: InMemoryMemberDatabase,
    private val fileApiClient: FileApiService,
    private val resourceLocation: Int,
    private val parentFileId: String,
    private val order: SortOrder,
    private val shouldInitialize: Boolean = true
) : RemoteMediator<Int, ApiFileListData>() {

    /**
     * Both DAOs come from the same database, so `withTransaction` covers writes to both.
     */
    private val fileDao: FileDao = memoryDb.fileDao()
    private val cursorDao: RemoteCursorDao = memoryDb.remoteCursorDao()

    override suspend fun initialize(): InitializeAction {
        return when {
            // When false, rows already cached are shown without a network refresh at start.
            shouldInitialize -> InitializeAction.LAUNCH_INITIAL_REFRESH

            else -> InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ApiFileListData>
    ): MediatorResult {

        val cursor: String? = when (loadType) {
            // A null cursor asks the API for the first page.
            LoadType.REFRESH -> null

            // The list only grows forward, so prepend reports the end at once.
            LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)

            // Query cursorDao to get cursor
            // Paging 3 triggers next page access
            LoadType.APPEND -> memoryDb.withTransaction { cursorDao.getCursor(parentFileId) }
                ?.nextPageCursor
                ?: return MediatorResult.Success(endOfPaginationReached = true)
        }

        val count = when{
            // Refresh fetches three pages at once, e.g. pageSize 20 gives 60, then 20 per append.
            loadType == LoadType.REFRESH -> state.config.pageSize * 3
            else -> state.config.pageSize
        }

        return when (val response =
            fileApiClient.listFiles(
                resourceLocation,
                parentFileId,
                order.toSortString(),
                cursor,
                count,
                fileType = "FOLDER"
            )) {

            is Result.Success -> {
                val fileList: List<ResourceFile>? = response.result.files
                val metaData: ResponseMetaData? = response.result.responseMetaData
                val fileEntityList = fileList?.map { it.toFileEntity() }

                memoryDb.withTransaction {

                    when (loadType) {
                        LoadType.REFRESH -> {
                            // Delete children of the current directory and its remote cursor data
                            fileDao.run {
                                deleteFile(parentFileId)
                            }
                            cursorDao.deleteCursor(parentFileId)
                        }
                        else -> {}
                    }
                    // A null `nextCursor` is stored as well, so the next append reads it and stops
                    // at the elvis branch.
                    cursorDao.insertCursor(
                        RemoteCursorEntity(parentFileId, metaData?.nextCursor)
                    )

                    // With a null file list nothing is inserted, but the cursor row is still
                    // written.
                    fileEntityList?.let { fileDao.insertAll(it) }
                }

                // An empty but non-null list that carries a cursor does not end paging.
                MediatorResult.Success(
                    endOfPaginationReached = fileList == null || metaData?.nextCursor == null
                )
            }

            // Returns an error if an error occurs in the request.
            is Result.Failure -> MediatorResult.Error(response.toApiException())
        }
    }

}

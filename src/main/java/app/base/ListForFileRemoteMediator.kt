/*
 * Keeps the Room cache of one folder's file listing in step with the server for the Paging
 * library, fetching up to 100 files per request by cursor. Each page's entities and its next-page
 * cursor are stored under parentFileId in one transaction, and a later APPEND reads that cursor
 * back. A REFRESH clears the folder's cached files and cursor before inserting. Before writing,
 * the parent folder's SyvaTo or SolrezaDrive record is fetched and saved when missing locally.
 */
package app.base

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.InitializeAction
import androidx.paging.RemoteMediator.MediatorResult
import androidx.room.withTransaction

import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.net.ApiException
import app.drive.net.Result

import api.wrappers.SolrezaDriveApiClient
import api.wrappers.FileApiService
import api.wrappers.SyvaToApiService

import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.RemoteCursorEntity
import com.rennedex.works.drive.database.model.toSolrezaDriveEntity
import com.rennedex.works.drive.database.model.toFileEntity
import com.rennedex.works.drive.database.model.toSyvaToEntity

import timber.log.Timber

@OptIn(ExperimentalPagingApi::class)
class ListForFileRemoteMediator(
    private val database: DriveDatabase,
    private val fileApiClient: FileApiService,
    private val syvaToApiClient: SyvaToApiService,
    private val solrezaDriveApiClient: SolrezaDriveApiClient,
    private val resourceLocation: Int,
    private val parentFileId: String,
    private val order: SortOrder,
    private val isInitialize : Boolean = true,
) : RemoteMediator<Int, ListData>() {
    private val fileDao = database.fileDao()
    private val cursorDao = database.remoteCursorDao()
    override suspend fun initialize(): InitializeAction {
        // With isInitialize false, paging starts from the cached rows and skips the network
        // refresh on first load.
        return if (isInitialize)
            InitializeAction.LAUNCH_INITIAL_REFRESH
        else
            InitializeAction.SKIP_INITIAL_REFRESH
    }

    /**
     * At most one branch runs: when syvaToId is set, solrezaDriveId is never checked, even if the
     * SyvaTo row is already cached. A failed fetch is ignored, so the listing still loads without
     * the drive record.
     */
    private suspend fun upsertShareOrSolrezaDriveIfNeeded(fileEntity: FileEntity) {
        // 로컬에 없는 드라이브 정보만 서버에서 받아 저장한다.
        if (fileEntity.syvaToId != null &&
            database.syvaToDao().getSyvaTo(fileEntity.syvaToId) == null
        ) {
            val syvaToResult = syvaToApiClient.getSyvaTo(
                resourceLocation = fileEntity.resourceLocation,
                syvaToId = fileEntity.syvaToId
            )
            if (syvaToResult is Result.Success && syvaToResult.result != null) {
                database.syvaToDao().insertArray(
                    shareDrives = arrayOf(syvaToResult.result.toSyvaToEntity())
                )
            }
        } else if (fileEntity.solrezaDriveId != null &&
            database.solrezaDriveDao().getSolrezaDriveEntity(solrezaDriveId = fileEntity.solrezaDriveId) == null
        ) {
            val solrezaDriveResult = solrezaDriveApiClient.getSolrezaDrive(
                resourceLocation = fileEntity.resourceLocation,
                solrezaDriveId = fileEntity.solrezaDriveId
            )
            if (solrezaDriveResult is Result.Success) {
                database.solrezaDriveDao().insertArray(solrezaDriveEntities = arrayOf(solrezaDriveResult.result.toSolrezaDriveEntity()))
            }
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ListData>
    ): MediatorResult {
        // REFRESH requests the first page with a null cursor, and PREPEND finishes at once because
        // the list only grows forward. APPEND resumes from the stored cursor; a missing row or a
        // null cursor means the last page was already loaded.
        val cursor = when (loadType) {
            LoadType.REFRESH -> {
                null
            }
            LoadType.PREPEND -> {
                return MediatorResult.Success(endOfPaginationReached = true)
            }
            LoadType.APPEND -> {
                val remoteCursorEntity = database.withTransaction {
                    cursorDao.getCursor(parentFileId)
                }
                remoteCursorEntity?.nextPageCursor
                    ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
        }
        // APPEND 에서 마지막 페이지의 nextKey 가 NonNull 인 경우 => 서버 요청 없이 종료.
        val isEnd = (loadType == LoadType.APPEND && state.pages.last().nextKey != null)
        // When the last loaded page still has a nextKey, no request is made and pagination is
        // reported as not finished.
        if (isEnd) {
            return MediatorResult.Success(endOfPaginationReached = false)
        }

        // 서버에서 데이터를 불러온다.
        val loadResult = fileApiClient.listFiles(
            resourceLocation = resourceLocation,
            parentFileId = parentFileId,
            orderBy = order.toSortString(),
            cursor = cursor,
            count = 100
        )

        when (loadResult) {
            is Result.Failure -> {
                // These two codes flag the cached parent row through markDirty; any other failure
                // just returns the error.
                if (loadResult.errorResponse.code == "ACCESS_DENIED" ||
                    loadResult.errorResponse.code == "NOT_FOUND") {
                    database.withTransaction {
                        fileDao.markDirty(parentFileId)
                    }
                }
                return MediatorResult.Error(loadResult.toApiException())
            }
            is Result.Success -> {
                val searchTypeListResponse = loadResult.result
                val files = searchTypeListResponse.files
                val nextPageCursor = searchTypeListResponse.responseMetaData?.nextCursor
                val fileEntities = files?.map { resourceFile -> resourceFile.toFileEntity() }
                val parentFileName = fileEntities?.firstOrNull()?.parentFileName
                // Only the first entity is compared, and a null or empty page skips the check.
                val loadFilePatentFileId = fileEntities?.firstOrNull()?.parentFileId

                // 받은 파일의 parentFileId 가 요청한 parentFileId 와 다른 경우 권한 오류
                if (!fileEntities.isNullOrEmpty() && parentFileId != loadFilePatentFileId) {
                    Timber.tag("UserCS").i("ParentFileId is not match!! parentFileName : $parentFileName")
                    return MediatorResult.Error(ApiException(403, ErrorResponse("ACCESS_DENIED"), null))
                }

                // 상위 폴더의 공유/협업 드라이브 정보를 저장한다.
                val fileEntity = database.fileDao().getFile(parentFileId)
                if (fileEntity != null) {
                    upsertShareOrSolrezaDriveIfNeeded(fileEntity = fileEntity)
                } else {
                    val fileResult = fileApiClient.getFileExpanded(
                        resourceLocation = resourceLocation,
                        fileId = parentFileId
                    )
                    if (fileResult is Result.Success) {
                        upsertShareOrSolrezaDriveIfNeeded(fileEntity = fileResult.result.toFileEntity())
                    }
                }

                // The deletes and inserts share one transaction, so the folder's old rows and
                // cursor are replaced together. For example, a REFRESH removes both and then
                // inserts the new cursor and files before anything is committed.
                database.withTransaction {
                    // If it's refresh, let's start from scratch.
                    if (loadType == LoadType.REFRESH) {
                        fileDao.deleteFile(parentFileId)
                        cursorDao.deleteCursor(parentFileId)
                    }
                    // The cursor row is written even when nextPageCursor is null, so the next
                    // APPEND reads a null cursor and ends pagination.
                    cursorDao.insertCursor(RemoteCursorEntity(parentFileId, nextPageCursor))
                    fileEntities?.let {
                        fileDao.insertAll(it)
                    }
                }
                // For example, a page of 100 files with a nextCursor reports not finished, while a
                // missing cursor or a null files list reports the end.
                return MediatorResult.Success(endOfPaginationReached = files == null || nextPageCursor == null)
            }
        }
   }
}

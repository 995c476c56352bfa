/*
 * A Paging RemoteMediator for the offline list. It asks the server for current metadata on files
 * already shown in loaded pages, and replaces each local row whose name, size, permission type or
 * permission flag has changed. load walks the loaded pages, syncOfflineFile splits their ids into
 * page-sized chunks for the API, and checkUpdateFile compares each returned file with its database
 * row. syncOffset carries progress between load calls, and REFRESH resets it.
 */
package app.drive.offline

import timber.log.Timber
import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import api.wrappers.FileApiService
import app.common.NetworkUtils
import app.drive.list.ListData
import app.drive.net.Result
import com.google.common.collect.Lists
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileEntity

@OptIn(ExperimentalPagingApi::class)
class OfflineListDataRemoteMediator(
    private val context: Context,
    private val database: DriveDatabase,
    private val fileApiClient: FileApiService,
    private val resourceLocation: Int,
    private val isInitialize: Boolean,
) : RemoteMediator<Int, ListData>() {

    private val fileDao = database.fileSortDao()
    /**
     * Number of list positions synced so far. The next page to sync must have this value as its
     * nextKey.
     */
    private var syncOffset: Int = 0

    private suspend fun checkUpdateFile(items: List<ResourceFile>) {
        for (item in items) {
            val localItemDeleteReuslt: Int =
                fileDao.countFilesById(item.fileId) // resourceId 로 검색하여 삭제
            // A server file with no local row gets no insert, so this sync never adds new rows.
            if (localItemDeleteReuslt <= 0) {
                // 기존 데이터가 없음으로 변경된 정렬 아이템이 없다는 뜻.
                fileDao.deleteFileById(item.fileId)
                continue
            }
            val deletedItem: FileEntity? = fileDao.getFileById(item.fileId)
            if (deletedItem != null) {
                // 서버에서 가져오는 정보와 로컬에 있는 정보를 비교해서 변경 여부 체크
                val changeCheckFlag = isFileChanged(item, deletedItem)

                // The row is replaced by deleting it and inserting the server version.
                if (changeCheckFlag) {
                    fileDao.deleteFileById(deletedItem.fileId)
                    fileDao.insertFiles(
                        arrayOf(item.toFileEntity())
                    )
                }
            }
        }
    }

    private fun isFileChanged(item: ResourceFile, localItem: FileEntity): Boolean {
        return (
                item.fileName != localItem.fileName
                        || item.fileSize != localItem.fileSize
                        || item.permissionType != localItem.permissionType.name
                        || item.hasPermission != localItem.hasPermission
                )
    }

    private suspend fun syncOfflineFile(
        files: List<ListData>,
        prevKey: Int,
        pageSize: Int
    ): Int {
        var fileIds: List<String> = files.map {
            it.id
        }.toList()

        var loadNextKey = 0

        // For example, 45 ids with pageSize 20 give chunks of 20, 20 and 5.
        Lists.partition(fileIds, pageSize).forEach { fileIdsChunk ->
            Timber.d(
                "OfflineFileRemoteMediator call getMultipleFileInfo size : %s",
                fileIdsChunk
            )
            val response =
                fileApiClient.getFilesByIds(resourceLocation, fileIdsChunk)
            // A non-success response is ignored, but the offset still advances for that chunk.
            when (response) {
                is Result.Success -> {
                    val resourceFiles = response.result.files
                    if (resourceFiles != null) {
                        checkUpdateFile(resourceFiles)
                    }
                }

                else -> {}
            }
            // The full pageSize is added even for a short chunk. So prevKey 0 with 45 ids and
            // pageSize 20 returns 60.
            loadNextKey += pageSize
        }
        loadNextKey = prevKey + loadNextKey
        return loadNextKey
    }

    override suspend fun initialize(): InitializeAction {
        // Decides whether Paging runs a REFRESH load before any cached data is shown.
        return if (isInitialize) {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        } else {
            InitializeAction.SKIP_INITIAL_REFRESH
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ListData>
    ): MediatorResult {

        var shouldEndPagination = false
        val itemCount = fileDao.countFiles()

        if (itemCount == 0) {
            return MediatorResult.Success(
                endOfPaginationReached = true
            )
        }

        if (loadType == LoadType.REFRESH) {
            syncOffset = 0
        }

        // 네트워크 상태 확인
        if (!NetworkUtils.hasAnyTransport(context)) {
            return MediatorResult.Success(
                endOfPaginationReached = true
            )
        }

        for (page in state.pages) {
            // While syncOffset is 0, the first page is synced. After that, only a page whose
            // nextKey equals the new offset is synced, so pages synced earlier are skipped.
            if (syncOffset != 0 && page.nextKey != syncOffset)
                continue
            syncOffset = syncOfflineFile(
                page.data,
                syncOffset,
                state.config.pageSize
            )
        }

        // Example: 50 local files, offset 40 and pageSize 20 give 50 < 60, so pagination ends.
        shouldEndPagination = itemCount < (syncOffset + state.config.pageSize)
        return MediatorResult.Success(endOfPaginationReached = shouldEndPagination)
    }
}

/*
 * Fetches up to 100 quick-access entries of type FILE from the server and mirrors them into the
 * Room database behind a Paging source of type T. On a refresh the favorites table is cleared
 * first, then favorite and file rows are written in one transaction. Entries that carry no file
 * are then sent back to the server for removal, grouped by resource location, and any files in
 * that response are stored too. Each successful load reports the end of pagination.
 */
package ui.favorite

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import api.wrappers.QuickAccessApiService
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.database.DriveDatabase
import drive.database.dao.FavoriteDao
import drive.database.dao.FileDao
import com.rennedex.works.drive.database.model.toFavoriteEntity
import com.rennedex.works.drive.database.model.toFileEntity

@OptIn(ExperimentalPagingApi::class)
internal class RecentRemoteMediator<T : Any>(
    private val database: DriveDatabase,
    private val apiClient: QuickAccessApiService
) : RemoteMediator<Int, T>() {

    private val favoriteDao: FavoriteDao = database.favoriteDao()
    private val fileDao: FileDao = database.fileDao()

    /**
     * Returning LAUNCH_INITIAL_REFRESH makes Paging start every pager with a REFRESH load, so
     * cached rows are replaced by a fresh server list.
     */
    override suspend fun initialize(): InitializeAction {
        /**
         * 초기 로딩 시 마다 새로고침 진행
         * */
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    /**
     * RemoteMediator의 주 작업은 서버로부터 데이터를 가져와 로컬 데이터베이스에 직접 삽입하는 것입니다.
     */
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, T>
    ): MediatorResult {
        // The same single request is made for every LoadType; the paging state and its keys are
        // not consulted.
        return when (
            val fileQuickListResponse = apiClient.listQuickAccess(
                fileType = "FILE",
                count = 100
            )
        ) {
            is Result.Success -> {
                val fileQuickAccess = fileQuickListResponse.result
                // Null entries are dropped. If the server sends no list, the derived lists stay
                // null and the transaction only performs the refresh clear.
                val quickAccessList = fileQuickAccess.quickAccesses?.let { it.filterNotNull() }
                val favoriteList = quickAccessList?.map { it.toFavoriteEntity() }
                // An entry whose file is null still yields a favorite row but no file row.
                val fileList: List<ResourceFile>? = quickAccessList?.mapNotNull { quickAccess ->
                    quickAccess.file
                }

                // Clearing and inserting share one transaction, so an exception rolls back the
                // clear as well.
                database.withTransaction {
                    if (loadType == LoadType.REFRESH) {
                        favoriteDao.clearFavorites()
                    }

                    if (favoriteList != null) {
                        favoriteDao.insertAll(favoriteList)
                    }

                    fileList?.let { files ->
                        fileDao.insertAll(files.map { it.toFileEntity() })
                    }
                }

                // Quick access entries without a file are removed on the server, grouped by resource location
                quickAccessList?.filter {
                    it.file == null
                }?.groupBy {
                    // Groups with a null resource location are dropped by the next step and never
                    // removed. For example, two file-less entries under location A and one under
                    // null produce one removal call for A with two IDs.
                    it.resourceLocation
                }?.mapNotNull { entry ->
                    entry.key?.let { it to entry.value }
                }?.forEach { (resourceLocation, quickAccesses) ->
                    apiClient.removeQuickAccessList(
                        resourceLocation = resourceLocation,
                        quickAccessIds = quickAccesses.map {
                            it.quickAccessId
                        }
                    ).let {
                        // A failed removal is ignored and leaves the mediator result unchanged.
                        when (it) {
                            is Result.Success -> {
                                it.result.quickAccesses?.mapNotNull { quickAccess ->
                                    quickAccess.file
                                }?.let { fileList ->
                                    fileDao.insertAll(fileList.map { it.toFileEntity() })
                                }
                            }

                            else -> {}
                        }
                    }
                }

                // Passing true marks the end of pagination, so no APPEND or PREPEND loads follow.
                MediatorResult.Success(true)
            }

            is Result.Failure -> MediatorResult.Error(fileQuickListResponse.throwable ?: RuntimeException(fileQuickListResponse.errorResponse.code))
        }
    }

    companion object
}

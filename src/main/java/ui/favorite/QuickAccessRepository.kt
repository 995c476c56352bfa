/*
 * Keeps quick-access entries from the server cached in the local database and exposes them as
 * paged flows and observable queries. Each request method calls listQuickAccess and then writes
 * the favorite rows before the file rows. For the pinned and recent lists, entries that arrive
 * without file info are grouped by resourceLocation and fetched again, and those results are
 * stored as pinned. The paged views read only from favoriteDao, and pinnedFoldersPaged is the only
 * one backed by a remote mediator. Pin and remove calls change local rows only after the server
 * call returns Success.
 */
package ui.favorite

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.room.withTransaction
import api.wrappers.QuickAccessApiService
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.QuickAccess
import com.rennedex.works.drive.common.api.model.response.QuickAccessResponse
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.toFavoriteEntity
import com.rennedex.works.drive.database.model.toFileEntity

/**
 * The database and the API client are both passed in, so every read and write here goes through
 * these two objects.
 */
@OptIn(ExperimentalPagingApi::class)
class QuickAccessRepository(
    private val db: DriveDatabase,
    private val apiClient: QuickAccessApiService
) {


    companion object

    // 추천 폴더
    fun recommendedFoldersPaged(pageSize: Int = 100) = Pager(
        config = PagingConfig(pageSize = pageSize),
        remoteMediator = null,
        pagingSourceFactory = { recommendedFoldersPagingSource() }
    ).flow

    private fun recommendedFoldersPagingSource() = db.favoriteDao().getPagingPinned()

    // 파일 정보가 null일 경우 파일 정보 요청 후 저장
    private suspend fun requestFileInfoIfNullAndInsert(list: List<QuickAccess>?) {
        // A null list returns at once, and entries with a null resourceLocation are dropped. For
        // example, locations A, A and null give one call for A with two ids.
        var fileInfoNullList = list?.groupBy { it.resourceLocation }
            ?.mapNotNull { (key, value) ->
                key?.let { it to value }
            }
            ?: return

        for ((resourceLocation, quickAccesses) in fileInfoNullList) {
            val quickAccessIds = quickAccesses.map { it.quickAccessId }
            // A failed result is skipped silently, and the loop moves on to the next location.
            val result = apiClient.removeQuickAccessList(resourceLocation, quickAccessIds = quickAccessIds)
            if (result is Result.Success) {
                // With forcePinned, every entity returned for these entries is stored as pinned,
                // whatever the server sent.
                insertIntoDb(result.result.quickAccesses, forcePinned = true)
            }
        }
    }

    // quickAccess -> FileEntity 삽입
    private suspend fun insertIntoDb(quickAccesses: List<QuickAccess>?, forcePinned: Boolean = false) {
        // Favorite rows are inserted before file rows. A null list inserts nothing into either
        // table.
        quickAccesses?.let {
            val favoriteEntities = it.map { quickAccess ->
                if(forcePinned) {
                    quickAccess.toFavoriteEntity().copy(pinned = true)
                } else {
                    quickAccess.toFavoriteEntity()
                }
            }
            db.favoriteDao().insertAll(favoriteEntities)
        }

        quickAccesses?.let {
            // Entries with a null file add no file row, but their favorite row was still written
            // above.
            db.fileDao().insertAll(
                it.mapNotNull { quickAccess ->
                    quickAccess.file
                }.map { file ->
                    file.toFileEntity()
                }
            )
        }
    }

    // 응답을 DB에 저장하고, 파일 정보가 없는 항목은 추가로 요청한다.
    private suspend fun insertIntoDbAndRequestFileIfNull(resultWrapper: Result<QuickAccessResponse>)
    : Result<QuickAccessResponse> {
        if (resultWrapper is Result.Success) {

            resultWrapper.result.let {
                val quickAccesses = it.quickAccesses
                // The entries missing file info are collected before insertIntoDb. They are still
                // stored as unpinned favorites first and may then be rewritten by the follow-up
                // request.
                val resourcesLocationNullList = it.quickAccesses?.filter { it.file == null }
                insertIntoDb(quickAccesses)
                requestFileInfoIfNullAndInsert(resourcesLocationNullList)
            }
        }
        // The original wrapper is returned unchanged, so callers still see failures.
        return resultWrapper
    }

    // 즐겨찾기 폴더
    private fun pinnedFoldersPagingSource() = db.favoriteDao().getPagingAll()

    /**
     * Page loads from the database can trigger RecentRemoteMediator to fetch from the network.
     */
    fun pinnedFoldersPaged(pageSize: Int = 100) =
        Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = RecentRemoteMediator(db, apiClient),
            pagingSourceFactory = { pinnedFoldersPagingSource() }
        ).flow

    // 최근 사용 파일
    private fun recentFilesPagingSource() = db.favoriteDao().getPagingFavorites()

    fun recentFilesPaged(pageSize: Int = 10) = Pager(
        config = PagingConfig(pageSize = pageSize),
        remoteMediator = null,
        pagingSourceFactory = { recentFilesPagingSource() }
    ).flow

    // 서버 요청이 성공하면 로컬 즐겨찾기에서도 제거한다.
    suspend fun removeAndUnpinFolder(quickAccessId: String) : Result<Unit> {
        // The local row is deleted only on Success. The server result is returned either way.
        val result = apiClient.getQuickAccessItem(quickAccessId)
        if (result is Result.Success) {
            db.favoriteDao().deleteFavorite(quickAccessId)
        }
        return result
    }

    // 고정된 폴더 요청
    suspend fun requestPinnedFolders(): Result<QuickAccessResponse> {
        // Requests up to 20 pinned folders.
        return insertIntoDbAndRequestFileIfNull(
            apiClient.listQuickAccess(
                fileType = "FOLDER",
                count = 20,
                pinned = true
            )
        )
    }

    // 사용 파일 요청
    suspend fun requestRecentFiles(): Result<QuickAccessResponse> {
        return insertIntoDbAndRequestFileIfNull(
            apiClient.listQuickAccess(
                fileType = "FILE",
                count = 10
            )
        )
    }

    // 추천 폴더 요청
    suspend fun requestRecommendedFolders() : Result<QuickAccessResponse> {
        // Up to three unpinned folders are stored through insertIntoDb directly, so entries
        // without file info get no follow-up request.
        val result = apiClient.listQuickAccess(
            fileType = "FOLDER",
            count = 3,
            pinned = false
        )
        if (result is Result.Success) {
            result.result.quickAccesses?.let {
                insertIntoDb(it)
            }
        }

        return result
    }

    suspend fun loadAllFavorites() = db.favoriteDao().getFavoriteFiles()

    suspend fun clearDatabase() {
        // Only favorite rows are cleared. File rows stay in place.
        db.withTransaction {
            db.favoriteDao().clearFavorites()
        }
    }

    // 목록에서 해당 파일의 위치를 반환한다.
    suspend fun getIndexByRecentFileId(fileId: String?) = db.favoriteDao().getAllFavorites()
        .indexOf(fileId)

    /**
     * Observes a count through the DAO, so it updates as the favorites table changes.
     */
    fun pinnedFilesFlow() = db.favoriteDao().observeCount()

    // 파일 아이디에 따라 즐겨찾기 데이터를 가져온다.
    suspend fun loadFavorite(fileId: String) = db.favoriteDao().getFavoriteByFileId(fileId)

    /**
     * Also observes a count, but through a different DAO query than pinnedFilesFlow.
     */
    fun observePinnedFolders() = db.favoriteDao().observeFavoriteCount()

    // 최근 사용 파일의 근황을 감지하는 플로우
    fun recentFilesFlow() = db.favoriteDao().observeAll()

    // 최근 사용 파일의 정보를 가져온다.
    suspend fun fetchFileInfo(fileId: String) = apiClient.getQuickAccessByFile(fileId)

    // 폴더 고정
    suspend fun pinFolder(quickAccessId: String) : Result<Unit> {
        val result = apiClient.removeQuickAccess(quickAccessId)

        if(result is Result.Success) {
            // The read and the update run in one transaction. A missing row or one already pinned
            // is left untouched.
            db.withTransaction {
                // 고정되지 않은 항목만 고정 상태로 변경
                val entity = db.favoriteDao().getFavorite(quickAccessId)
                if (entity?.pinned == false) {
                    db.favoriteDao().updatePinned(quickAccessId, true)
                }
            }
        }

        // The server result is returned even if no local row changed.
        return result
    }
}

/*
 * Builds paging streams of shared-link entries that a RemoteMediator fills from the file API into
 * the Room database, while a DAO paging source reads those rows back for display. Listings of
 * links the user created use the download file table. Drive-grouped listings use the drive type
 * table. Both tables, and the saved cursor rows, can be cleared together in one transaction. Other
 * helpers find an item's index in a cached id list and forward a drive-type query to the drive
 * API.
 */
package drive.ui.more

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import api.wrappers.DriveApiClient
import api.wrappers.FileApiService
import app.base.BaseFileRepository
import app.drive.list.ListData
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Opting in is needed because Pager's remoteMediator parameter is experimental. The database is
 * shared by every pager and by the clear and lookup methods, so they all read and write the same
 * cached tables.
 */
@OptIn(ExperimentalPagingApi::class)
class ShareLinkRepository(
    private val context: Context,
    private val db: DriveDatabase,
    private val fileApiClient: FileApiService,
    private val driveApiClient: DriveApiClient
): BaseFileRepository(context) {

    /**
     * Returns the sorted rows of the download file table straight from the DAO, without going
     * through the network.
     */
    suspend fun fetchShareLinkAll() = db.downloadFileDao().getSortedFiles()

    fun pagerForOrder(
        order: SortOrder,
        pageSize: Int = 20
    ): Flow<PagingData<FileEntity>> {
        // The mediator writes pages for the given order into the database, and the factory creates
        // a new unsorted download file paging source whenever Room invalidates the old one.
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = ShareLinkByMeRemoteMediator(
                database = db,
                apiClient = fileApiClient,
                order = order
            ),
            pagingSourceFactory = {
                pagingSourceAll()
            }
        ).flow
    }

    /**
     * Despite the fetch name, this only runs the drive type DAO's cache clear and makes no network
     * call.
     */
    suspend fun fetchAllShareLinks() = db.driveTypeDao().clearCache()

    fun pagerShared(
        order: SortOrder
    ): Flow<PagingData<ListData>> {
        // With pageSize 50 and prefetchDistance 25, the next page loads once the visible item is
        // within 25 rows of the loaded end. initialLoadSize 50 replaces PagingConfig's default of
        // three times pageSize, which would be 150.
        return Pager(
            config = PagingConfig(pageSize = 50, prefetchDistance = 25, initialLoadSize = 50),
            remoteMediator = ShareLinkByMeRemoteMediator(database = db, apiClient = fileApiClient, order = order),
            pagingSourceFactory = {
                pagingSourceShared()
            }
        ).flow
    }


    /**
     * The mediator is scoped by drive type, drive id and resource location, and the paging source
     * filters cached rows by the same drive type.
     */
    fun pagerForDrive(
        driveType: String,
        driveId: String?,
        resourceLocation: Int,
        order: SortOrder,
        pageSize: Int = 20
    ): Flow<PagingData<FileEntity>> =
        Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = ShareLinkFolderByRemoteMediator(
                database = db,
                apiClient = fileApiClient,
                driveType = driveType,
                order = order,
                driveId = driveId,
                resourceLocation = resourceLocation
            ),
            pagingSourceFactory = { pagingSourceForType(driveType) }
        ).flow

    /**
     * This deletes the cached rows for one drive type and fetches nothing.
     */
    suspend fun fetchShareLinksByType(driveType: String) = db.driveTypeDao().deleteByType(driveType)

    /**
     * This is the same mediator setup as pagerForDrive, but the paging source yields ListData rows
     * through the type-filtered query.
     */
    fun pagerForDriveType(
        driveType: String,
        order: SortOrder,
        driveId: String?,
        resourceLocation: Int
    ): Flow<PagingData<ListData>> =
        Pager(
            config = PagingConfig(pageSize = 50, prefetchDistance = 25, initialLoadSize = 50), // 한 번에 가져올 데이터 개수
            remoteMediator = ShareLinkFolderByRemoteMediator(
                database = db,
                apiClient = fileApiClient,
                driveType = driveType,
                order = order,
                driveId = driveId,
                resourceLocation = resourceLocation
            ),
            pagingSourceFactory = { pagingSourceForDrive(driveType) }
        ).flow

    /**
     * Running every delete in one Room transaction means observers of the tables never see some
     * rows removed and others kept.
     */
    suspend fun clearDatabase() {
        withContext(Dispatchers.IO) {
            db.withTransaction {
                db.downloadFileDao().deleteAll()
                db.driveTypeDao().deleteAll()
                db.driveTypeDao().getDriveCount()
                // Cursor rows are removed by key prefix, one call for each of the three link
                // listings.
                db.remoteCursorDao().deleteByPrefix("linkByMe")
                db.remoteCursorDao().deleteByPrefix("linkMy")
                db.remoteCursorDao().deleteByPrefix("linkOther")
            }
        }
    }

    /**
     * A getter that always returns the same constant.
     */
    override val listType: ListType get() {
        return ListType.SHARE_LINK_BY_ME
    }

    // The pagers take the order as an argument; their callers follow the order flow.
    override suspend fun reload() = Unit

    /** MyDrive PagingSource */
    private fun myDriveLinkPagingSource() = db.driveTypeDao().getPagingAll()

    /** Others PagingSource (driveType 필터) */
    private fun pagingSourceForDrive(driveType: String) =
        db.driveTypeDao().getPagingByType(driveType)

    /** driveType 필터 PagingSource (pageSize 지정 Pager용) */
    private fun pagingSourceForType(driveType: String) =
        db.driveTypeDao().getPagingSortedByType(driveType)

    /** MyDrive PagingSource 생성 */
    fun pagerMyDrive(
        order: SortOrder,
        pageSize: Int = 20
    ): Flow<PagingData<FileEntity>> {
        // driveType is fixed to "MY_DRIVE", but the paging source reads every drive type row
        // without a type filter.
        return Pager(
            config = PagingConfig(pageSize = pageSize),  // 한 번에 가져올 데이터 개수
            remoteMediator = ShareLinkFolderByRemoteMediator(
                database = db,
                apiClient = fileApiClient,                // remote 호출
                driveType = "MY_DRIVE",
                order = order
            ),
            pagingSourceFactory = { myDriveLinkPagingSource() }   // Room 캐시에서 읽기
        ).flow
    }

    /** 캐시된 모든 항목 Paging 소스 */
    private fun pagingSourceAll() = db.downloadFileDao().getPagingFiles()

    /** 그룹별로 Paging 소스 생성 */
    private fun pagingSourceShared() = db.downloadFileDao().getPagingSortedFiles()


    /**
     * Clears only the drive-grouped cache and its linkMy and linkOther cursors. The download file
     * table and linkByMe cursors are left in place.
     */
    suspend fun clearDatabaseShareLinkFolderBy() {
        withContext(Dispatchers.IO) {
            db.withTransaction {
                db.driveTypeDao().deleteAll()
                db.driveTypeDao().getDriveCount()
                db.remoteCursorDao().deleteByPrefix("linkMy")
                db.remoteCursorDao().deleteByPrefix("linkOther")
            }
        }
    }

    // ─── 항목 위치 조회 (fileId 목록에서 position 얻기) ────────────────────

    /**
     * OtherDrive 타입별로 fileId가 위치(position) 반환
     */
    suspend fun getShareLinkFileIdsBy(driveType: String, fileId: String): Int =
        db.driveTypeDao()
            .getDriveList(driveType)
            .indexOf(fileId)

    /**
     * MyDrives 목록에서 fileId가 위치(position) 반환
     */
    suspend fun getShareLinkMyDriveFileIds(fileId: String): Int =
        db.driveTypeDao().getAllDrives()
            .indexOf(fileId)

    /**
     * 그 외 공유 링크로 생긴 File ID가 위치(position) 반환
     */
    suspend fun getShareLinkByMeFileIds(fileId: String): Int =
        db.downloadFileDao().getAll()
            .indexOf(fileId)

    /**
     * This is a network call through the drive API client and does not touch the database.
     */
    suspend fun fetchShareLinkTypes(driveTypes: List<String>) =
        driveApiClient.listDriveTypes(driveTypes)
}

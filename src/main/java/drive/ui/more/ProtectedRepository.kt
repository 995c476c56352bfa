/*
 * Serves the protected file list from the local protected-file table. Paged flows read that table,
 * while a ProtectedRemoteMediator, given the resource locations and the sort order, is passed to
 * each Pager to fill the table from the file API. Index lookups and the full-list query read the
 * same table directly, and clearDatabase empties it.
 */
package drive.ui.more

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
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

class ProtectedRepository (
    private val context: Context,
    private val db: DriveDatabase,
    private val fileApiClient: FileApiService
): BaseFileRepository(context) {

    /**
     * The delete runs on Dispatchers.IO and inside a Room transaction, so it commits as a single
     * unit.
     */
    suspend fun clearDatabase() {
        withContext(Dispatchers.IO) {
            db.withTransaction {
                db.protectedFileDao().deleteAll()
            }
        }
    }

    override val listType: ListType get() {
        return ListType.PROTECTED
    }

    // The pagers follow the sort order flow, so a new order already builds a new pager.
    override suspend fun reload() = Unit

    /** 보호자료 ID 목록에서 [fileId]의 위치 (없으면 -1) */
    public suspend fun getIndexByProtectedFileId(fileId: String): Int {
        // All protected IDs are loaded and searched with indexOf, so for IDs [a, b, c] and fileId
        // c the result is 2.
        return db.protectedFileDao().getProtectedFileIds().indexOf(fileId)
    }

    @OptIn(ExperimentalPagingApi::class)
    fun createPager(
        resourceLocations: List<Int>,
        order: SortOrder,
        pageSize: Int = 20
    ): Flow<PagingData<FileEntity>> {
        // Each call builds a new Pager: rows on screen come from getPagingAll, pages hold 20 items
        // unless told otherwise, and the mediator fills the table behind them.
        val pager = Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = ProtectedRemoteMediator(db, fileApiClient, resourceLocations, order, false),
            pagingSourceFactory = {
                // 화면에 보여지는 로컬 DB 소스
                db.protectedFileDao().getPagingAll()
            }
        )
        return pager.flow
    }

    /** 호출마다 새 페이저 생성 (캐시 금지) */
    @OptIn(ExperimentalPagingApi::class)
    fun createPagerAlternate(
        resourceLocations: List<Int>,
        order: SortOrder
    ): Flow<PagingData<ListData>> {
        // Pages ListData from getPagingProtected in steps of 50 and starts the next load once the
        // view is within 25 items of the loaded edge.
        return Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 25,
                initialLoadSize = 50
            ),
            remoteMediator = ProtectedRemoteMediator(
                database = db,
                apiClient = fileApiClient,
                resourceLocations = resourceLocations,
                order = order,
            ),
            pagingSourceFactory = {
                db.protectedFileDao().getPagingProtected()
            }
        ).flow
    }

    /**
     * 전체 파일 (select-all takes the whole list)
     */
    public suspend fun countProtectedItems(): List<ListData> {
        // Loads every row in one query with no paging, so the result grows with the table.
        return db.protectedFileDao().getAllFiles()
    }
}

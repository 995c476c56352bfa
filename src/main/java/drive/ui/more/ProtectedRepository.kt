package drive.ui.more

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.withTransaction
import api.wrappers.FileApiService
import app.base.BaseFileRepository
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ProtectedRepository (
    private val context: Context,
    private val db: DriveDatabase,
    private val fileApiClient: FileApiService
): BaseFileRepository(context) {

    override suspend fun clearDatabase() {
        withContext(Dispatchers.IO) {
            // The delete runs in a Room transaction on the IO dispatcher, off the main thread.
            db.withTransaction {
                db.protectedFileDao().deleteAll()
            }
        }
    }

    override fun getListType(): ListType {
        return ListType.PROTECTED
    }

    /** 보호자료 ID 목록에서 [fileId]의 위치 (없으면 -1) */
    public suspend fun getIndexByProtectedFileId(fileId: String): Int {
        // indexOf compares with equals, so the first matching ID wins if one appears twice.
        return db.protectedFileDao().getProtectedFileIds().indexOf(fileId)
    }

    fun createPager(
        resourceLocations: List<String>,
        order: SortOrder,
        pageSize: Int = 20
    ): Flow<PagingData<UIItem.File>> {
        // The mediator fills the Room table and the paging source reads pages back from that
        // table.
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
    fun createPagerAlternate(
        resourceLocations: List<String>,
        order: SortOrder
    ): Flow<PagingData<UIItem.File>> {
        // Loads 50 items at first and per page, and asks for more once within 25 items of the
        // loaded end.
        return Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 25,
                initialLoadSize = 50
            ),
            remoteMediator = ProtectedRemoteMediator(
                db = db,
                fileApiClient = fileApiClient,
                resourceLocations = resourceLocations,
                order = order,
            ),
            pagingSourceFactory = {
                db.protectedFileDao().getPagingProtected()
            }
        ).flow
    }

    /**
     * 전체 파일 개수
     */
    public suspend fun countProtectedItems(): Int {
        return db.protectedFileDao().getAllFiles().size
    }
}

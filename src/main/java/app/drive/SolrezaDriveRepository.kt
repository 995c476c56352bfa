package app.drive

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import api.wrappers.SolrezaDriveApiClient
import app.base.BaseFileRepository
import app.drive.list.ListData
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import com.rennedex.works.drive.database.model.SolrezaDriveEntity
import com.rennedex.works.drive.database.model.toSolrezaDriveEntity
import kotlinx.coroutines.flow.Flow

/**
 * The user's co-editing (solreza) drives: the `solreza_drive` table, synced from the server by
 * [SolrezaDriveRemoteMediator]; the list filter (all or visible drives) is kept in the sort-order
 * store.
 */
class SolrezaDriveRepository(
    context: Context,
    private val db: DriveDatabase,
    private val inMemoryMemberDatabase: InMemoryMemberDatabase,
    private val apiClient: SolrezaDriveApiClient,
) : BaseFileRepository(context) {

    override val listType: ListType = ListType.COMMON

    // The pagers follow the filter flow, so a new filter builds a new pager that refetches.
    override suspend fun reload() = Unit

    @JvmName("getListFilterFlow")
    fun getListFilter(): Flow<Filter> = listFilter

    /**
     * Drives of the filter. isPersonalSpaceEnabled shows external-group drives; with
     * isPretreatDataEnabled the list is read from the in-memory copy the mediator writes.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun getPagingData(
        filter: Filter,
        isPersonalSpaceEnabled: Boolean = true,
        isPretreatDataEnabled: Boolean = false,
        onApiSuccess: (solrezaDrives: List<SolrezaDrive>?) -> Unit,
    ): Flow<PagingData<ListData>> = Pager(
        config = PagingConfig(pageSize = 20),
        remoteMediator = SolrezaDriveRemoteMediator(
            database = db,
            inMemoryMemberDatabase = inMemoryMemberDatabase,
            apiClient = apiClient,
            filter = filter,
            isVisibleExtGroup = isPersonalSpaceEnabled,
            saveToMemoryDb = isPretreatDataEnabled,
            onApiSuccess = onApiSuccess,
        ),
        pagingSourceFactory = {
            val dao = if (isPretreatDataEnabled) inMemoryMemberDatabase.solrezaDriveDao() else db.solrezaDriveDao()
            when (filter) {
                Filter.SOLREZA_ALL -> dao.getPagingAll()
                Filter.SOLREZA_VISIBLE -> dao.getPagingAllDrives()
            }
        }
    ).flow

    /** Visible drives, as list items. */
    suspend fun getAllSolrezaDrives(): List<ListData> =
        db.solrezaDriveDao().getAllSolrezaDrives()

    /** All drives, hidden ones too, as list items. */
    suspend fun getSolrezaDriveCount(): List<ListData> =
        db.solrezaDriveDao().getDrives()

    /** The drive from the table, else fetched from the server (when a location is known) and stored. */
    suspend fun getSolrezaDriveOrRequest(solrezaDriveId: String, resourceLocation: Int? = null): SolrezaDriveEntity? {
        db.solrezaDriveDao().getSolrezaDriveEntity(solrezaDriveId)?.let { return it }
        if (resourceLocation == null) return null
        return when (val result = apiClient.getSolrezaDrive(resourceLocation, solrezaDriveId)) {
            is Result.Success -> result.result.toSolrezaDriveEntity().also {
                db.solrezaDriveDao().insertArray(arrayOf(it))
            }
            is Result.Failure -> null
        }
    }

    /** The drive that holds the stored file [fileId]; null when the file is not stored or lies in no such drive. */
    suspend fun getSolrezaDriveWithSubFileIdOrRequest(fileId: String, resourceLocation: Int? = null): SolrezaDriveEntity? =
        db.fileDao().getFile(fileId)?.solrezaDriveId?.let { getSolrezaDriveOrRequest(it, resourceLocation) }

    /** Hides the drive from the visible list; the list follows on its next load. */
    /** The id of the drive whose root folder is [fileId], from the table. */
    suspend fun findSolrezaDriveByFileId(fileId: String): String? = db.solrezaDriveDao().getByRootFile(fileId)

    /** My role in the drive that holds the stored file [fileId]. */
    suspend fun getRoleWithSubFileIdOrRequest(fileId: String, resourceLocation: Int? = null): Role? =
        getSolrezaDriveWithSubFileIdOrRequest(fileId, resourceLocation)?.myRole

    suspend fun getTypeOrRequest(solrezaDriveId: String, resourceLocation: Int? = null): Type? =
        getSolrezaDriveOrRequest(solrezaDriveId, resourceLocation)?.type

    suspend fun getMyRoleOrRequest(solrezaDriveId: String, resourceLocation: Int? = null): Role? =
        getSolrezaDriveOrRequest(solrezaDriveId, resourceLocation)?.myRole

    /** The drive as a list item, fetched and stored first when the table lacks it. */
    suspend fun getListDataOrRequest(solrezaDriveId: String, resourceLocation: Int? = null): ListData? =
        getSolrezaDriveOrRequest(solrezaDriveId, resourceLocation)?.let { db.solrezaDriveDao().getSolrezaDrive(solrezaDriveId) }

    suspend fun hide(solrezaDriveId: String): Result<Unit> = apiClient.hide(solrezaDriveId)

    suspend fun unhide(solrezaDriveId: String): Result<Unit> = apiClient.unhide(solrezaDriveId)
}

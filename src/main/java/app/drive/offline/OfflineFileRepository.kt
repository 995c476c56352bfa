/*
 * Keeps files saved for offline use in the local database and exposes them to the UI as paged
 * lists. Simple lookups and inserts go straight to the DAO, while each pager pairs a sorted DAO
 * paging source with a remote mediator that refreshes the stored rows from the file API.
 */
package app.drive.offline

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import api.wrappers.FileApiService
import app.base.BaseFileRepository
import app.drive.list.ListData
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class OfflineFileRepository(
    private val context: Context,
    private val db: DriveDatabase,
    private val apiClient: FileApiService
): BaseFileRepository(context) {

    private val fileDao = db.fileSortDao()

    /**
     * Left empty, so a reload here does nothing; offline rows are refreshed by the pagers'
     * mediators instead.
     */
    override suspend fun reload() {}

    override val listType: ListType = ListType.OFFLINE

    suspend fun getOfflineFileCount(): Int = fileDao.countFiles()

    suspend fun existOfflineFile(fileId: String): Boolean {
        return fileDao.countFilesById(fileId) > 0
    }

    suspend fun getOfflineFileEntity(fileId: String): FileEntity? {
        return fileDao.getFileById(fileId)
    }

    suspend fun insertOfflineFile(file: FileEntity) = fileDao.insertFiles(arrayOf(file))

    @OptIn(ExperimentalPagingApi::class)
    fun createOfflineFilePager(
        resourceLocation: Int,
        order: SortOrder,
        pageSize: Int = 10,
        isInitialize: Boolean = true
    ): Flow<PagingData<FileEntity>> {
        // Each call builds a new Pager and mediator; with isInitialize false the mediator skips
        // its initial refresh and only serves stored rows.
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = OfflineFileRemoteMediator(context, db, apiClient, resourceLocation, isInitialize),
            pagingSourceFactory = { fileDao.getPagingSortedFiles(order.orderBy.serverQuery, order.ascDesc == AscDesc.ASC) }

        ).flow
    }

    suspend fun getIndexByFileId(fileId: String): Int {
        // Takes the current sort order once rather than observing it.
        val sortOrder = listOrder.first()
        val fileList = fileDao.getSortedFiles(sortOrder.orderBy.serverQuery, sortOrder.ascDesc == AscDesc.ASC)
        // Yields -1 when the id is not in the sorted list.
        return fileList.indexOf(fileId)
    }

    @OptIn(ExperimentalPagingApi::class)
    fun createOfflineFileListPager(
        resourceLocation: Int,
        order: SortOrder,
        pageSize: Int = 10,
        isInitialize: Boolean = true
    ): Flow<PagingData<ListData>> {
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            remoteMediator = OfflineListDataRemoteMediator(context, db, apiClient, resourceLocation, isInitialize),
            pagingSourceFactory = { fileDao.getPagingSorted(order.orderBy.serverQuery, order.ascDesc == AscDesc.ASC) }

        ).flow
    }


}

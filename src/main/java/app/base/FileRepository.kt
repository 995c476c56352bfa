package app.base

import android.content.Context
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import api.wrappers.FileApiService
import api.wrappers.SolrezaDriveApiClient
import api.wrappers.SyvaToApiService
import app.drive.list.BasicFileData
import app.drive.list.FileTreeListData
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.PathHierarchyResponse
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * The files of every drive as the lists and screens read them: the `files` table first, the
 * server (through [FileApiService]) for what the table does not hold yet. Pages of a folder are
 * synced into `files` and `remote_cursor` by [ListForFileRemoteMediator].
 */
class FileRepository(
    context: Context,
    internal val db: DriveDatabase,
    internal val apiClient: FileApiService,
    private val syvaToApiClient: SyvaToApiService,
    private val solrezaDriveApiClient: SolrezaDriveApiClient,
) : BaseFileRepository(context) {

    override val listType: ListType = ListType.COMMON

    // The pagers follow listOrder, so a new order builds a new pager that refreshes from the server.
    override suspend fun reload() = Unit

    fun getListOrder(): Flow<SortOrder> = listOrder

    /** Saves the order of the common lists; the folder's pager refreshes itself with it. */
    suspend fun updateListOrder(order: SortOrder, resourceLocation: Int?, fileId: String) {
        updateListOrder(order)
    }

    @OptIn(ExperimentalPagingApi::class)
    fun createSyvaToPager(resourceLocation: Int, fileId: String, order: SortOrder): Flow<PagingData<ListData>> =
        Pager(
            config = PagingConfig(pageSize = 100),
            remoteMediator = ListForFileRemoteMediator(
                database = db,
                fileApiClient = apiClient,
                syvaToApiClient = syvaToApiClient,
                solrezaDriveApiClient = solrezaDriveApiClient,
                resourceLocation = resourceLocation,
                parentFileId = fileId,
                order = order,
            ),
            pagingSourceFactory = { db.fileDao().getPagingChildrenAll(fileId) }
        ).flow

    suspend fun getFileFromDatabase(fileId: String): FileEntity? = db.fileDao().getFile(fileId)

    suspend fun getFile(fileId: String): FileEntity? = getFileFromDatabase(fileId)

    suspend fun getFileEntity(fileId: String): FileEntity? = getFileFromDatabase(fileId)

    suspend fun getParentFileId(fileId: String): String? = getFileFromDatabase(fileId)?.parentFileId

    /** Null when the file is not stored; otherwise its own id. */
    suspend fun getDetailFromDatabase(fileId: String): String? = getFileFromDatabase(fileId)?.fileId

    /** The file from the table, else fetched from the server and stored; null when neither has it. */
    suspend fun getFileOrRequest(fileId: String, resourceLocation: Int? = null): FileEntity? =
        getFileFromDatabase(fileId) ?: requestFile(fileId, resourceLocation)

    private suspend fun requestFile(fileId: String, resourceLocation: Int?): FileEntity? =
        when (val result = apiClient.getFileExpanded(fileId = fileId, resourceLocation = resourceLocation)) {
            is Result.Success -> result.result.toFileEntity().also { db.fileDao().insertAll(listOf(it)) }
            is Result.Failure -> null
        }

    /** Stored files in input order, then those fetched in one request for the missing ids. */
    suspend fun getFilesOrRequest(fileIds: List<String>, resourceLocation: Int): List<FileEntity> {
        val fileEntities = mutableListOf<FileEntity>()
        val fileIdsRequested = mutableListOf<String>()
        getFilesOrRequestCoroutine(fileIds, fileEntities, fileIdsRequested)
        if (fileIdsRequested.isNotEmpty()) {
            requestFiles(resourceLocation, fileIdsRequested)?.let { fileEntities.addAll(it) }
        }
        return fileEntities
    }

    /** One file per item, in the items' order; items found nowhere are left out. */
    suspend fun getFilesByDataOrRequest(files: List<BasicFileData>): List<FileEntity> {
        val fileEntities = arrayOfNulls<FileEntity>(files.size)
        val fileIdsRequested = mutableListOf<Pair<Int, BasicFileData>>()
        getFilesOrRequestBatchCoroutine(files, fileEntities, fileIdsRequested)
        fileIdsRequested.forEach { (index, file) ->
            fileEntities[index] = requestFile(file.fileId, file.resourceLocation)
        }
        return fileEntities.filterNotNull()
    }

    private suspend fun requestFiles(resourceLocation: Int, fileIds: List<String>): List<FileEntity>? {
        var files: List<FileEntity>? = null
        flow { refreshFilesCollector(this, resourceLocation, fileIds) }.collect { files = it }
        return files?.also { db.fileDao().insertAll(it) }
    }

    /** Fetches the files of each resource location (key) again and stores them. */
    suspend fun refreshFilesByMap(fileIdsByLocation: Map<Int, List<String>>) {
        fileIdsByLocation.forEach { (resourceLocation, fileIds) ->
            if (fileIds.isNotEmpty()) requestFiles(resourceLocation, fileIds)
        }
    }

    fun observeFileFromDatabase(fileId: String): Flow<FileEntity?> = db.fileDao().observeFile(fileId)

    fun observeFile(fileId: String): Flow<FileEntity?> = observeFileFromDatabase(fileId)

    fun observeFileDetail(fileId: String): Flow<FileTreeListData?> =
        observeFileFromDatabase(fileId).map { it?.toFileTreeListData() }

    suspend fun fileTreeListDataOrRequest(fileId: String): FileTreeListData? =
        getFileOrRequest(fileId)?.toFileTreeListData()

    private fun FileEntity.toFileTreeListData() =
        FileTreeListData(fileId, parentFileId, resourceLocation, fileName, driveType)

    /** Number of stored children of the folder. */
    fun observeChildFiles(fileId: String): Flow<Int> = db.fileDao().observeChildCount(fileId)

    /** True once a page of the folder has been loaded from the server (its cursor row exists). */
    fun observeSolrezaDrive(fileId: String): Flow<Boolean> =
        db.remoteCursorDao().observeCursor(fileId).map { it != null }

    fun getSelectionCountFlow(fileId: String, excludePermission: PermissionType): Flow<Int> =
        db.fileDao().observeChildren(fileId, excludePermission)

    suspend fun getSyvaToFiles(fileId: String, excludePermission: PermissionType): List<ListData> =
        db.fileDao().getChildrenExcluding(fileId, excludePermission)

    suspend fun getRemoteDetail(resourceLocation: Int, fileId: String): Result<PathHierarchyResponse> =
        apiClient.getFileTree(resourceLocation, fileId)

    /** The root file of a solreza drive, share drive or shared folder, if stored. */
    suspend fun getSolrezaDrive(solrezaDriveId: String): FileEntity? = db.fileDao().getBySolreza(solrezaDriveId)

    suspend fun getSyvaTo(syvaToId: String): FileEntity? = db.fileDao().getBySyvaTo(syvaToId)

    suspend fun getSharedFolder(sharedFolderId: String): FileEntity? = db.fileDao().getBySharedFolder(sharedFolderId)

    suspend fun clearDatabase() = clearDatabaseCoroutine()
}

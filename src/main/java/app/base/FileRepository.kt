package app.base

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import api.wrappers.FileApiService
import api.wrappers.QuickAccessApiService
import api.wrappers.SolrezaDriveApiClient
import api.wrappers.SyvaToApiService
import app.drive.list.BasicFileData
import app.drive.list.FileTreeListData
import app.drive.list.ListData
import app.drive.list.SortOrder
import app.common.CacheDirs
import app.drive.net.Result
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.ResourceDocument
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.common.api.model.response.PathHierarchyResponse
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileEntity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The files of every drive as the lists and screens read them: the `files` table first, the
 * server (through [FileApiService]) for what the table does not hold yet. Pages of a folder are
 * synced into `files` and `remote_cursor` by [ListForFileRemoteMediator].
 */
class FileRepository(
    private val context: Context,
    internal val db: DriveDatabase,
    internal val apiClient: FileApiService,
    private val syvaToApiClient: SyvaToApiService,
    private val solrezaDriveApiClient: SolrezaDriveApiClient,
    private val quickAccessApiClient: QuickAccessApiService,
) : BaseFileRepository(context) {

    override val listType: ListType = ListType.COMMON

    // The pagers follow listOrder, so a new order builds a new pager that refreshes from the server.
    override suspend fun reload() = Unit

    @JvmName("getListOrderFlow")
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

    /** The stored file as a list item, or null when the table lacks it. */
    suspend fun getListItem(fileId: String): ListData? = db.fileDao().getListItem(fileId)

    suspend fun getFile(fileId: String): FileEntity? = getFileFromDatabase(fileId)

    suspend fun getFileEntity(fileId: String): FileEntity? = getFileFromDatabase(fileId)

    suspend fun getParentFileId(fileId: String): String? = getFileFromDatabase(fileId)?.parentFileId

    /** The stored file's share root (null when the file is not stored or not under a share). */
    suspend fun getDetailFromDatabase(fileId: String): String? = db.fileDao().getFileDetail(fileId)

    /** The file from the table, else fetched from the server and stored; null when neither has it. */
    suspend fun getFileOrRequest(fileId: String, resourceLocation: Int? = null): FileEntity? =
        getFileFromDatabase(fileId) ?: requestFileEntryFromServer(fileId, resourceLocation)

    /** The file fetched from the server and stored; null when there is no id or the request fails. */
    suspend fun requestFileEntryFromServer(fileId: String?, resourceLocation: Int?): FileEntity? =
        fileId?.let { (fetchFileInfo(resourceLocation, it) as? Result.Success)?.result?.toFileEntity() }

    /** The server's file info; on success the stored copy is replaced with it. */
    suspend fun fetchFileInfo(resourceLocation: Int?, fileId: String): Result<ResourceFile> =
        apiClient.getFileExpanded(fileId = fileId, resourceLocation = resourceLocation).also { result ->
            if (result is Result.Success) db.fileDao().insertAll(listOf(result.result.toFileEntity()))
        }

    /** Fetches the folder again (the picker opens it as it is on the server). */
    suspend fun fetchFileTreeList(fileId: String, resourceLocation: Int, isPickerMode: Boolean) {
        requestFileEntryFromServer(fileId, resourceLocation)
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
            fileEntities[index] = requestFileEntryFromServer(file.fileId, file.resourceLocation)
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

    fun observeFileFromDatabase(fileId: String): Flow<FileEntity?> = db.fileDao().observeFileById(fileId)

    fun observeFile(fileId: String): Flow<FileEntity?> = observeFileFromDatabase(fileId)

    fun observeFileDetail(fileId: String): Flow<FileTreeListData?> = db.fileDao().observeFile(fileId)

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

    /** Pages of the folder's files, synced from the server into `files` by [FileRemoteMediator]. */
    @OptIn(ExperimentalPagingApi::class)
    fun createFilePager(
        resourceLocation: Int,
        parentFileId: String,
        order: SortOrder,
        enablePlaceholders: Boolean = true,
        isInitialize: Boolean = true,
    ): Flow<PagingData<FileEntity>> = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = enablePlaceholders),
        remoteMediator = FileRemoteMediator(db, apiClient, resourceLocation, parentFileId, order, isInitialize),
        pagingSourceFactory = { db.fileDao().getPagingChildren(parentFileId) }
    ).flow

    /** The folder's pages in the saved order; a new order builds a new pager. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun getPagingData(parentFileId: String, resourceLocation: Int): Flow<PagingData<FileEntity>> =
        listOrder.flatMapLatest { order -> createFilePager(resourceLocation, parentFileId, order, enablePlaceholders = false) }

    /** Position of the file among the stored files of its folder; null without a folder. */
    suspend fun getIndexByFileId(parentFileId: String?, fileId: String?): Int? =
        parentFileId?.let { db.fileDao().getChildren(it).indexOf(fileId) }

    suspend fun getResourceDocument(fileId: String): Result<ResourceDocument> =
        apiClient.getFileWithDetail(fileId, includeFileDetail = false)

    /** Number of comments on the file; 0 when the server does not answer. */
    suspend fun getCommentCount(fileId: String): Int =
        (apiClient.removeFile(fileId) as? Result.Success)?.result?.count ?: 0

    /** Drops the stored copy of the file (it is gone or no longer accessible). */
    suspend fun removeFile(fileId: String) = db.fileSortDao().deleteFileById(fileId)

    suspend fun deleteFile(fileId: String, resourceLocation: Int): Result<Unit> =
        apiClient.getFileAttributes(resourceLocation, fileId).also { if (it is Result.Success) removeFile(fileId) }

    suspend fun moveFile(resourceLocation: Int, fileId: String, toParentId: String): Result<Unit> =
        apiClient.moveFile(resourceLocation, fileId, toParentId).also {
            if (it is Result.Success) db.fileDao().moveFile(fileId, toParentId)
        }

    suspend fun copyFile(
        fileId: String,
        toParentId: String,
        toParentResourceLocation: Int,
        suffixOnDuplicate: Boolean,
        overwrite: Boolean,
    ): Result<Unit> = apiClient.copyFile(fileId, toParentId, suffixOnDuplicate, overwrite)

    suspend fun createFolder(parentId: String, resourceLocation: Int, fileName: String): Result<ResourceFile> =
        apiClient.createFolder(resourceLocation, parentId, fileName).also {
            if (it is Result.Success) db.fileDao().insertAll(listOf(it.result.toFileEntity()))
        }

    suspend fun rename(fileId: String, fileName: String): Result<ResourceFile> =
        apiClient.renameFile(fileId, fileName).also {
            if (it is Result.Success) db.fileDao().renameFile(fileId, it.result.fileName)
        }

    suspend fun lock(resourceLocation: Int, fileId: String, statuses: Set<Status>): Result<Unit> =
        apiClient.getFileAccess(resourceLocation, fileId).also { if (it is Result.Success) lockCoroutine(fileId, statuses) }

    suspend fun unlock(resourceLocation: Int, fileId: String, statuses: Set<Status>): Result<Unit> =
        apiClient.getFileStatus(resourceLocation, fileId).also { if (it is Result.Success) unlockCoroutine(fileId, statuses) }

    suspend fun protect(resourceLocation: Int, fileId: String): Result<Unit> =
        apiClient.getFileDetail(resourceLocation, fileId).also { if (it is Result.Success) protectCoroutine(fileId) }

    suspend fun unprotect(resourceLocation: Int, fileId: String): Result<Unit> =
        apiClient.getFileSummary(resourceLocation, fileId).also { if (it is Result.Success) unprotectCoroutine(fileId) }

    /** Adds the file to quick access, pinned. */
    suspend fun addAndPinQuickAccessBridge(resourceLocation: Int, fileId: String) =
        quickAccessApiClient.addQuickAccess(resourceLocation, fileId, pinned = true)

    /** Content URIs of the temp copies (see [downloadTempFile]), to hand to other apps. */
    fun toShareUris(fileNames: List<String>): List<Uri> = fileNames.map { fileName ->
        FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, CacheDirs.getTempFile(context, fileName))
    }

    /**
     * Downloads the file into its temp copy. Emits (bytes written, error code, error description);
     * null when there is no link.
     */
    fun downloadTempFile(
        fileLink: String?,
        fileName: String,
        isMalwareOrRansomware: Boolean,
        userDataRepository: UserDataRepository,
    ): Flow<Triple<Long, String?, String?>>? = fileLink?.let { link ->
        flow {
            val target = CacheDirs.getTempFile(context, fileName)
            try {
                var written = 0L
                apiClient.getFileByUrl(link).byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var read = input.read(buffer)
                        while (read >= 0) {
                            output.write(buffer, 0, read)
                            written += read
                            emit(Triple(written, null, null))
                            read = input.read(buffer)
                        }
                    }
                }
                emit(Triple(written, null, null))
            } catch (e: IOException) {
                target.delete()
                emit(Triple(0L, "NETWORK_ERROR", e.message))
            }
        }.flowOn(Dispatchers.IO)
    }

    /** Deletes the temp copy of the named file; emits whether one was deleted. */
    fun deleteTempFile(fileName: String): Flow<Boolean> = flow {
        emit(CacheDirs.getTempFile(context, fileName).delete())
    }.flowOn(Dispatchers.IO)

    /** Deletes the temp copy of a stored file that was overwritten. */
    suspend fun deleteTempFile(fileId: String, fileSize: Int?) {
        getFileFromDatabase(fileId)?.let { deleteTempFile(it.fileName).collect() }
    }

    companion object {
        const val FILE_PROVIDER_AUTHORITY = "com.rennedex.works.drive.line.file.provider"
    }
}

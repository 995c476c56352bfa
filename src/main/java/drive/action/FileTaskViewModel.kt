/*
 * Carries out file operations for the drive screens. Each DriveAction passed to onAction starts an
 * Orbit intent. The intent runs a private suspend helper against a repository or the API client
 * and posts the outcome as a TaskResult side effect. The helpers share one convention: an empty
 * string means success, and any other string is the server's error description or code. Some
 * public lookups block the calling thread with runBlocking so they can return values directly.
 * Temporary downloads run as a merged flow whose Job is kept in downloadJob, so that a later
 * cancel action can stop it before the temporary files are deleted.
 */
package drive.action

import androidx.lifecycle.ViewModel
import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.list.BasicFileData
import app.userdata.UserDataRepository
import api.wrappers.FileApiService
import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.ImportUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import com.rennedex.works.drive.ui.transfer.NewFileType
import app.drive.net.Result
import sharedfolder.SharedFolderRepository
import ui.favorite.QuickAccessRepository
import ui.trash.folders.TrashFoldersRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import app.util.DateFormats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.sample
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * Holds no mutable state of its own apart from downloadJob. Everything else is read from the
 * injected repositories when an action runs.
 */
class FileTaskViewModel(private val fileApiClient: FileApiService,
                        private val fileRepository: FileRepository,
                        private val userDataRepository: UserDataRepository,
                        private val trashFoldersRepository: TrashFoldersRepository,
                        private val solrezaDriveRepository: SolrezaDriveRepository,
                        private val sharedFolderRepository: SharedFolderRepository,
                        private val quickAccessRepository: QuickAccessRepository,
                        private val documentViewerHelper: DocumentViewerHelper) : ViewModel(), ContainerHost<FileTaskState, TaskResult> {

    /**
     * Blocks the calling thread until the repository returns, so it should not be called where
     * blocking is not allowed. The lookup uses the user's current resource location, which itself
     * is read by blocking.
     */
    fun getFile(fileId: String): FileEntity? {
        return runBlocking {
            fileRepository.getFileOrRequest(fileId, resourceLocation = currentResourceLocation())
        }
    }

    /**
     * Returns null if the solreza drive cannot be resolved. The root file is looked up in the
     * drive's own resource location, not the user's current one.
     */
    fun getFileWithSolrezaDriveId(solrezaDriveId: String): FileEntity? {
        return runBlocking {
            solrezaDriveRepository.getSolrezaDriveOrRequest(solrezaDriveId)?.let { solrezaDrive ->
                fileRepository.getFileOrRequest(solrezaDrive.rootFileId, resourceLocation = solrezaDrive.resourceLocation)
            }
        }
    }

    /**
     * Turns the repository result into the shared status string. Success gives "", and a failure
     * gives the error description, or its code when the description is null. Every helper below
     * that ends in the same if/else follows this rule.
     */
    private suspend fun protect(fileData: BasicFileData): String {
        return fileRepository.protect(resourceLocation = fileData.resourceLocation, fileId = fileData.fileId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun unprotect(fileData: BasicFileData): String {
        return fileRepository.unprotect(resourceLocation = fileData.resourceLocation, fileId = fileData.fileId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    /**
     * Passes availableLocks straight through to the repository. Any check of which lock statuses
     * apply is left to the repository.
     */
    private suspend fun lock(resourceLocation: Int, fileId: String, availableLocks: Set<Status>): String {
        return fileRepository.lock(resourceLocation, fileId, availableLocks).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun unlock(resourceLocation: Int, fileId: String, availableLocks: Set<Status>): String {
        return fileRepository.unlock(resourceLocation, fileId, availableLocks).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    /** Move and copy hand on the server's error code, which FileTaskFailActivity reads for the reason. */
    private suspend fun move(fileLocation: Int, fileId: String, toParentId: String): String {
        return fileRepository.moveFile(fileLocation, fileId, toParentId).let { result ->
            if (result is Result.Failure) {
                // Only the code is returned here, never the description, unlike the other helpers.
                result.errorResponse.code
            } else {
                ""
            }
        }
    }

    private suspend fun copy(fileId: String, toParentId: String, toParentResourceLocation: Int, suffixOnDuplicate: Boolean,
                             overwrite: Boolean): String {
        return fileRepository.copyFile(fileId, toParentId, toParentResourceLocation, suffixOnDuplicate, overwrite).let { result ->
            if (result is Result.Failure) {
                result.errorResponse.code
            } else {
                ""
            }
        }
    }

    /**
     * Strips the extension and falls back to the full name when nothing is left. For "report.pdf"
     * FilenameUtils gives "report". For ".gitignore" it gives "", so ".gitignore" itself is
     * returned. A null or empty name returns "".
     */
    fun getBaseName(name: String?): String {
        val baseName = name?.takeUnless { it.isEmpty() }?.let { FilenameUtils.getBaseName(it) }
        return when {
            baseName.isNullOrEmpty() -> name ?: ""
            else -> baseName
        }
    }

    /**
     * Picks an error code for a name; it never returns a success value. A folder named ".cache"
     * gives the folder-period code. A file named ".env" gives the file-period code, because
     * FilenameUtils reports "env" as its extension. Any other name, such as "notes.txt" or a file
     * named ".", gives the name-character code.
     */
    internal fun validateResourceName(name: String, isFilesCollection: Boolean): String {
        return when {
            isFilesCollection && startsWithPeriod(name) -> INVALID_RESOURCE_FOLDER_NAME_PERIOD
            !isFilesCollection && startsWithPeriod(name) && hasFileExtension(name) -> INVALID_RESOURCE_FILE_NAME_PERIOD
            else -> INVALID_RESOURCE_NAME_CHARACTER
        }
    }

    internal suspend fun createFolder(parentId: String, fileName: String): String {
        // Calls the blocking getFile from inside a suspend function. If the parent cannot be
        // found, the folder is created with resource location 0.
        val parent = getFile(parentId)
        val resourceLocation = parent?.resourceLocation ?: 0
        return fileRepository.createFolder(parentId, resourceLocation, fileName).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    /**
     * Sends no resource location, unlike createFolder and delete. Only the id and the new name
     * reach the repository.
     */
    internal suspend fun rename(fileId: String, fileName: String): String {
        return fileRepository.rename(fileId, fileName).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun delete(fileId: String): String {
        // Looks the file up without a resource location argument and falls back to 0 when the file
        // is not found. The fallback still lets the delete request be sent.
        val resourceLocation = fileRepository.getFileOrRequest(fileId)?.resourceLocation ?: 0
        return fileRepository.deleteFile(fileId, resourceLocation).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    /**
     * The three trash deletes differ only in scope. My Drive needs just the file id, while the
     * shared and solreza variants also pass the owning container id.
     */
    private suspend fun deleteMyDrive(fileId: String): String {
        return trashFoldersRepository.deleteMyDriveFile(fileId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun restoreMyDrive(fileId: String, restoreRequestBody: RestoreRequestBody?): String {
        // A null request body is replaced by a default RestoreRequestBody, so the repository
        // always receives a body. The same substitution is used for the shared and solreza
        // restores below.
        return trashFoldersRepository.restoreMyDriveFile(fileId, restoreRequestBody ?: RestoreRequestBody()).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun deleteSyvaTo(syvaToId: String, fileId: String): String {
        return trashFoldersRepository.deleteShareFile(syvaToId, fileId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun restoreSyvaTo(syvaToId: String, fileId: String, restoreRequestBody: RestoreRequestBody?): String {
        return trashFoldersRepository.restoreShareFile(syvaToId, fileId, restoreRequestBody ?: RestoreRequestBody()).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun deleteSolrezaDrive(solrezaDriveId: String, fileId: String): String {
        return trashFoldersRepository.deleteSolrezaFile(solrezaDriveId, fileId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun restoreSolrezaDrive(solrezaDriveId: String, fileId: String, restoreRequestBody: RestoreRequestBody?): String {
        return trashFoldersRepository.restoreSolrezaFile(solrezaDriveId, fileId, restoreRequestBody ?: RestoreRequestBody()).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    /**
     * Showing a solreza drive calls unhide. The result string follows the same ""-on-success rule
     * as the other helpers.
     */
    private suspend fun showSolrezaDrive(solrezaDriveId: String): String {
        return solrezaDriveRepository.unhide(solrezaDriveId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun hideSolrezaDrive(solrezaDriveId: String): String {
        return solrezaDriveRepository.hide(solrezaDriveId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private suspend fun leaveSharedFolder(resourceLocation: Int, sharedFolderId: String): String {
        // When leaving fails, the method returns at once, and quick access is not touched.
        val result = sharedFolderRepository.leave(resourceLocation, sharedFolderId)
        if (result is Result.Failure) {
            return (result.errorResponse.description ?: result.errorResponse.code)
        }
        // The folder is gone for this user, so drop it from quick access as well
        fileRepository.getSharedFolder(sharedFolderId)?.let {
            // The unpin status string is discarded. Once the leave has succeeded, the method
            // returns "" even if unpinning fails.
            removeAndUnpinQuickAccess(it.fileId)
        }
        return ""
    }

    /**
     * Returns "" when the file is not a quick-access favorite, because nothing needs removing.
     * Otherwise the status comes from removeAndUnpinFolder.
     */
    private suspend fun removeAndUnpinQuickAccess(fileId: String): String {
        return quickAccessRepository.loadFavorite(fileId)?.let { quickAccessIndex ->
            quickAccessRepository.removeAndUnpinFolder(quickAccessIndex).let { result ->
                if (result is Result.Failure) {
                    (result.errorResponse.description ?: result.errorResponse.code)
                } else {
                    ""
                }
            }
        } ?: ""
    }

    /**
     * Pins only an entry that already exists in quick access. It returns "" when no favorite is
     * found for the file.
     */
    private suspend fun pinQuickAccessAlreadyAdded(fileId: String): String {
        return quickAccessRepository.loadFavorite(fileId)?.let { quickAccessIndex ->
            quickAccessRepository.fetchFileInfo(fileId).let { result ->
                if (result is Result.Success) {
                    // Pinning happens only after fileInfo has been fetched successfully. The pin
                    // call's own result is not checked, so the returned string reflects only the
                    // fetch.
                    quickAccessRepository.pinFolder(quickAccessIndex)
                }
                if (result is Result.Failure) {
                    (result.errorResponse.description ?: result.errorResponse.code)
                } else {
                    ""
                }
            }
        } ?: ""
    }

    /**
     * Adding, and pinning when possible, is done in one repository call. This differs from
     * pinQuickAccessAlreadyAdded, which needs an existing favorite.
     */
    private suspend fun addAndPinToQuickAccessIfPinnable(resourceLocation: Int, fileId: String): String {
        return fileRepository.addAndPinQuickAccessBridge(resourceLocation, fileId).let { result ->
            if (result is Result.Failure) {
                (result.errorResponse.description ?: result.errorResponse.code)
            } else {
                ""
            }
        }
    }

    private fun currentResourceLocation(): Int {
        // Takes the first value of the user's resource-location flow and blocks until it arrives.
        // Every call reads it afresh, with no caching.
        return runBlocking { userDataRepository.getResourceLocation().first() }
    }

    private fun hasFileExtension(fileName: String) = FilenameUtils.getExtension(fileName).isNotEmpty()

    /**
     * Null-safe check for a leading dot. For example, ".env" is true, while "env" and null are
     * false.
     */
    private fun startsWithPeriod(file: String?) = file != null && file.isNotEmpty() && file.first() == '.'

    private suspend fun deleteTempFiles(files: List<FileEntity>): Flow<Boolean> {
        // Up to 5 deletions run at once. The merged flow emits one Boolean per deletion, in
        // completion order rather than list order.
        return files.asFlow().flatMapMerge(5) { file ->
            fileRepository.deleteTempFile(file.fileName)
        }
    }

    private suspend fun downloadTempFiles(files: List<FileEntity>): Flow<DownloadTempFileProgress> {
        // At most 5 files download at once. A file without a downloadUrl, or whose download flow
        // is null, emits nothing.
        return files.asFlow().flatMapMerge(5) { file ->
            val downloadUrl = file.downloadUrl ?: return@flatMapMerge emptyFlow()
            // The MALWARE status is passed on, so the repository can treat flagged files
            // differently while downloading. The non-null download flow is wrapped together with
            // its file in DownloadTempFlow.
            fileRepository.downloadTempFile(
                fileLink = downloadUrl,
                fileName = file.fileName,
                isMalwareOrRansomware = file.statuses.contains(Status.MALWARE),
                userDataRepository = userDataRepository)
                ?.let { DownloadTempFlow(it, file) }
                ?: emptyFlow()
        }
    }

    /**
     * A null name, or a name without an extension, is looked up with "" as its extension. The
     * answer is the first value of the setting flow, read by blocking.
     */
    fun isRestrictedExtension(name: String?): Boolean {
        val extension = name?.let { FilenameUtils.getExtension(name) } ?: ""
        return runBlocking { userDataRepository.getExtensionSetting(extension).first() }
    }

    internal suspend fun createDocument(newFileType: NewFileType,
                                       parentId: String,
                                       resourceLocation: Int,
                                       fileName: String,
                                       overwrite: Boolean = false,
                                       autoCorrectName: Boolean = false): Pair<String, String?> {
        // A missing template does not stop creation. The size becomes 0 and the import URL becomes
        // "".
        val documentTemplate = documentViewerHelper.findTemplate(newFileType)
        // The type's extension is always appended, so fileName should be given without one. For
        // example, "Minutes" with an extension of docx becomes "Minutes.docx".
        val nameWithExtension = "${fileName}.${newFileType.extension}"

        val uploadRequestBody = CheckUploadRequestBody(
            fileName = nameWithExtension,
            fileSize = documentTemplate?.size?.toLong() ?: 0L,
            modifiedTime = DateFormats.formatDriveDateTime(System.currentTimeMillis()),
            overwrite = overwrite,
            autoCorrectName = autoCorrectName)
        // The document is created in two steps. checkUpload reserves the name and returns an
        // upload URL and file id, and importUpload then fills it with content.
        val result = fileApiClient.checkUpload("false", resourceLocation.toString(), parentId, uploadRequestBody)

        return when (result) {
            is Result.Success -> {
                // The new document's content is imported from the template's public URL
                val uploadUrl = result.result.uploadUrl + "&uploadRawDataType=external-link"
                val importUrl = documentTemplate?.url ?: ""
                val importUpload = fileApiClient.importUpload(uploadUrl, ImportUploadRequestBody("public-url", importUrl))
                val errorMessage = if (importUpload is Result.Failure) {
                    (importUpload.errorResponse.description ?: importUpload.errorResponse.code)
                } else {
                    // Stored as createFolder stores the new folder, so that its folder lists it
                    result.result.fileId?.let { fileRepository.fetchFileInfo(resourceLocation, it) }
                    ""
                }

                // The file id is returned even when the import failed, so the caller can get an
                // error message and an id together. The id is null only when checkUpload fails.
                Pair(errorMessage, result.result.fileId)
            }
            is Result.Failure -> Pair(result.errorResponse.description ?: result.errorResponse.code, null)
        }
    }

    /**
     * Starts from an empty FileTaskState. The shown actions report back only through TaskResult
     * side effects and never reduce state.
     */
    override val container = container<FileTaskState, TaskResult>(FileTaskState())

    /**
     * Each branch launches its own intent, so several actions can run at once, and their results
     * arrive as side effects in completion order.
     */
    fun onAction(fileTaskAction: DriveAction) {
        when (fileTaskAction) {
            is DriveAction.CreateFile -> intent {
                CreateFileLambda(fileTaskAction, this@FileTaskViewModel).invoke(this)
            }
            is DriveAction.Rename -> intent {
                RenameLambda(fileTaskAction, this@FileTaskViewModel).invoke(this)
            }
            is DriveAction.StartFolderActivity -> intent {
                StartFolderActivityLambda(fileTaskAction).invoke(this)
            }
            is DriveAction.Lock -> intent {
                postSideEffect(TaskResult.LockResult(lock(fileTaskAction.fileLocation, fileTaskAction.fileId, fileTaskAction.statuses)))
            }
            is DriveAction.Unlock -> intent {
                postSideEffect(TaskResult.UnlockResult(unlock(fileTaskAction.fileLocation, fileTaskAction.fileId, fileTaskAction.statuses)))
            }
            is DriveAction.Protect -> intent {
                postSideEffect(TaskResult.ProtectResult(protect(fileTaskAction.fileData)))
            }
            is DriveAction.Unprotect -> intent {
                postSideEffect(TaskResult.UnprotectResult(unprotect(fileTaskAction.fileData)))
            }
            is DriveAction.Copy -> intent {
                postSideEffect(TaskResult.CopyResult(copy(fileTaskAction.fileId, fileTaskAction.toParentId, fileTaskAction.toParentResourceLocation,
                    fileTaskAction.suffixOnDuplicate, fileTaskAction.overwrite)))
            }
            is DriveAction.Move -> intent {
                // The move uses the user's current resource location, not the file's own location
                // as Copy does.
                postSideEffect(TaskResult.MoveResult(move(currentResourceLocation(), fileTaskAction.fileId, fileTaskAction.toParentId)))
            }
            is DriveAction.Delete -> intent {
                postSideEffect(TaskResult.DeleteResult(delete(fileTaskAction.fileId)))
            }
            is DriveAction.DeleteSolrezaDrive -> intent {
                postSideEffect(TaskResult.TrashDeleteResult(deleteSolrezaDrive(fileTaskAction.solrezaDriveId, fileTaskAction.fileId)))
            }
            is DriveAction.DeleteMyDrive -> intent {
                postSideEffect(TaskResult.TrashDeleteResult(deleteMyDrive(fileTaskAction.fileId)))
            }
            is DriveAction.DeleteSyvaTo -> intent {
                postSideEffect(TaskResult.TrashDeleteResult(deleteSyvaTo(fileTaskAction.syvaToId, fileTaskAction.fileId)))
            }
            is DriveAction.RestoreSolrezaDrive -> intent {
                postSideEffect(TaskResult.RestoreResult(restoreSolrezaDrive(fileTaskAction.solrezaDriveId, fileTaskAction.fileId, fileTaskAction.restoreRequestBody)))
            }
            is DriveAction.RestoreMyDrive -> intent {
                postSideEffect(TaskResult.RestoreResult(restoreMyDrive(fileTaskAction.fileId, fileTaskAction.restoreRequestBody)))
            }
            is DriveAction.RestoreSyvaTo -> intent {
                postSideEffect(TaskResult.RestoreResult(restoreSyvaTo(fileTaskAction.syvaToId, fileTaskAction.fileId, fileTaskAction.restoreRequestBody)))
            }
            is DriveAction.ShowSolrezaDrive -> intent {
                postSideEffect(TaskResult.ShowSolrezaDriveResult(showSolrezaDrive(fileTaskAction.solrezaDriveId)))
            }
            is DriveAction.HideSolrezaDrive -> intent {
                postSideEffect(TaskResult.HideSolrezaDriveResult(hideSolrezaDrive(fileTaskAction.solrezaDriveId)))
            }
            is DriveAction.LeaveSharedFolder -> intent {
                postSideEffect(TaskResult.LeaveSharedFolderResult(leaveSharedFolder(fileTaskAction.resourceLocation, fileTaskAction.sharedFolderId)))
            }
            is DriveAction.PinQuickAccessAlreadyAdded -> intent {
                postSideEffect(TaskResult.PinQuickAccessResult(pinQuickAccessAlreadyAdded(fileTaskAction.fileId)))
            }
            is DriveAction.RemoveAndUnpinQuickAccess -> intent {
                postSideEffect(TaskResult.RemoveAndUnpinQuickAccessResult(removeAndUnpinQuickAccess(fileTaskAction.fileId)))
            }
            is DriveAction.AddAndPinQuickAccess -> intent {
                postSideEffect(TaskResult.AddAndPinQuickAccessResult(addAndPinToQuickAccessIfPinnable(fileTaskAction.fileLocation, fileTaskAction.fileId)))
            }
            is DriveAction.CancelDownloadTempFiles -> {
                // The running download is cancelled before its temporary files are deleted. A null
                // downloadJob, meaning no download was started, is skipped safely by the null-safe
                // call.
                downloadJob?.cancel()
                intent {
                    // collect() with no arguments just drains the merged deletion flow, waiting
                    // until all deletions have finished.
                    deleteTempFiles(fileTaskAction.items).collect()
                }
            }
            is DriveAction.DownloadTempFilesWithFileSizeProgress -> {
                // The Job from intent is stored so that CancelDownloadTempFiles can cancel it.
                // Each new download action replaces the stored Job.
                downloadJob = intent {
                    // LinkedHashMap keeps entries in insertion order. The same map object seeds
                    // the fold and is also handed to TaskErrorHandler when the flow completes.
                    val progressMap: MutableMap<String, DownloadTempFileProgress> = LinkedHashMap()
                    // Accumulate the progress of every file and throttle the updates
                    ProgressFlow(downloadTempFiles(fileTaskAction.items)
                        .runningFold(progressMap) { map, progress -> TaskEntryMapUpdater().invoke(map, progress) })
                        .sample(100L)
                        .onCompletion { err -> ErrorLoggingHandler().invoke(this, err) }
                        .onCompletion { err -> TaskErrorHandler(this@intent, progressMap).invoke(this, err) }
                        .collect(ProgressCollector(this))
                }
            }
        }
    }

    /**
     * Holds the Job of the latest temp-file download, or null before any download has started.
     */
    private var downloadJob: Job? = null

    companion object {
        /**
         * String codes shared with callers. validateResourceName returns three of them.
         */
        const val LOCKED_FILE_FOLDER = "LOCKED_FILE_FOLDER"
        const val LOCKED_FILE_FILE = "LOCKED_FILE_FILE"
        const val INVALID_RESOURCE_NAME_CHARACTER = "INVALID_RESOURCE_NAME_CHARACTER"
        const val INVALID_RESOURCE_FOLDER_NAME_PERIOD = "INVALID_RESOURCE_FOLDER_NAME_PERIOD"
        const val INVALID_RESOURCE_FILE_NAME_PERIOD = "INVALID_RESOURCE_FILE_NAME_PERIOD"
        const val EMPTY_NAME = "EMPTY_NAME"
    }
}

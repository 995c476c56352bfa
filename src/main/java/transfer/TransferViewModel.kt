/*
 * Backs the transfer screen: it exposes the upload, download and failure lists from
 * TransferManager as paged flows cached in viewModelScope, and passes the manager's info, count
 * and loading events through unchanged. Pause, cancel, retry, resume, remove and clear calls go
 * straight to TransferManager. The cancel-dialog target, the duplicated item and the retried items
 * live in an Orbit container and change only through reduce, which swaps in a copied state.
 * getFileEntity and requestParentFileId use runBlocking, so they block the calling thread until
 * the repository answers.
 */
package transfer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.net.Result
import app.inject.LogHolder
import app.transfer.RetryUploadSelectedFailAction
import app.transfer.TransferManager
import kotlinx.coroutines.launch
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.transfer.TransferStartType
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.rennedex.works.drive.ui.viewer.SimpleViewerActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class TransferViewModel(
    private val transferManager: TransferManager,
    private val fileRepository: FileRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val userDataRepository: UserDataRepository,
) : ViewModel(), ContainerHost<TransferViewState, TransferEvent> {
    /**
     * Starts from a default TransferViewState; each reduce below replaces the whole state with a
     * copy rather than mutating it.
     */
    override val container: Container<TransferViewState, TransferEvent> =
        container(TransferViewState())

    /**
     * resourceLocation is parsed with toInt, so a non-numeric value throws NumberFormatException
     * before any repository call.
     */
    fun getFileEntity(fileId: String, resourceLocation: String) = runBlocking {
        fileRepository.getFileOrRequest(fileId, resourceLocation.toInt())
    }

    fun pauseDownload() = transferManager.pauseDownload()
    fun pauseUpload() = transferManager.pauseUpload()
    fun cancelDownload() = transferManager.cancelDownload()
    fun cancelUpload() = transferManager.cancelUpload()

    /**
     * cachedIn keeps the loaded pages in viewModelScope, so new collectors reuse them instead of
     * reloading, and the cache ends when the ViewModel is cleared.
     */
    val uploadPage = transferManager.uploadPage.cachedIn(viewModelScope)
    val downloadPage = transferManager.downloadPage.cachedIn(viewModelScope)
    val uploadFailsPage = transferManager.uploadFailsPage.cachedIn(viewModelScope)
    val downloadFailsPage = transferManager.downloadFailsPage.cachedIn(viewModelScope)
    val uploadUpdateInfoEvent = transferManager.uploadUpdateInfoEvent
    val downloadUpdateInfoEvent = transferManager.downloadUpdateInfoEvent
    val uploadCountInfoEvent = transferManager.uploadCountInfoEvent
    val downloadCountInfoEvent = transferManager.downloadCountInfoEvent
    val loadingDataEvent = transferManager.loadingDataEvent

    /**
     * A non-null type records which transfer kind the cancel confirmation is about; null clears
     * it.
     */
    fun setCancelTransfer(transferType: TransferType?) {
        intent {
            reduce {
                state.copy(cancelTransfer = transferType)
            }
        }
    }

    /** Cancels every unfinished transfer of the type and closes the cancel dialog. */
    fun cancelTransfer(transferType: TransferType) {
        // Every type other than UPLOAD is treated as a download here.
        if (transferType == TransferType.UPLOAD) cancelUpload() else cancelDownload()
        setCancelTransfer(null)
    }

    /** Retries a failed upload under a new name (the rename of the duplicate dialog). */
    fun uploadWithNewName(item: TransferFileEntity, newName: String) {
        viewModelScope.launch {
            // Only the copy carries the new name, so the original entity is left as it was; the
            // action object is run by invoking it inside the coroutine.
            RetryUploadSelectedFailAction(false, transferManager, item.copy(fileName = newName))()
        }
    }

    /**
     * Passing null clears the stored duplicate.
     */
    fun duplicateItem(duplicatedItem: TransferFileEntity?) {
        intent {
            reduce {
                state.copy(duplicatedItem = duplicatedItem)
            }
        }
    }

    fun addRetriedItems(retiredItem: TransferFileEntity) {
        intent {
            reduce {
                // Builds a new list so the reduced state is a new value; repeated items are
                // appended as they come.
                state.copy(retriedItems = ArrayList(state.retriedItems).apply {
                    add(retiredItem)
                })
            }
        }
    }

    // Returns "" when the folder is valid, otherwise the server error code
    suspend fun checkValidFolder(folderId: String?, resourceLocation: Int?) : String {
        // A null folderId gives "UNKNOWN_ERROR" without any request.
        folderId ?: return "UNKNOWN_ERROR"

        // Success maps to "", Failure to its error code, and a Failure whose code is null also
        // ends up as "UNKNOWN_ERROR" through the elvis below.
        return when(val result = fileRepository.fetchFileInfo(resourceLocation, folderId)) {
            is Result.Success -> ""
            is Result.Failure -> result.errorResponse.code
        } ?: "UNKNOWN_ERROR"
    }

    /**
     * Blocks until the server lookup returns; a null entry yields null, and a null
     * resourceLocation is passed on as null.
     */
    fun requestParentFileId(fileId: String?, resourceLocation: String?): String? = runBlocking {
        fileRepository.requestFileEntryFromServer(fileId, resourceLocation?.toInt())?.parentFileId
    }

    // True when an external-group solreza drive belongs to a domain other than the user's
    suspend fun isSolrezaDriveExternalDomain(item: TransferFileEntity): Boolean {
        // Only a SOLREZA_DRIVE item with solrezaDriveType "EXT_GROUP" is checked; every other item
        // is reported as not external.
        return if (item.driveType == DriveType.SOLREZA_DRIVE && item.solrezaDriveType == "EXT_GROUP") {
            // Suspends until roleFlow emits once.
            val myDomainId = userDataRepository.getDomainId().first()
            // The lookup uses the item's parent id; with no parent id the method returns false. If
            // no domainId comes back, the drive also counts as not external.
            val domainId =
                solrezaDriveRepository.getSolrezaDriveWithSubFileIdOrRequest(
                    item.parentFileId ?: return false,
                    item.resourceLocation?.toInt()
                )?.domainId

            domainId != null && myDomainId != domainId
        } else {
            false
        }
    }

    /**
     * Clears the done state of both directions in one call.
     */
    fun clearDoneState() {
        transferManager.clearDownloadDoneState()
        transferManager.clearUploadDoneState()
    }

    fun clearDownloadFailState() {
        transferManager.clearDownloadFailState()
    }

    fun clearUploadFailState() {
        transferManager.clearUploadFailState()
    }

    fun onAction(action: TransferAction) {
        when (action) {
            is TransferAction.RequestWritePermission -> {
                // The side effect carries the action's doAction, so the UI can run it once
                // permission is handled.
                intent {
                    postSideEffect(TransferEvent.RequestWritePermission(action.doAction))
                }
            }
        }
    }

    /**
     * Retries one entity with the RETRY start type.
     */
    fun retryDownload(transferFileEntity: TransferFileEntity) =
        transferManager.startDownload(
            transferStartType = TransferStartType.RETRY,
            transferFileEntity = transferFileEntity
        )

    fun retryUpload(
        transferFileEntity: TransferFileEntity,
        isOverwrite: Boolean = false
    ) = transferManager.startUpload(
        transferStartType = TransferStartType.RETRY,
        transferFileEntity = transferFileEntity,
        isOverwrite = isOverwrite
    )

    fun retryAll(transferType: TransferType) {
        when (transferType) {
            // RETRY_ALL passes no entity, so the manager chooses which transfers to restart.
            TransferType.UPLOAD -> transferManager.startUpload(
                transferStartType = TransferStartType.RETRY_ALL,
            )
            TransferType.DOWNLOAD -> transferManager.startDownload(
                transferStartType = TransferStartType.RETRY_ALL,
            )
        }
    }

    fun resumeUpload() {
        transferManager.startUpload(TransferStartType.RESUME)
    }

    fun resumeDownload() {
        transferManager.startDownload(TransferStartType.RESUME)
    }

    /**
     * dbId is the stored transfer's database id, passed to removeByFileId together with the type.
     */
    fun removeTransfer(dbId: Long, transferType: TransferType) {
        transferManager.removeByFileId(dbId, transferType)
    }

    fun logAction(transferType: TransferType, action: String) {
        val location = when (transferType) {
            // Any type other than UPLOAD is logged under "download".
            TransferType.UPLOAD -> "upload"
            else -> "download"
        }
        LogHolder.logEvent("List_up_download", location, action)
    }

    fun resumeHeldTask() = transferManager.resumeHeldTask()

    fun openViewer(
        context: Context,
        fileId: String?
    ) {
        // A null fileId opens nothing.
        if (fileId != null) {
            context.startActivity(SimpleViewerActivity.createIntentForFile(context, fileId))
        }
    }
}

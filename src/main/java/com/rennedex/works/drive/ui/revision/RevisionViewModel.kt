/*
 * Drives a screen that lists one file's revisions and lets the user delete one, restore one, or
 * copy one back to a storage target. State and one-shot events go through an Orbit container. The
 * file comes from saved state. It seeds both the paging flow of revisions and a first lookup of
 * how long revisions are kept. UI actions call small intent helpers that write flags such as
 * progress, the bottom sheet and the pending restore or delete item into the view state. Network
 * actions run in viewModelScope and report back through Refresh and ShowSnackBar side effects.
 */
package com.rennedex.works.drive.ui.revision

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.wrappers.FileApiService
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.ResourceRevision
import com.rennedex.works.drive.common.api.model.request.CheckUploadRequestBody
import com.rennedex.works.drive.common.api.model.request.ImportUploadRequestBody
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.drive.net.Result
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import revision.RevisionPagingSource
import revision.RevisionRepository
import revision.RevisionViewState
import app.drive.domain.GetDomainSettingWithDriveTypeUseCase
import app.userdata.UserDataRepository

class RevisionViewModel(
    savedStateHandle: SavedStateHandle,
    private val revisionRepository: RevisionRepository,
    private val userDataRepository: UserDataRepository,
    private val fileApi: FileApiService,
    private val documentViewerHelper: DocumentViewerHelper,
    private val getDomainSettingWithDriveTypeUseCase: GetDomainSettingWithDriveTypeUseCase,
    application: Application,
) : AndroidViewModel(application), ContainerHost<RevisionViewState, RevisionState> {

    /**
     * Set only by selectItem. It holds the revision the bottom sheet acts on and stays null until
     * the first selection.
     */
    var selectedItem: ResourceRevision? = null
        private set

    override val container = container<RevisionViewState, RevisionState>(RevisionViewState())

    /**
     * Read once from saved state at construction. When absent, the pager queries with empty id and
     * location strings and the keep-period lookup gives null.
     */
    var fileEntity: FileEntity? = savedStateHandle["extra_file_entity"]
        private set

    var revisionPagerItems: Flow<PagingData<ResourceRevision>>
        private set

    init {
        // Each new paging source gets the file id and resource location, or empty strings when
        // there is no file. cachedIn keeps loaded pages for the life of viewModelScope, so new
        // collectors reuse them instead of loading again from the first page.
        revisionPagerItems =
            Pager(PagingConfig(pageSize = 20)) {
                RevisionPagingSource(revisionRepository).apply {
                    setFileId(fileEntity?.fileId ?: "")
                    setResourceLocation(fileEntity?.resourceLocation?.toString() ?: "")
                }
            }.flow.cachedIn(viewModelScope)

        intent {
            // 내 드라이브와 개별 드라이브 조건을 나눈다.
            val period = fileEntity?.let { file ->
                when (file.driveType) {
                    // For MY_DRIVE the period is the first value of the user-data flow. Other
                    // drive types ask the domain setting, and a null setting leaves the period
                    // null.
                    DriveType.MY_DRIVE -> userDataRepository.getRevisionKeepPeriod().first()
                    else -> getDomainSettingWithDriveTypeUseCase.getDomainSetting(file.driveType, file.resourceLocation, file.fileId)?.revisionKeepPeriod
                }
            }
            // A null period is written as well, so the state also reflects a missing file or
            // setting.
            reduce { state.copy(revisionKeepPeriod = period) }
        }
    }

    /**
     * Asks the helper for a URL from the resource location, then keeps it only if isSupported
     * accepts it together with the file name. A null entity or a rejected pair gives null.
     */
    fun getViewerUrl(fileEntity: FileEntity?): String? = fileEntity?.let { entity ->
        val viewerUrl = documentViewerHelper.getDocumentVersion(entity.resourceLocation.toString())
        if (documentViewerHelper.isSupported(viewerUrl, entity.fileName)) {
            viewerUrl
        } else {
            null
        }
    }

    /**
     * runBlocking holds the calling thread until the extension setting's first value arrives. A
     * viewer URL comes back only when that setting is false; a true setting, no file or no file
     * name gives null.
     */
    fun startOfficeViewerIfNeed(fileEntity: FileEntity?): String? = runBlocking {
        val file = fileEntity ?: return@runBlocking null
        val fileName = file.fileName ?: return@runBlocking null
        FilenameUtils.getExtension(fileName)?.let { extension ->
            val setting = userDataRepository.getExtensionSetting(extension).first()
            if (!setting) {
                getViewerUrl(file)
            } else {
                null
            }
        }
    }

    /**
     * RevisionItem selection
     */
    fun selectItem(item: ResourceRevision) {
        // The item is stored before the sheet is shown, so the sheet's actions find it already
        // set.
        selectedItem = item
        showBottomSheet(true)
    }

    /**
     * ViewStates
     */
    fun showProgress(isShow: Boolean) {
        // The reduce runs inside an Orbit intent rather than directly on the caller's stack. The
        // same holds for the other view-state helpers below.
        intent {
            reduce { state.copy(showProgress = isShow) }
        }
    }

    fun showBottomSheet(show: Boolean) {
        intent {
            reduce { state.copy(showBottomSheet = show) }
        }
    }

    fun restoreItemProcess(restoreItem: ResourceRevision?) {
        intent {
            // Passing null clears the pending restore item from state.
            reduce { state.copy(restoreRevision = restoreItem) }
        }
    }

    fun deleteItemProcess(item: ResourceRevision?) {
        intent {
            // The item to delete is kept as selectedRevision, and null clears it.
            reduce { state.copy(selectedRevision = item) }
        }
    }

    fun deleteItem(item: ResourceRevision) {
        showProgress(true)

        fileEntity?.let { file ->
            viewModelScope.launch {
                // Deletes by resource location, file id and revision id. On success the list is
                // told to refresh before the success snackbar is posted. On failure the error
                // response's code is turned into text by RevisionErrorMessages.
                when (val resultApi = revisionRepository.deleteRevision(file.resourceLocation, file.fileId, item.revisionId)) {
                    is Result.Success -> {
                        resultApi.result
                        // Progress is cleared in both branches before any side effect is posted.
                        showProgress(false)
                        intent {
                            postSideEffect(RevisionState.Refresh)
                            postSideEffect(RevisionState.ShowSnackBar(getAppContext().getString(R.string.message_operate_success_delete_revision)))
                        }
                    }
                    is Result.Failure -> {
                        resultApi.code
                        val errorResponse = resultApi.errorResponse
                        resultApi.throwable
                        showProgress(false)
                        intent {
                            postSideEffect(RevisionState.ShowSnackBar(RevisionErrorMessages.getErrorMessage(getAppContext(), errorResponse.code)))
                        }
                    }
                }
            }
        }
    }

    fun restoreItem(item: ResourceRevision) {
        showProgress(true)

        fileEntity?.let { file ->
            viewModelScope.launch {
                // Follows the same path as deleteItem, but calls restoreRevision and shows the
                // restore success text. Refresh asks the UI to reload the paged list.
                when (val resultApi = revisionRepository.restoreRevision(file.resourceLocation, file.fileId, item.revisionId)) {
                    is Result.Success -> {
                        resultApi.result
                        showProgress(false)
                        intent {
                            postSideEffect(RevisionState.Refresh)
                            postSideEffect(RevisionState.ShowSnackBar(getAppContext().getString(R.string.message_operate_success_restore_revision)))
                        }
                    }
                    is Result.Failure -> {
                        resultApi.code
                        val errorResponse = resultApi.errorResponse
                        resultApi.throwable
                        showProgress(false)
                        intent {
                            postSideEffect(RevisionState.ShowSnackBar(RevisionErrorMessages.getErrorMessage(getAppContext(), errorResponse.code)))
                        }
                    }
                }
            }
        }
    }

    /**
     * 원본매체저장(revision -> original media)
     */
    fun saveItem(item: ResourceRevision, targetFileId: String, resLocation: String) {
        // Unlike delete and restore, this does not use fileEntity; the target location and file id
        // come from the arguments.
        showProgress(true)

        viewModelScope.launch {
            // Sends the revision's name and created time, with size 0 when it is unknown,
            // overwrite on and name correction off.
            val checkUploadRequestBody = CheckUploadRequestBody(
                fileName = item.fileName,
                fileSize = item.fileSize ?: 0L,
                modifiedTime = item.createdTime,
                autoCorrectName = false,
                overwrite = true
            )
            // Works in two steps: checkUpload returns an upload URL, then importUpload hands over
            // the revision's download URL as a link rather than file bytes.
            when (val checkUploadResult = fileApi.checkUpload("false", resLocation, targetFileId, checkUploadRequestBody)) {
                is Result.Success -> {
                    // The parameter is joined with "&", which expects the returned URL to already
                    // carry a query string.
                    val uploadUrl = checkUploadResult.result.uploadUrl + "&uploadRawDataType=external-link"
                    // A missing download URL is sent as an empty link.
                    val importUploadRequestBody = ImportUploadRequestBody(type = "public-url", link = item.downloadUrl ?: "")
                    when (val importUploadResult = fileApi.importUpload(uploadUrl, importUploadRequestBody)) {
                        is Result.Success -> {
                            intent {
                                postSideEffect(RevisionState.ShowSnackBar(getAppContext().getString(R.string.message_operate_success_import_revision)))
                            }
                        }
                        is Result.Failure -> {
                            intent {
                                postSideEffect(RevisionState.ShowSnackBar(RevisionErrorMessages.getErrorMessage(getAppContext(), importUploadResult.errorResponse.code)))
                            }
                        }
                    }
                    // Progress is cleared after the import result in either branch, and after the
                    // check failure below.
                    showProgress(false)
                }
                is Result.Failure -> {
                    intent {
                        postSideEffect(RevisionState.ShowSnackBar(RevisionErrorMessages.getErrorMessage(getAppContext(), checkUploadResult.errorResponse.code)))
                    }
                    showProgress(false)
                }
            }
        }
    }

    /**
     * Uses the application context so string resources can be read without holding an Activity.
     */
    private fun getAppContext(): Context {
        return getApplication<Application>().applicationContext
    }
}

/*
 * Backs a folder picker screen used for upload, move, copy and other picker types, taking its
 * entry arguments from the SavedStateHandle. It builds an Orbit container whose starting state
 * depends on whether a move is allowed, then launches collector intents from the container's
 * creation block. User actions arrive through onAction and are turned into PickerAction side
 * effects for the UI. The folder currently shown is kept in the SavedStateHandle under
 * KEY_FILE_INFO: OnFolderChanged writes it, and DoAction, StartAddNewFolder and OpenFile read it
 * back through getFileInfo.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import viewmodel.FilePickerState
import app.base.FileRepository
import app.base.RecentActionStore
import app.drive.list.BasicFileData
import com.rennedex.works.drive.database.model.toFileInfo
import app.drive.domain.CountWithFileIdUseCase
import app.drive.domain.IsRootFolderDomainSupportDocEditorUseCase
import app.syvato.SyvaToRepository
import app.userdata.PermissionRepository
import app.userdata.UserDataRepository
import app.drive.SolrezaDriveRepository
import app.inject.LogHolder
import drive.repository.mysharefolder.MyShareFolderRepository
import sharedfolder.SharedFolderRepository
import app.drive.net.Result
import kotlinx.coroutines.runBlocking
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class FilePickerViewModel(
    internal val fileRepository: FileRepository,
    private val syvaToRepository: SyvaToRepository,
    private val sharedFolderRepository: SharedFolderRepository,
    internal val solrezaDriveRepository: SolrezaDriveRepository,
    internal val permissionRepository: PermissionRepository,
    internal val shareFolderRepository: MyShareFolderRepository,
    internal val recentActionRepository: RecentActionStore,
    internal val userDataRepository: UserDataRepository,
    internal val countWithFileIdUseCase: CountWithFileIdUseCase,
    internal val documentViewerHelper: DocumentViewerHelper,
    internal val savedStateHandle: SavedStateHandle,
    internal val isRootFolderDomainSupportDocEditorUseCase: IsRootFolderDomainSupportDocEditorUseCase,
) : ViewModel(), ContainerHost<FilePickerState, PickerAction> {

    /**
     * Read once at construction, so getAvailableOrderTypeList returns this snapshot rather than a
     * fresh lookup.
     */
    private val availableOrderTypeList = fileRepository.listType.orderTypeList

    /**
     * With no pickerType argument the picker behaves as a move.
     */
    internal val type = savedStateHandle["pickerType"] ?: PickerType.MOVE
    internal val accessibleRootFileId = savedStateHandle.get<String>("rootFileId") ?: "top_root"

    // 진입 정보 담김 변수
    private val startFolderId = savedStateHandle.get<String>("startFolderId") ?: "top_root"
    internal val startResourceLocation: Int? = savedStateHandle["startResourceLocation"]
    /**
     * A missing location becomes -1, so with neither start argument present this is
     * BasicFileData(-1, "top_root"), the same as DEFAULT_FILE_INFO.
     */
    private val startFileData = BasicFileData(startResourceLocation ?: -1, startFolderId)

    /**
     * Only the MOVE branch of DoAction uses this, to reject choosing the folder the item already
     * sits in.
     */
    private val parentFileId = savedStateHandle.get<String>("parentFileId")
    internal val sourceDriveType = savedStateHandle.get<DriveType>("driveType")
    internal val sourceFileId = savedStateHandle.get<String>("fileId")

    override val container: Container<FilePickerState, PickerAction> = container(
        FilePickerState(
            // Only a move runs the root check that ends loading; other pickers start loaded.
            isLoading = isMoveAllowed(),
            isMoveAllowed = isMoveAllowed(),
            useDocEditor = type.actionStringRes,
        ),
    ) {
        // Launched in this order; the root check is added only for moves, which matches the
        // isLoading value in the starting state.
        intent { FolderPickerCoroutine(this@FilePickerViewModel)(this) }
        if (isMoveAllowed()) {
            intent { RootCheckCoroutine(this@FilePickerViewModel)(this) }
        }
        intent { CollectSourceState(this@FilePickerViewModel).execute(this) }
        intent { CollectFilterChanges(this@FilePickerViewModel).execute(this) }
        intent { CollectFolderCount(this@FilePickerViewModel).execute(this) }
    }


    // 대상 폴더의 경로에 선택된 파일이 포함되어 있으면 true
    private suspend fun isUnderSelected(targetFileId: String, targetResourceLocation: Int): Boolean {
        // Any non-success result, or a missing selection set, falls through to false. For example,
        // a target whose pathHierarchy is root, A, B, with A selected, returns true because the
        // target lies inside a selected folder.
        val result = fileRepository.getRemoteDetail(targetResourceLocation, targetFileId)
        when (result) {
            is Result.Success -> {
                val response = result.result
                // The selection comes from a static accessor on the activity, not from this
                // ViewModel's saved state.
                val selectedFileIds = FilePickerActivity.getSelectedIdSet()
                if (selectedFileIds != null) {
                    return response.pathHierarchy.any { selectedFileIds.contains(it.fileId) }
                }
            }

            else -> {}
        }
        return false
    }

    /**
     * All three conditions must hold, so a MOVE opened without fileId or driveType is handled like
     * a non-move picker.
     */
    private fun isMoveAllowed(): Boolean =
        type == PickerType.MOVE &&
                sourceFileId != null &&
                sourceDriveType != null

    /**
     * Before any OnFolderChanged has been saved, this returns the default (-1, "top_root").
     */
    fun getFileInfo(): BasicFileData = savedStateHandle.get<BasicFileData>(KEY_FILE_INFO) ?: DEFAULT_FILE_INFO
    fun getAvailableOrderTypeList() = availableOrderTypeList
    /**
     * runBlocking holds the calling thread until the repository returns. It gives null when no
     * fileId argument was passed.
     */
    fun getCurrentFile(): FileEntity? = runBlocking {
        val fileId = sourceFileId ?: return@runBlocking null
        fileRepository.getFileOrRequest(fileId, getFileInfo().resourceLocation)
    }

    // 호출부로 진입정보를 전달 위함
    fun getStartFileData() = startFileData

    fun getType() = type


    fun onAction(action: FilePickerAction) {
        when (action) {
            FilePickerAction.OnSourcePermissionDialogConfirm -> intent {
                ClearStateEffect().execute(this)
            }

            FilePickerAction.Cancel -> intent {
                ClearStateEffect().execute(this)
            }

            FilePickerAction.DoAction -> intent {
                // The folder is looked up by the saved fileId only; if it cannot be found, no
                // picker-specific check runs.
                val folder = fileRepository.getFile(getFileInfo().fileId)?.toFileInfo()
                if (folder == null) {
                    postSideEffect(PickerAction.NoFolderInfoError)
                    return@intent
                }
                val sideEffect = when (getType()) {
                    PickerType.UPLOAD -> {
                        // A null resourceLocation is recorded as -1.
                        recentActionRepository.addRecentAction(folder.fileId, folder.resourceLocation ?: -1)
                        PickerAction.OnConfirm(folder, null, getType())
                    }

                    PickerType.MOVE -> {
                        // The same-parent test runs first and needs no remote call. Only when it
                        // passes does isUnderSelected query the server. Both failures map to the
                        // same error.
                        if (parentFileId == folder.fileId) {
                            PickerAction.MoveSameLocationError
                        } else if (isUnderSelected(folder.fileId, folder.resourceLocation ?: -1)) {
                            PickerAction.MoveSameLocationError
                        } else {
                            PickerAction.OnConfirm(folder, null, getType())
                        }
                    }

                    PickerType.COPY -> {
                        // Copy checks only the hierarchy, so copying into the item's current
                        // parent is accepted.
                        if (isUnderSelected(folder.fileId, folder.resourceLocation ?: -1)) {
                            PickerAction.CopySameLocationError
                        } else {
                            PickerAction.OnConfirm(folder, null, getType())
                        }
                    }

                    else -> PickerAction.OnConfirm(folder, null, getType())
                }
                postSideEffect(sideEffect)
            }

            is FilePickerAction.OrderChanged -> intent {
                fileRepository.updateListOrder(
                    action.order
                )
            }

            is FilePickerAction.FilterChanged -> intent {
                solrezaDriveRepository.updateListFilter(
                    action.filter
                )
            }

            is FilePickerAction.OnFolderChanged -> {
                // Written directly rather than inside an intent, so a DoAction that follows reads
                // the new folder.
                savedStateHandle.set(KEY_FILE_INFO, action.fileData)
            }

            is FilePickerAction.StartAddNewFolder -> intent {
                val folder = fileRepository.getFile(getFileInfo().fileId)
                if (folder != null) {
                    postSideEffect(PickerAction.StartAddNewFolder(folder.fileId))
                } else {
                    postSideEffect(PickerAction.NoFolderInfoError)
                }
            }

            is FilePickerAction.OpenFile -> intent {
                val folder = fileRepository.getFile(getFileInfo().fileId)
                if (folder != null) {
                    postSideEffect(PickerAction.OpenDocumentFile(folder.toFileInfo(), action.fileId))
                } else {
                    postSideEffect(PickerAction.NoFolderInfoError)
                }
            }

            FilePickerAction.StartSearch -> intent {
                postSideEffect(PickerAction.StartSearch)
            }

            // Changing folders is handled as a reload of the picker state.
            FilePickerAction.MoveFolder -> intent {
                ReloadEffect().execute(this)
            }

            is FilePickerAction.OnError -> intent {
                // Errors are handed to ActionHandler, which is given the ViewModel and can reach
                // its repositories.
                ActionHandler(action, this@FilePickerViewModel).execute(this)
            }
        }
    }

    /**
     * Logs under a fixed event name and category; only the action text varies.
     */
    fun trackFeatureLocation(action: String) {
        LogHolder.track(
            "Feature_location",
            "normal",
            action
        )
    }

    /**
     * The type parameter hides the picker's own type property inside this method, so the coroutine
     * receives the caller's value.
     */
    fun onUpdate(type: PickerType, fileId: String) {
        intent { UpdateUseDocEditorCoroutine(this@FilePickerViewModel, fileId, type)(this) }
    }

    companion object {
        const val KEY_FILE_INFO = "fileInfo"
        /**
         * Uses the same fallback values as the entry arguments, so an unset folder and an unset
         * start point resolve to the same data.
         */
        private val DEFAULT_FILE_INFO = BasicFileData(
            -1,
            "top_root"
        )

        fun getDefaultFileInfo(): BasicFileData {
            return DEFAULT_FILE_INFO
        }
    }


}

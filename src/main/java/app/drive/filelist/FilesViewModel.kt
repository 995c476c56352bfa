/*
 * Backs a paged file list screen. The pager and the Orbit container both follow the saved "fileId"
 * and "resourceLocation" entries, so a change to either restarts the list and the empty-page
 * choice. At creation, one container intent fills the resource location from user data while it is
 * still -1, which lets the pager start. The other intents copy the current file, the list order
 * and the view type into FilesState. handleAction turns UI events into tracking calls, error state
 * or one-off ListEvent side effects.
 */
package app.drive.filelist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.base.FileRepository
import app.drive.SolrezaDriveRepository
import app.drive.list.toViewModeKey
import app.inject.LogHolder
import app.userdata.DefaultUserDataRepository
import app.userdata.MiscRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Type
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class FilesViewModel(
    private val repository: FileRepository,
    private val solrezaDriveRepository: SolrezaDriveRepository,
    private val miscRepository: MiscRepository,
    private val userDataRepository: DefaultUserDataRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<FilesState, ListEvent> {

    /**
     * Rebuilds the pager whenever the folder id, resource location or order changes, and
     * flatMapLatest drops the old pager. Emissions with location -1 are held back until the first
     * container intent stores a real value. cachedIn shares the loaded pages across collectors for
     * the ViewModel's lifetime.
     */
    val listPagingData = combine(
        savedStateHandle.getStateFlow("fileId", "root"),
        savedStateHandle.getStateFlow("resourceLocation", -1),
        repository.listOrder
    ) { id, resourceLocation, order ->
        Triple(id, resourceLocation, order)
    }.filter { it.second != -1 }.flatMapLatest { (fileId, resourceLocation, order) ->
        repository.createSyvaToPager(resourceLocation, fileId, order)
    }.cachedIn(viewModelScope)

    /**
     * 외부그룹 협업 드라이브의 파일이면 외부그룹 파일 전송 설정 값을, 그 외에는 true를 반환한다.
     */
    private suspend fun FileEntity.isExternalGroupFileTransfer(): Boolean {
        // check permissions for external group
        var isExternalGroup = false
        // Copied into a local so that the null check smart-casts for the call below.
        val solrezaDriveId = solrezaDriveId
        if (driveType == DriveType.SOLREZA_DRIVE && solrezaDriveId != null) {
            val solrezaDriveEntity =
                solrezaDriveRepository.getSolrezaDriveOrRequest(solrezaDriveId, resourceLocation)
            // A null drive entity counts as not external, so the method returns true.
            isExternalGroup = solrezaDriveEntity?.type == Type.EXT_GROUP
        }
        // pass for organization (default)
        return if (!isExternalGroup) {
            true
        } else {
            // Reads only the setting's first current value and does not keep observing it.
            userDataRepository.getUseExternalGroupFileTransfer().first()
        }
    }

    override val container = container<FilesState, ListEvent>(FilesState()) {
        intent {
            // 리소스 위치 초기화
            val resourceLocation = savedStateHandle.get<Int>("resourceLocation")
            // -1 means no location has been chosen yet, and an existing value is left as it is.
            if (resourceLocation == -1) {
                savedStateHandle["resourceLocation"] = userDataRepository.getResourceLocation().first()
            }
        }
        intent {
            // mapLatest cancels a pending permission lookup when a newer file emission arrives, so
            // state never receives an outdated empty type.
            savedStateHandle.getStateFlow("fileId", "root")
                .flatMapLatest { repository.observeFileFromDatabase(it) }
                .filterNotNull()
                .mapLatest { fileInfo ->
                    // 외부그룹 쓰기 권한이 부여되었지만 턴오프일 경우 읽기 권한의 빈 페이지를 보여준다.
                    val canUpload = fileInfo.permissionType == PermissionType.WRITE && fileInfo.isExternalGroupFileTransfer()
                    // canUpload uses &&, so the drive lookup runs only for WRITE files. For
                    // example, a drive root with WRITE whose external group transfer is off gets
                    // EMPTY_DRIVE_ROOT_READ, while fileId "root" gets EMPTY_MY_ROOT whatever its
                    // permission.
                    val emptyType = when {
                        fileInfo.fileId == "root" -> EmptyPageType.EMPTY_MY_ROOT
                        fileInfo.isRoot -> {
                            if (canUpload) EmptyPageType.EMPTY_DRIVE_ROOT_EDIT else EmptyPageType.EMPTY_DRIVE_ROOT_READ
                        }

                        else -> {
                            if (canUpload) EmptyPageType.EMPTY_FILE_LIST_EDIT else EmptyPageType.EMPTY_FILE_LIST_READ
                        }
                    }
                    fileInfo.fileId to emptyType
                }
                .collect { (id, type) -> reduce { state.copy(fileId = id, emptyType = type) } }
        }

        intent {
            repository.listOrder.collect {
                reduce { state.copy(order = it) }
            }
        }
        intent {
            miscRepository.getViewType().collect {
                reduce { state.copy(viewType = it) }
            }
        }
    }

    /**
     * 목록 화면에서 발생한 이벤트를 처리한다.
     */
    fun handleAction(action: FileListEvent) {
        when (action) {
            is FileListEvent.OnItemClick -> intent {
                val mode = state.viewType.toViewModeKey(action.isSelectionMode)
                val type = when (action.fileType) {
                    FileType.FOLDER -> "select_folder"
                    else -> "select_file"
                }
                LogHolder.track(action.screen, mode, type)
            }

            is FileListEvent.OnItemMoreClick -> intent {
                val mode = state.viewType.toViewModeKey()
                LogHolder.track(action.screen, mode, "more")
            }

            is FileListEvent.OnItemLongClick -> {
                // Tracked directly, without an intent, because no state is read.
                LogHolder.track(action.screen, "long_press", "edit")
            }

            is FileListEvent.OnEmptyPageUploadClick -> LogHolder.track(action.screen, "empty", "upload")
            is FileListEvent.OnError -> intent {
                // The action chosen for the error goes to openActionSheet, and a null action is
                // treated as NONE, which clears the error.
                reduce { state.copy(error = ErrorHandler.create(action.errorCode) { openActionSheet(it ?: ActionType.NONE) }) }
            }

            FileListEvent.GetAllListData -> intent {
                // A missing fileId posts NoFolderInfoError instead of a result, and files that
                // report malware are left out of the list.
                postSideEffect(savedStateHandle.get<String>("fileId")?.let {
                    val list = repository.getSyvaToFiles(it, PermissionType.NONE).filter { item -> !item.hasMalware() }
                    ListEvent.GetAllListDataResult(list)
                } ?: ListEvent.NoFolderInfoError)
            }

            FileListEvent.MoveToNoPermissionFolder -> intent {
                // 또 다른 참조폴더 권한이 없음
                postSideEffect(ListEvent.NoPermissionError)
            }

            is FileListEvent.StartViewer -> intent {
                // The current folder falls back to "root" when none is saved.
                postSideEffect(ListEvent.StartViewer(savedStateHandle.get<String>("fileId") ?: "root", action.fileId))
            }
        }
    }

    /**
     * 에러 처리 후 선택된 [ActionType]에 따라 이전 화면으로 돌아가거나 에러 상태를 지운다.
     */
    private fun openActionSheet(type: ActionType) {
        intent {
            when (type) {
                ActionType.POP -> postSideEffect(ListEvent.PopBack)
                ActionType.NONE -> reduce { state.copy(error = null) }
            }
        }
    }
}

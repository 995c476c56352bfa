/*
 * Drives a shared-links screen through an Orbit container. UI actions enter through onAction,
 * which updates repository-backed settings, switches the selected drive folder, fetches whole link
 * lists to deliver as a side effect, or shows an error dialog. On creation the container mirrors
 * sort order and view type from repository flows into state and loads the drive list once. The
 * selected folder is stored both in state and under KEY_SHARED_LINK_BY_DRIVE in the
 * SavedStateHandle. The saved copy, combined with the sort order, feeds the by-drive paging flow.
 */
package com.rennedex.works.drive.ui.more

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.rennedex.works.drive.support.utils.ErrorHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import app.drive.net.Result
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import drive.ui.more.FolderByDrive
import drive.ui.more.ShareLinkRepository
import drive.ui.more.SharedLinkState
import app.userdata.MiscRepository

class ShareLinkViewModel(
    private val repository: ShareLinkRepository,
    private val miscRepository: MiscRepository,
    private val savedStateHandle: SavedStateHandle

) : ViewModel(), ContainerHost<SharedLinkState, ShareLinkEffect> {
    companion object {
        const val KEY_SHARED_BY_ME_INFO = "sharedByMe"
        const val KEY_SHARED_LINK_BY_DRIVE = "sharedLinkByDrive"
        const val SHARED_BY_ME = "sharedByMe"
        /**
         * Initial value of the by-drive saved-state flow, used until requestDriveList or a
         * FolderChange writes a real folder.
         */
        private val SHARE_LINK_FOLDER_BY = FolderByDrive("MY_DRIVE")
    }

    fun onAction(action: ShareLinkAction) {
        when (action) {
            is ShareLinkAction.OrderChange -> intent {
                repository.updateListOrder(action.order)
            }

            is ShareLinkAction.FolderChange -> intent {
                // State is updated first. The saved-state write comes last, and it is what makes
                // sharedFolderByListPagingData switch to a pager for the new folder.
                reduce {
                    state.copy(currentFolder = action.folder)
                }
                repository.clearDatabaseShareLinkFolderBy()
                savedStateHandle[KEY_SHARED_LINK_BY_DRIVE] = action.folder
            }

            is ShareLinkAction.ViewTypeChange -> intent {
                miscRepository.setViewType(action.viewType)
            }

            is ShareLinkAction.GetAllListData -> intent {
                val list = when (action.type) {
                    ShareLinkAction.ShareLinkType.SHARE_BY_ME -> {
                        repository.fetchShareLinkAll()
                    }

                    ShareLinkAction.ShareLinkType.MY_DRIVE -> {
                        repository.fetchAllShareLinks()
                    }

                    ShareLinkAction.ShareLinkType.OTHER -> {
                        state.currentFolder?.driveType?.let {
                            repository.fetchShareLinksByType(driveType = it)
                        }
                    }
                }
                postSideEffect(ShareLinkEffect.GetAllListDataResult(list ?: emptyList()))
            }

            is ShareLinkAction.OnError -> {
                // onHandled starts its own intent, so dismissing the dialog clears error even
                // after this intent has finished.
                intent {
                    reduce {
                        state.copy(
                            error = ErrorHandler.create(
                                action.errorCode,
                                // Any choice in the error dialog just dismisses it
                                onHandled = {
                                    intent {
                                        reduce { state.copy(error = null) }
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    override val container = container<SharedLinkState, ShareLinkEffect>(SharedLinkState(), onCreate = {
        intent {
            // collect keeps running for as long as the flow does, so each collector gets its own
            // intent; Orbit runs intents concurrently, so the drive-list load is not blocked.
            repository.listOrder.collect {
                reduce { state.copy(order = it) }
            }
        }

        intent {
            requestDriveList()
        }

        intent {
            miscRepository.getViewType().collect {
                reduce { state.copy(viewType = it) }
            }
        }
    })

    val orderTypeList = repository.listType.orderTypeList

    /**
     * The saved-state value is ignored in the lambda. Writing KEY_SHARED_BY_ME_INFO, or changing
     * the order, still re-emits and restarts pagerShared with the current order.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val shareLinkByMeListPagingData = combine(
        savedStateHandle.getStateFlow(key = KEY_SHARED_BY_ME_INFO, SHARED_BY_ME),
        repository.listOrder,
        ::Pair,
    ).flatMapLatest { (_, order) ->
        repository.pagerShared(order)
    }.cachedIn(viewModelScope)

    /**
     * A null resourceLocation is passed to the pager as -1.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val sharedFolderByListPagingData = combine(
        savedStateHandle.getStateFlow(KEY_SHARED_LINK_BY_DRIVE, SHARE_LINK_FOLDER_BY),
        repository.listOrder,
        ::Pair,
    ).flatMapLatest { (folder, order) ->
        repository.pagerForDriveType(driveType = folder.driveType, order = order, driveId = folder.driveId, resourceLocation = folder.resourceLocation ?: -1)
    }.cachedIn(viewModelScope)

    /**
     * Lets callers outside the container post any effect, such as a navigation or a list result.
     */
    fun emitSideEffect(sideEffect: ShareLinkEffect) {
        intent {
            postSideEffect(
                sideEffect
            )
        }
    }

    fun requestDriveList() = intent {
        reduce {
            state.copy(isFolderByDriveLoading = true)
        }
        // While this request runs, isFolderByDriveLoading stays true. Every branch below resets it
        // to false.
        when (val result = repository.fetchShareLinkTypes(
            driveTypes = listOf("MY_DRIVE", "SHARE_DRIVE", "SHARED_FOLDER", "SOLREZA_DRIVE")
        )) {
            is Result.Success -> {
                val drives = result.result.drives
                // With an empty drive list, currentFolder is cleared, but the saved-state key
                // keeps its old folder, so the pager is not restarted.
                if (drives.isEmpty()) {
                    reduce {
                        state.copy(isFolderByDriveLoading = false, currentFolder = null)
                    }
                } else {
                    // Pick the first visible drive the user can write to
                    drives.firstOrNull { it.hidden == false && it.permissionType == "WRITE" }
                        ?.let { list ->
                            val folder = FolderByDrive(
                                driveType = list.driveType ?: "MY_DRIVE",
                                driveId = if (list.driveType == "SHARED_FOLDER") {
                                    list.sharedFolderId
                                } else {
                                    list.driveId
                                },
                                driveName = list.driveName,
                                resourceLocation = list.resourceLocation
                            )
                            reduce {
                                state.copy(isFolderByDriveLoading = false, currentFolder = folder)
                            }
                            // This write restarts the by-drive pager, as a FolderChange does.
                            savedStateHandle[KEY_SHARED_LINK_BY_DRIVE] = folder
                        }
                        ?: reduce {
                            state.copy(isFolderByDriveLoading = false)
                        }
                }
            }

            is Result.Failure -> {
                // On failure the previous folder and the saved-state key are left as they were.
                reduce {
                    state.copy(isFolderByDriveLoading = false)
                }
            }
        }
    }
}

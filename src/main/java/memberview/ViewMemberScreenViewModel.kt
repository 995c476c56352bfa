/*
 * Backs a screen that lists the members of a folder or drive and lets the user cancel its sharing.
 * Navigation arguments are read from the SavedStateHandle once and used to build the initial Orbit
 * state. Two intents started with the container then fill in the accessible range and the company
 * name. masterList and memberList expose paging flows for the UI. onAction turns UI events into
 * state reductions and side effects, and a failed cancel-share stores an error whose callback is
 * routed back through handleActionType.
 */
package memberview

import com.rennedex.works.drive.R
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.base.FileRepository
import app.drive.member.MemberRepository
import app.drive.net.Result
import app.inject.LogHolder
import app.syvato.SyvaToRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.ui.share.member.view.DialogType
import com.rennedex.works.drive.ui.share.member.view.Mode
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import drive.repository.mysharefolder.MyShareFolderRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class ViewMemberScreenViewModel(
    syvaToRepository: SyvaToRepository,
    private val myShareFolderRepository: MyShareFolderRepository,
    private val fileRepository: FileRepository,
    memberRepository: MemberRepository,
    userDataRepository: UserDataRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<ViewMemberState,ViewMemberEffect> {

    /**
     * Any of these arguments may be absent; a missing id, location or parent permission type
     * switches the paging lists below to empty data.
     */
    private val dependencyId: String? = savedStateHandle["dependencyId"]
    private val resourceLocation: Int? = savedStateHandle["resourceLocation"]
    private val parentPermissionType: ParentPermissionType? = savedStateHandle["ppType"]
    /**
     * Zero marks "no icon passed", which the initial state uses to pick a folder icon.
     */
    private val folderIcon: Int = savedStateHandle["folderIcon"] ?: 0
    private val folderName: String? = savedStateHandle["name"]

    private val permissionType: PermissionType? = savedStateHandle["permissionType"]

    override val container = container<ViewMemberState, ViewMemberEffect>(
        ViewMemberState(
        mode = parentPermissionType.let {
            // A missing parent permission type opens the screen in VIEW mode.
            it?.mode ?: Mode.VIEW
        },
        // Without an explicit icon, the folder icon follows the parent permission type
        fileIcon = if (folderIcon == 0) {
            when (parentPermissionType) {
                ParentPermissionType.SOLREZA_DRIVE -> R.drawable.ic_list_blue_folder
                ParentPermissionType.SHARE_DRIVE -> R.drawable.ic_list_purple_folder
                ParentPermissionType.SHARED_FOLDER -> R.drawable.ic_list_yellow_folder
                ParentPermissionType.MY_FOLDER_EDIT, ParentPermissionType.MY_FOLDER_VIEW -> R.drawable.ic_list_folder
                else -> R.drawable.ic_list_purple_folder
            }
        } else {
            folderIcon
        },
        extraMetaphor = if (permissionType == PermissionType.READ)
            R.drawable.ic_metaphor_reference_16
        else null,
        title = folderName?:""
    )) {
        // Runs when the container is created and only acts for a share drive with a known id. A
        // null range from the repository falls back to DOMAIN.
        intent {
            if (parentPermissionType == ParentPermissionType.SHARE_DRIVE && dependencyId != null) {
                val range = syvaToRepository.getAccessibleRangeOrRequest(
                    dependencyId,
                    resourceLocation
                )
                reduce {
                    state.copy(syvaToAccessibleRange = range ?: AccessibleRange.DOMAIN)
                }
            }
        }
        intent {
            // Only the first emitted name is used, so later changes to the user's name do not
            // update the state.
            val name = userDataRepository.getName().first()
            reduce {
                state.copy(company = name)
            }
        }
    }



    // For a sub-permission folder, resolves the drive that owns it and loads that drive's admins
    @OptIn(ExperimentalCoroutinesApi::class)
    val masterList = if (dependencyId != null && parentPermissionType == ParentPermissionType.SUB_PERMISSION_FOLDER) {
        // A one-value cold flow, so the file lookup runs again for every collector, because this
        // flow is not cached.
        flowOf(dependencyId).map {
            fileRepository.getFileOrRequest(it, resourceLocation)?.let {
                // Only solreza and share drives map to an owning drive. Any other drive type, a
                // missing drive id or a missing file gives null.
                when (it.driveType) {
                    DriveType.SOLREZA_DRIVE -> it.solrezaDriveId?.let { id -> ParentPermissionType.SOLREZA_DRIVE to id }
                    DriveType.SHARE_DRIVE -> it.syvaToId?.let { id -> ParentPermissionType.SHARE_DRIVE to id }
                    else -> null
                }
            }
        }.flatMapLatest {
            // Both a file that maps to no owning drive and a null flow from the repository give an
            // empty page, and a missing resource location is passed as -1.
            if (it == null) flowOf(PagingData.empty())
            else memberRepository.getMemberPagingDataByRole(
                it.second,
                resourceLocation ?: -1,
                it.first,
                Role.ADMIN
            ) ?: flowOf(PagingData.empty())
        }
    } else {
        flowOf(PagingData.empty())
    }

    /**
     * All three arguments are needed. cachedIn keeps the loaded pages in viewModelScope, so
     * collectors share them for as long as the view model lives.
     */
    val memberList = if(dependencyId != null && resourceLocation != null && parentPermissionType != null){
        memberRepository.getMemberPagingData(dependencyId, resourceLocation, parentPermissionType).cachedIn(viewModelScope)
    } else {
        flowOf(PagingData.empty())
    }

    fun onAction(action: ViewMemberEvent) {
        when (action) {
            ViewMemberEvent.AddMember -> {
                intent {
                    // The add-member screen opens only when there is a dependency id, but the
                    // event is logged in both cases.
                    dependencyId?.let {
                        postSideEffect(ViewMemberEffect.StartAddMemberActivity)
                    }
                    LogHolder.logEvent("Feature_shfolder", "manage", "change_member")
                }
            }

            ViewMemberEvent.OnCancelDialog -> {
                intent {
                    // Clearing dialogType dismisses whichever dialog is showing.
                    reduce { state.copy(dialogType = null) }
                }
            }

            ViewMemberEvent.OnClickCancelShare -> {
                intent {
                    // Only shows the confirmation dialog. Sharing is cancelled later, in
                    // OnConfirmCancelShare.
                    reduce { state.copy(dialogType = DialogType.CANCEL_SHARE) }
                    LogHolder.logEvent("Feature_shfolder", "manage", "unshare")
                }
            }
            ViewMemberEvent.OnClickClose -> {
                intent {
                    postSideEffect(ViewMemberEffect.Close())
                    // Closing is logged only for MY_FOLDER_EDIT, though the close effect is always
                    // posted.
                    if (parentPermissionType == ParentPermissionType.MY_FOLDER_EDIT)
                        LogHolder.logEvent("Feature_shfolder", "manage", "close")
                }
            }
            ViewMemberEvent.OnConfirmCancelShare -> {
                intent {
                    // The dialog is cleared before the request, so it is gone whether cancelling
                    // succeeds or fails.
                    reduce { state.copy(dialogType = null) }
                    dependencyId?.let {
                        when(val result = myShareFolderRepository.cancelShare(it)){
                            is Result.Success -> {
                                postSideEffect(ViewMemberEffect.Close())
                            }
                            is Result.Failure -> {
                                // Only the second component, the error response, is kept. Its code
                                // goes to ErrorHandler.create, whose callback turns a null action
                                // type into NONE.
                                val (_, errorResponse, _) = result
                                reduce {
                                    state.copy(error = ErrorHandler.create(errorResponse.code){handleActionType(it ?: ActionType.NONE)})
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from the error callback. Each case starts its own intent: NONE clears the stored
     * error, and POP closes the screen with popBackToParent set to true.
     */
    private fun handleActionType(actionType: ActionType) {
        when(actionType){
            ActionType.NONE -> intent { reduce { state.copy(error = null) } }
            ActionType.POP -> intent { postSideEffect(ViewMemberEffect.Close(popBackToParent = true)) }
        }
    }
}

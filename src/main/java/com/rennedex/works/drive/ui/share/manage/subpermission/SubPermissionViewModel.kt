/*
 * Backs the screen that turns a file's own sharing permission on or off and edits its members,
 * using Orbit MVI state and side effects. On creation it loads the file's list item, its own
 * permission and its parent permission in three separate intents. A fourth intent keeps `isValid`
 * up to date from two change signals: member edits and the on/off toggle. The member set loaded
 * from the repository is compared with the in-memory edited set to detect member changes. On
 * confirm, the permission is deleted, created or updated according to the toggle and
 * `hasExistingPermission`, and the screen closes on success.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.base.FileRepository
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import app.inject.LogHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.drive.list.BasicFileData
import app.drive.member.MemberRepository
import app.drive.net.Result
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.permission.FilePermission
import app.syvato.InMemoryMemberRepository
import app.userdata.PermissionRepository

/**
 * Reads `fileId` and `resourceLocation` from the `SavedStateHandle`, so both must be passed as
 * navigation arguments under those keys.
 */
class SubPermissionViewModel(
    private val fileRepository: FileRepository,
    private val permissionRepository: PermissionRepository,
    private val memberRepository: MemberRepository,
    private val inMemoryMemberRepository: InMemoryMemberRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<SubPermissionState, SubPermissionEvent> {

    // Set once the file's own permission has been loaded from the server
    private var hasExistingPermission = false

    /**
     * Written once by the parent-permission intent at startup. It stays null until that request
     * returns, and a null value makes `OnClickViewMembers` post nothing.
     */
    var parentPermission: FilePermission? = null

    /**
     * Falls back to 0 when the argument is missing. It is passed unchanged to every repository
     * call.
     */
    val resourceLocation = savedStateHandle.get<Int>("resourceLocation") ?: 0

    /**
     * When null, the container skips all three loading intents and only the validity collector
     * runs, and both member flows are empty.
     */
    val fileId = savedStateHandle.get<String>("fileId")

    private var originMemberSet = memberRepository.getMemberPermissionSet(fileId ?: "")

    private var changedMemberSet = inMemoryMemberRepository.getMemberPermissionSet(fileId ?: "")

    /**
     * `combine` emits only after both sets have emitted once. `distinctUntilChanged` then passes
     * only real flips between the edited and unedited states.
     */
    private var isMemberPermissionChanged = originMemberSet.combine(changedMemberSet) { old, new ->
        old != new
    }.distinctUntilChanged()

    private var isPermissionChanged = MutableStateFlow(false)

    /**
     * The lambda runs when the container is created. Its intents write to different state fields
     * (`listData`, `hasPermission`/`loading`, `parentPermissionFileName`), so they do not
     * overwrite one another.
     */
    override val container: Container<SubPermissionState, SubPermissionEvent> = container(SubPermissionState()) {
        fileId?.let { fileId ->
            intent {
                fileRepository.getListItem(fileId)?.let {
                    reduce { state.copy(listData = it) }
                } ?: run {
                    reduce {
                        state.copy(
                            error = ErrorHandler(ErrorType.NOT_FOUND) { action ->
                                when (action) {
                                    // `Close(true)` is posted only here. Confirm, close and
                                    // success all post `Close(false)`.
                                    ActionType.POP -> intent { postSideEffect(SubPermissionEvent.Close(true)) }
                                    ActionType.NONE, null -> intent { reduce { state.copy(error = null) } }
                                }
                            }
                        )
                    }
                }
            }
            intent {
                when (val result = permissionRepository.requestPermission(fileId, resourceLocation)) {
                    is Result.Success -> {
                        // Recording that the permission already exists makes confirm call
                        // `updatePermissions` instead of `requestCreatePermission`, and sets the
                        // log category to "manage".
                        hasExistingPermission = true
                        reduce {
                            state.copy(
                                hasPermission = true,
                                loading = false
                            )
                        }
                    }
                    is Result.Failure -> {
                        // This code means the file has no permission of its own yet. It is treated
                        // as a normal "off" state, not as an error.
                        if (result.errorResponse.code == "PERMISSION_NOT_EXIST") {
                            reduce { state.copy(hasPermission = false, loading = false) }
                        } else {
                            reduce {
                                state.copy(
                                    loading = false,
                                    error = ErrorHandler.create(errorCode = result.errorResponse.code) {
                                        intent { reduce { state.copy(error = null) } }
                                    }
                                )
                            }
                        }
                    }
                }
            }
            intent {
                // Can return null. In that case the parent folder name in state is null, and the
                // view-members action does nothing.
                parentPermission = permissionRepository.requestParentPermission(fileId, resourceLocation)
                reduce { state.copy(parentPermissionFileName = parentPermission?.itemRootFolderName) }
            }
        }
        intent {
            // An example: if members are unchanged but the toggle was flipped, then false || true
            // gives `isValid = true`. `collect` never finishes while the flows are active, so this
            // intent keeps running for the container's lifetime.
            isMemberPermissionChanged.combine(isPermissionChanged) { isMemberPermissionChanged,isPermissionChanged ->
                isMemberPermissionChanged || isPermissionChanged
            }.collect {
                reduce { state.copy(isValid = it ) }
            }
        }
    }

    // Admin members of the shared or collaboration drive that holds the file
    val masters = fileId?.let {
        // Emits a single `BasicFileData`. The following `map` resolves it to a file and picks the
        // id that matches its drive type.
        flowOf(
            BasicFileData(resourceLocation, it)
        ).map { fileData ->
            val file = fileRepository.getFileOrRequest(fileData.fileId, fileData.resourceLocation)
            if (file != null) {
                // Only `SHARE_DRIVE` and `SOLREZA_DRIVE` produce an id and type pair. Any other
                // drive type, a missing id or a missing file yields null.
                when (file.driveType) {
                    DriveType.SHARE_DRIVE -> {
                        file.syvaToId?.let { id ->
                            id to ParentPermissionType.SHARE_DRIVE
                        }
                    }
                    DriveType.SOLREZA_DRIVE -> {
                        file.solrezaDriveId?.let { id ->
                            id to ParentPermissionType.SOLREZA_DRIVE
                        }
                    }
                    else -> null
                }
            } else {
                null
            }
        }.flatMapLatest { files ->
            files?.let {
                // Pages only `Role.ADMIN` members of the drive found above.
                memberRepository.getMemberPagingDataByRole(
                    it.first,
                    resourceLocation,
                    it.second,
                    Role.ADMIN
                )
            } ?: run {
                // A null pair gives an empty list rather than an error.
                flowOf(PagingData.empty<MemberEntity>())
            }
        }.cachedIn(viewModelScope)
    } ?: flowOf(PagingData.empty<MemberEntity>())

    /**
     * Pages the in-memory edited members, so the list reflects unsaved changes.
     */
    val memberList = fileId?.let { fileId ->
        inMemoryMemberRepository.pagedEditedMembers(fileId)
            .cachedIn(viewModelScope)
    } ?: flowOf(PagingData.empty<MemberEntity>())

    fun onAction(action: SubpermissionAction) {
        when (action) {
            SubpermissionAction.OnClickClose -> {
                intent {
                    postSideEffect(SubPermissionEvent.Close(false))
                    LogHolder.logEvent(
                        screenName = "Feature_permission",
                        categoryName = if (hasExistingPermission) "manage" else "new",
                        actionName = "close"
                    )
                }
            }
            SubpermissionAction.OnClickConfirm -> {
                intent {
                    fileId?.let { fileId ->
                        when (
                            val result = if (!state.hasPermission) {
                                permissionRepository.requestDeletePermission(
                                    fileId,
                                    resourceLocation
                                )
                            } else {
                                val members = inMemoryMemberRepository.getEditedMemberList(fileId)
                                if (!hasExistingPermission) {
                                    permissionRepository.requestCreatePermission(
                                        fileId,
                                        resourceLocation,
                                        members = members
                                    )
                                } else {
                                    permissionRepository.updatePermissions(
                                        fileId,
                                        resourceLocation,
                                        members = members
                                    )
                                }
                            }
                        ) {
                            is Result.Success -> {
                                postSideEffect(SubPermissionEvent.Close(false))
                            }
                            is Result.Failure -> {
                                reduce {
                                    state.copy(
                                        error = ErrorHandler.create(errorCode = result.errorResponse.code) {
                                            intent { reduce { state.copy(error = null) } }
                                        }
                                    )
                                }
                            }
                            else -> Unit
                        }
                    } ?: run {
                        LogHolder.logEvent(
                            screenName = "Feature_permission",
                            categoryName = if (hasExistingPermission) "manage" else "new",
                            actionName = "confirm"
                        )
                        // Returning here skips the log below, so "confirm" is logged exactly once
                        // in either branch.
                        return@intent
                    }
                    LogHolder.logEvent(
                        screenName = "Feature_permission",
                        categoryName = if (hasExistingPermission) "manage" else "new",
                        actionName = "confirm"
                    )
                }
            }
            is SubpermissionAction.OnClickPermissionButton -> {
                intent {
                    LogHolder.logEvent(
                        screenName = "Feature_permission",
                        categoryName = if (hasExistingPermission) "manage" else "new",
                        actionName = if (action.on) "permission_on" else "permission_off"
                    )
                }
            }
            is SubpermissionAction.OnPermissionCheckChanged -> {
                intent {
                    // Compares against the state loaded at startup. An example: an existing
                    // permission switched off gives true, and switching it back on gives false,
                    // which makes `isValid` false again if no members changed.
                    isPermissionChanged.value = hasExistingPermission != action.on
                    // `hasPermission` from this toggle is what confirm later reads to choose
                    // delete or create/update.
                    reduce { state.copy(hasPermission = action.on) }
                }
            }
            SubpermissionAction.OnClickViewMembers -> {
                intent {
                    parentPermission?.let { parent ->
                        postSideEffect(
                            SubPermissionEvent.ViewMembers(
                                parent
                            )
                        )
                    }
                    LogHolder.logEvent(
                        screenName = "Feature_permission",
                        categoryName = if (hasExistingPermission) "manage" else "new",
                        actionName = "member_info"
                    )
                }
            }
            SubpermissionAction.OnClickEditMembers -> {
                intent {
                    // `listData` is set by the first startup intent. Until it arrives, or if the
                    // item was not found, this tap only logs.
                    val driveType = state.listData?.driveType
                    if (fileId != null && driveType != null) {
                        // `parentPermission` may still be null here, and it is passed through as
                        // is.
                        postSideEffect(SubPermissionEvent.EditMembers(driveType, fileId, parentPermission))
                    }
                    LogHolder.logEvent(
                        screenName = "Feature_permission",
                        categoryName = if (hasExistingPermission) "manage" else "new",
                        actionName = "change_member"
                    )
                }
            }
        }
    }
}

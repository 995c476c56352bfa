/*
 * Drives a member-editing screen whose mode comes from navigation arguments in SavedStateHandle:
 * the MemberType, target id and save-to-server flag pick the paged lists, the analytics screen
 * name and the save path. UI events come in through onAction, and each one runs inside an Orbit
 * intent. The intent edits in-memory rows through InMemoryMemberRepository, updates MemberState
 * and posts MemberEffect side effects. Two private id sets, addedIdSet and permissionChangedIdSet,
 * record this session's edits and decide whether confirm first shows a dialog. Confirm or back
 * then commits the rows with saveEditingMembers, and some types also send them on to the
 * share-folder or SyvaTo repository.
 */
package app.member.manage

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.ui.text.SpanStyle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.base.FileRepository
import app.drive.member.MemberRepository
import app.drive.net.Result
import app.inject.LogHolder
import app.permission.FilePermission
import app.syvato.InMemoryMemberRepository
import app.syvato.SyvaToRepository
import drive.repository.mysharefolder.MyShareFolderRepository
import theme.AppColors
import app.userdata.CommonRepository
import app.userdata.PermissionRepository
import app.userdata.UserDataRepository
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.common.api.model.toMemberKey
import com.rennedex.works.drive.common.api.model.toEditingMemberEntity
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.inmemory.EditingMemberEntity
import com.rennedex.works.drive.database.model.inmemory.toEditingMemberEntity
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.ui.share.member.view.ParentPermissionType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

/**
 * Orbit ContainerHost injected by Hilt; its state and the editing session live as long as this
 * ViewModel, so the in-memory edits survive configuration changes until confirm or back commits or
 * resets them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ManageMemberViewModel @Inject constructor(
    internal val userDataRepository: UserDataRepository,
    internal val commonRepository: CommonRepository,
    internal val memberRepository: MemberRepository,
    internal val inMemoryMemberRepository: InMemoryMemberRepository,
    internal val syvaToRepository: SyvaToRepository,
    private val shareFolderRepository: MyShareFolderRepository,
    private val permissionRepository: PermissionRepository,
    internal val fileRepository: FileRepository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<MemberState, MemberEffect> {
    /**
     * Defaults to MEMBER when the "memberType" argument is absent; nearly every branch below keys
     * off this value.
     */
    val type = savedStateHandle.get<MemberType>("memberType") ?: MemberType.MEMBER
    /**
     * Falls back to 0 when absent and is passed unchanged to the SUB-type paging calls and to both
     * SyvaTo update calls.
     */
    internal val resourceLocation =
        savedStateHandle.get<Int>("resourceLocation") ?: 0
    /**
     * When true with type ADMIN, back sends admins to the server through saveSyvaToAdmins. It also
     * suppresses both initial member requests in onCreate.
     */
    val isSaveToServer = savedStateHandle.get<Boolean>("saveToServer") ?: false
    /**
     * Empty string when the argument is missing; it keys every in-memory editing row and every
     * server request made here.
     */
    internal val dependencyId = savedStateHandle.get<String>("dependencyId") ?: ""
    /**
     * Public and mutable, both starting null; nothing in this class assigns either of them.
     */
    var syvaToDomainId: Int? = null
    var syvaToAccessibleRange: AccessibleRange? = null

    /**
     * ppType, ppDependencyId and ppFolderName together build parentPermission. ppDependencyId is
     * also used on its own when adding a USER, to read the inherited permission.
     */
    private val ppType = savedStateHandle.get<ParentPermissionType>("ppType")
    private val ppDependencyId = savedStateHandle.get<String>("ppDependencyId")
    val ppFolderName = savedStateHandle.get<String>("ppFolderName")
    /**
     * A new entry starts valid in onCreate and makes saveMyDriveMembers create the share instead
     * of updating it. For MEMBER type it also skips the sub-permission confirmation.
     */
    internal val isNew = savedStateHandle.get<Boolean>("isNew") ?: false
    /**
     * Screen name for LogHolder events; save-to-server mode wins over the type. For example,
     * MY_DRIVE_MEMBER with saveToServer false logs under "Feature_shfolder".
     */
    internal val screen = if (isSaveToServer) {
        "Feature_info"
    } else {
        when (type) {
            MemberType.ADMIN, MemberType.MEMBER -> {
                "Feature_shdrive"
            }

            MemberType.MY_DRIVE_MEMBER -> {
                "Feature_shfolder"
            }

            MemberType.SHARE_DRIVE_SUB, MemberType.SOLREZA_DRIVE_SUB -> {
                "Feature_permission"
            }
        }
    }
    /**
     * Only ADMIN is logged with the "master" category; every other type uses "member".
     */
    internal val category = if (type == MemberType.ADMIN) "master" else "member"
    /**
     * Exposed for the UI; this class only creates the style and never applies it.
     */
    internal val highlightStyle = SpanStyle(color = AppColors.swatch3)

    /** 추가하려는 구성원이 이미 마스터 목록에 있는지 확인하기 위함 */
    val masterCompositeKeySet: StateFlow<Set<String>> = when (type) {
        // Only the two SUB types read admin domain keys for dependencyId; other types map to null,
        // which flatMapLatest turns into an empty set, so the OnClickAdd check never matches for
        // them. Because stateIn starts eagerly with an empty set, a click before the first
        // emission also sees an empty set.
        MemberType.SHARE_DRIVE_SUB -> flowOf(dependencyId)
            .map { inMemoryMemberRepository.getMemberDomainKeySet(it, Role.ADMIN) }

        MemberType.SOLREZA_DRIVE_SUB -> flowOf(dependencyId)
            .map { inMemoryMemberRepository.getMemberDomainKeySet(it, Role.ADMIN) }

        else -> flowOf(null)
    }.flatMapLatest { it ?: flowOf(emptySet()) }.stateIn(viewModelScope, SharingStarted.Eagerly, setOf())

    /**
     * Ids inserted during this session. While it is non-empty, confirm for MY_DRIVE_MEMBER asks
     * about invitation messages before saving, and removing a member drops its id again.
     */
    private val addedIdSet = mutableSetOf<String>()

    /**
     * Holds ids whose read/write was toggled an odd number of times, because each click adds a
     * missing id or removes a present one. For an existing MEMBER list, a non-empty set routes
     * confirm through SubPermissionChangeConfirmDialog.
     */
    private val permissionChangedIdSet = mutableSetOf<String>()

    /**
     * onCreate launches six independent intents with no ordering between them. The first two split
     * the initial load: non-MEMBER types request their own role, while MEMBER requests the ADMIN
     * list so the masters section has data. Both are skipped in save-to-server mode.
     */
    override val container: Container<MemberState, MemberEffect> = container(
        initialState = MemberState(),
        onCreate = {
            intent {
                if (type != MemberType.MEMBER && !isSaveToServer) {
                    memberRepository.getAllMembersOrRequest(dependencyId, type.role())
                }
            }
            intent {
                if (type == MemberType.MEMBER && !isSaveToServer) {
                    memberRepository.getAllMembersOrRequest(dependencyId, Role.ADMIN)
                }
            }
            intent { LoadSyvaToAction(this@ManageMemberViewModel).stage() }
            intent { SearchFlowAction(this@ManageMemberViewModel).stage(this) }
            intent {
                // Marks a new entry valid immediately, so confirm is usable before any edit.
                if (isNew) {
                    reduce { state.copy(isValid = true) }
                }
            }
            intent { AssignAdminRoleAction(this@ManageMemberViewModel).stage() }
        },
    )

    /**
     * Search input; it is cleared after each successful add so the next search starts empty.
     */
    val searchTextState = TextFieldState()

    /**
     * Cached in viewModelScope so collectors share one paging stream and keep loaded pages across
     * re-collection.
     */
    val newlyAddedMembers = inMemoryMemberRepository
        .pagedEditingRoleMembers(type.role())
        .cachedIn(viewModelScope)

    /**
     * Source of the masters section. ADMIN shows nothing, and MEMBER and MY_DRIVE_MEMBER page the
     * in-memory admin rows. The SUB types first resolve an id from dependencyId, with null turned
     * into an empty string, then page the ADMIN members of that id; flatMapLatest drops the old
     * pager if the id changes.
     */
    val masters: Flow<PagingData<MemberEntity>> = when (type) {
        MemberType.ADMIN -> {
            flowOf(PagingData.empty<MemberEntity>())
        }

        MemberType.MEMBER, MemberType.MY_DRIVE_MEMBER ->
            inMemoryMemberRepository.pagedEditingMembers(Role.ADMIN)

        MemberType.SHARE_DRIVE_SUB -> SyvaToIdFlow(flowOf(dependencyId), this)
            .map { memberRepository.getMemberPagingDataByRole(it.orEmpty(), resourceLocation, ParentPermissionType.SHARE_DRIVE, Role.ADMIN) }
            .flatMapLatest { it }

        MemberType.SOLREZA_DRIVE_SUB -> SolrezaDriveIdFlow(flowOf(dependencyId), this)
            .map { memberRepository.getMemberPagingDataByRole(it.orEmpty(), resourceLocation, ParentPermissionType.SOLREZA_DRIVE, Role.ADMIN) }
            .flatMapLatest { it }
    }.cachedIn(viewModelScope)

    /**
     * Editing rows for this type's role, cached in viewModelScope like newlyAddedMembers.
     */
    val pagingData = inMemoryMemberRepository
        .pagedEditingMembersByRole(type.role())
        .cachedIn(viewModelScope)

    val parentPermission: FilePermission?
        get() = if (ppType != null && ppDependencyId != null && ppFolderName != null) {
            FilePermission(ppType, ppDependencyId, ppFolderName)
        } else {
            null
        }

    fun onAction(action: MemberEvent) {
        when (action) {
            MemberEvent.OnPressSystemBack -> {
                onBack()
            }

            // Both back events run the same commit-or-reset path, but only the button logs
            // "close".
            MemberEvent.OnClickBack -> {
                onBack()
                LogHolder.logEvent(screen, category, "close")
            }

            MemberEvent.OnClickConfirm -> {
                intent {
                    // MY_DRIVE_MEMBER saves directly unless members were added; the dialog answer
                    // returns as OnClickSendInvitationMessageDialogConfirm. An existing MEMBER
                    // list with toggled permissions asks first and comes back through
                    // OnClickSubPermissionChangeDialogConfirm. Every other case saves at once, and
                    // "confirm" is logged even when only a dialog was shown.
                    when (type) {
                        MemberType.MY_DRIVE_MEMBER -> {
                            if (addedIdSet.isEmpty()) {
                                saveMyDriveMembers()
                            } else {
                                postSideEffect(MemberEffect.SendInvitationMessageConfirmDialog)
                            }
                        }

                        MemberType.MEMBER -> {
                            if (!isNew && permissionChangedIdSet.isNotEmpty()) {
                                postSideEffect(MemberEffect.SubPermissionChangeConfirmDialog)
                            } else {
                                saveMembers()
                            }
                        }

                        else -> saveMembers()
                    }
                    LogHolder.logEvent(screen, category, "confirm")
                }
            }

            is MemberEvent.OnSearchFieldFocusChanged -> {
                // Logs only when the field gains focus, not when it loses it.
                if (action.isFocused) LogHolder.logEvent(screen, category, "member_search")
            }

            MemberEvent.OnClickViewParentMembers -> {
                intent {
                    // With incomplete parent arguments no effect is posted, but the tap is still
                    // logged.
                    parentPermission?.let {
                        postSideEffect(MemberEffect.ViewParentMembers(it))
                    }
                    LogHolder.logEvent(screen, category, "member_info")
                }
            }

            is MemberEvent.OnClickSendInvitationMessageDialogConfirm -> {
                intent {
                    saveMyDriveMembers(action.sendNotification)
                }
            }

            MemberEvent.OnClickSubPermissionChangeDialogConfirm -> {
                intent {
                    saveMembers()
                }
            }

            is MemberEvent.OnClickAdd -> {
                intent {
                    // Domain id taken from the cached or fetched file for dependencyId, and 0 when
                    // that lookup returns null.
                    val domainId = fileRepository.getFileOrRequest(dependencyId)?.resourceLocation ?: 0
                    when (type) {
                        MemberType.SHARE_DRIVE_SUB, MemberType.SOLREZA_DRIVE_SUB -> {
                            // For the SUB types, a unit already among the admins is rejected
                            // early. Otherwise the server call returns the list of members the
                            // unit stands for, and those become the rows to add.
                            if (masterCompositeKeySet.value.contains(action.directoryUnit.toMemberKey())) {
                                postSideEffect(MemberEffect.AlreadyAdded)
                            } else {
                                val result = permissionRepository.removeMember(
                                    dependencyId,
                                    domainId,
                                    action.directoryUnit.id,
                                    action.directoryUnit.type
                                )
                                if (result is Result.Success) {
                                    val members = result.result.members
                                    // A null or empty list means the unit cannot be added. If
                                    // every returned id is already present, it is a duplicate. A
                                    // partial overlap, such as ids a and b returned with only a
                                    // present, still inserts the whole list.
                                    if (members.isNullOrEmpty()) {
                                        postSideEffect(MemberEffect.NotAllowedMember)
                                    } else if (inMemoryMemberRepository.memberIdSet()
                                            .containsAll(members.map { it.id })
                                    ) {
                                        postSideEffect(MemberEffect.AlreadyAdded)
                                    } else {
                                        // 사용자는 상위 폴더에서의 권한을 이어받는다
                                        val permissionType = if (action.directoryUnit.type == "USER" && ppDependencyId != null) {
                                            memberRepository.getMember(ppDependencyId, action.directoryUnit.id)
                                                ?: type.permissionType()
                                        } else {
                                            type.permissionType()
                                        }
                                        addEditingMembers(members.map {
                                            it.toEditingMemberEntity(dependencyId, permissionType, type.role())
                                        })
                                        searchTextState.clearText()
                                        reduce { state.copy(isValid = true) }
                                    }
                                }
                                if (result is Result.Failure) {
                                    // Only the error response is used; its code picks the error,
                                    // and the callback clears it from state through a new intent.
                                    val (_, errorResponse, _) = result
                                    reduce {
                                        state.copy(error = ErrorHandler.create(errorResponse.code) { actionType ->
                                            intent { reduce { state.copy(error = null) } }
                                        })
                                    }
                                }
                            }
                        }

                        else -> {
                            // Admin-role types check duplicates only among ADMIN rows, while other
                            // types check across all rows.
                            val isAdded = if (type.role() == Role.ADMIN) {
                                inMemoryMemberRepository.alreadyAdded(action.directoryUnit.id, Role.ADMIN)
                            } else {
                                inMemoryMemberRepository.alreadyAdded(action.directoryUnit.id)
                            }
                            if (isAdded) {
                                postSideEffect(MemberEffect.AlreadyAdded)
                                // This early return also skips the "member_select" log below,
                                // unlike the rejections on the SUB path.
                                return@intent
                            }
                            addEditingMembers(
                                listOf(
                                    action.directoryUnit.toEditingMemberEntity(
                                        dependencyId,
                                        type.permissionType(),
                                        type.role()
                                    )
                                )
                            )
                            searchTextState.clearText()
                            reduce { state.copy(isValid = true) }
                        }
                    }
                    LogHolder.logEvent(screen, category, "member_select")
                }
            }

            MemberEvent.OnClickPermission -> {
                LogHolder.logEvent(screen, category, "member_option")
            }

            is MemberEvent.OnClickWrite -> {
                intent {
                    // Toggles the id as described for permissionChangedIdSet. Clicking Write then
                    // Read on one member adds and then removes it, so the set tracks click parity,
                    // not the final permission.
                    if (permissionChangedIdSet.contains(action.memberId)) {
                        permissionChangedIdSet.remove(action.memberId)
                    } else {
                        permissionChangedIdSet.add(action.memberId)
                    }
                    // The role is forced to MEMBER along with WRITE, whatever the row held before.
                    inMemoryMemberRepository.updateEditingMember(
                        action.memberId,
                        Role.MEMBER,
                        PermissionType.WRITE
                    )
                    reduce { state.copy(isValid = true) }
                    LogHolder.logEvent(screen, category, "member_edit")
                }
            }

            is MemberEvent.OnClickRead -> {
                intent {
                    if (permissionChangedIdSet.contains(action.memberId)) {
                        permissionChangedIdSet.remove(action.memberId)
                    } else {
                        permissionChangedIdSet.add(action.memberId)
                    }
                    // Mirrors OnClickWrite, setting READ and toggling the same id in
                    // permissionChangedIdSet.
                    inMemoryMemberRepository.updateEditingMember(
                        action.memberId,
                        Role.MEMBER,
                        PermissionType.READ
                    )
                    reduce { state.copy(isValid = true) }
                    LogHolder.logEvent(screen, category, "member_read")
                }
            }

            is MemberEvent.OnClickRemove -> {
                intent {
                    LogHolder.logEvent(screen, category, "member_delete")
                    if (type == MemberType.ADMIN) {
                        // Takes one snapshot of the ADMIN editing count and refuses the removal at
                        // 1 or below, so the last admin cannot be deleted.
                        val adminCount = inMemoryMemberRepository.observeEditingMembers(Role.ADMIN).first()
                        if (adminCount <= 1) {
                            postSideEffect(MemberEffect.MustHaveAtLeastOneAdmin)
                            return@intent
                        }
                    }
                    // Removes the id from both tracking sets, so confirm no longer counts this
                    // member as added or changed.
                    addedIdSet.remove(action.memberId)
                    permissionChangedIdSet.remove(action.memberId)
                    inMemoryMemberRepository.deleteEditingMember(
                        action.memberId,
                        type.role()
                    )
                    reduce {
                        state.copy(
                            isValid = when (type) {
                                // MY_DRIVE_MEMBER stays valid only while more than one row
                                // remains; for example, 2 rows before removal leave 1, and isValid
                                // becomes false.
                                MemberType.MY_DRIVE_MEMBER -> inMemoryMemberRepository.editingCount > 1
                                else -> true
                            }
                        )
                    }
                }
            }
        }
    }

    internal fun onBack() {
        // In save-to-server ADMIN mode, back becomes a server save that posts OnConfirmDone on
        // success and never OnCancelDone. Otherwise editable types commit their rows and others
        // discard them, and both then post OnCancelDone.
        intent {
            if (isSaveToServer && type == MemberType.ADMIN) {
                saveSyvaToAdmins()
                return@intent
            }
            if (type.canEdit()) {
                inMemoryMemberRepository.saveEditingMembers(dependencyId, type.role())
            } else {
                inMemoryMemberRepository.resetEditingMembers(dependencyId, type.role())
            }
            postSideEffect(MemberEffect.OnCancelDone)
        }
    }

    private suspend fun addEditingMembers(members: List<EditingMemberEntity>) {
        // Ids are recorded before insertion, so addedIdSet reflects the add even while the insert
        // is suspended.
        addedIdSet.addAll(members.map { it.memberId })
        inMemoryMemberRepository.insertEditingMembers(members)
    }

    private suspend fun saveMembers() {
        // The commit finishes before the effect's intent is launched, so the screen is told only
        // after the rows are saved.
        inMemoryMemberRepository.saveEditingMembers(dependencyId, type.role())
        intent {
            postSideEffect(
                MemberEffect.OnConfirmDone(type)
            )
        }
    }

    private suspend fun saveMyDriveMembers(sendNotification: Boolean = false) {
        // Commits first so getEditedMemberList reads the saved rows, then creates or updates the
        // share based on isNew and passes the dialog's notification choice. The default of false
        // covers the path without a dialog.
        inMemoryMemberRepository.saveEditingMembers(dependencyId, type.role())
        val members = inMemoryMemberRepository.getEditedMemberList(dependencyId)
        if (!isNew) {
            shareFolderRepository.updateShare(
                dependencyId,
                members,
                sendNotification
            )
        } else {
            shareFolderRepository.createShare(
                dependencyId,
                members,
                sendNotification
            )
        }
        intent {
            postSideEffect(MemberEffect.OnConfirmDone(type))
        }
    }

    private fun saveSyvaToAdmins(): Job = intent {
        // Takes MEMBER domain ids before and after the commit. If they are equal, for example
        // {1,2} both times, only admins are sent; any difference also sends members with
        // accessible range MEMBER.
        val memberIds = inMemoryMemberRepository.getDomainIdSet(dependencyId, Role.MEMBER).first()
        inMemoryMemberRepository.saveEditingMembers(dependencyId, type.role())
        val savedMemberIds = inMemoryMemberRepository.getDomainIdSet(dependencyId, Role.MEMBER).first()
        // 저장 전후로 구성원 목록이 같으면 관리자만 갱신한다
        val result = if (memberIds == savedMemberIds) {
            updateSyvaToOnlyAdmins()
        } else {
            updateSyvaToAdminsAndMembers()
        }
        // Success posts OnConfirmDone, and Failure stores an ErrorHandler error; any other Result
        // posts nothing.
        if (result is Result.Success) {
            postSideEffect(MemberEffect.OnConfirmDone(type))
        }
        if (result is Result.Failure) {
            val (_, errorResponse, _) = result
            reduce {
                state.copy(error = ErrorHandler.create(errorResponse.code) { actionType ->
                    intent { reduce { state.copy(error = null) } }
                })
            }
        }
    }

    private suspend fun updateSyvaToAdminsAndMembers(): Result<SyvaTo?> {
        // Sends administrators plus accessibleRange MEMBER and the edited member list of
        // dependencyId.
        return syvaToRepository.update(
            resourceLocation = resourceLocation,
            syvaToId = dependencyId,
            administrators = inMemoryMemberRepository.hasEditedMembers(dependencyId),
            accessibleRange = AccessibleRange.MEMBER,
            members = inMemoryMemberRepository.getEditedMemberList(dependencyId),
        )
    }

    private suspend fun updateSyvaToOnlyAdmins(): Result<SyvaTo?> {
        // Sends administrators only, leaving range and members out of the request.
        return syvaToRepository.update(
            resourceLocation = resourceLocation,
            syvaToId = dependencyId,
            administrators = inMemoryMemberRepository.hasEditedMembers(dependencyId),
        )
    }
}

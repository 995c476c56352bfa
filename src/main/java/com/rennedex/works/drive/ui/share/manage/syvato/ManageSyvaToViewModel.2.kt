/*
 * Backs a screen that either creates a new shared item or edits an existing one, chosen by the
 * saved-state type and id. It keeps the loaded original (entity plus persisted member sets) beside
 * edited copies held in MutableStateFlows and in-memory member sets. Per-field flags compare each
 * pair, and in modify mode their OR drives `isValid`, while create mode only needs a non-empty
 * trimmed title. The Orbit container's start block launches long-running intents that copy edited
 * values into ManageSyvaToState and load the original data and domain settings. UI events enter
 * through onAction, which checks the title and range rules before createOrUpdate sends the
 * settings to the repository and reports back through state errors or side effects.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.userdata.CommonRepository
import app.userdata.UserDataRepository
import app.drive.member.MemberRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.drive.net.Result
import app.inject.LogHolder
import app.syvato.InMemoryMemberRepository
import app.syvato.SyvaToRepository
import app.common.Validators
import app.ui.common.ToastHelper
import com.rennedex.works.drive.common.api.model.AccessDeny
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.SyvaToEntity
import com.rennedex.works.drive.common.api.model.hasAnyLinkEnabled
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class ManageSyvaToViewModel(
    val syvaToRepository: SyvaToRepository,
    val userDataRepository: UserDataRepository,
    private val memberRepository: MemberRepository,
    private val commonRepository: CommonRepository,
    val inMemoryMemberRepository: InMemoryMemberRepository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<ManageSyvaToState, ManageSyvaToEvent> {

    /**
     * Read from saved state with a fixed fallback when the key is absent; it is passed to the get,
     * update, deactivate and modify-mode domain-setting calls.
     */
    private val resourceLocation: Int = savedStateHandle["resourceLocation"] ?: 14101
    /**
     * Empty when the key is missing. It must be set before the four member-set flows below,
     * because property initializers run top to bottom and those flows are keyed by it.
     */
    val syvaToId: String = savedStateHandle["syvaToId"] ?: ""
    /**
     * Decides which loader runs at start, which validity rule applies, whether createOrUpdate
     * creates or updates, and which analytics label is used.
     */
    val type: ManageSyvaToActivity.Type = savedStateHandle["type"] ?: ManageSyvaToActivity.Type.CREATE

    /**
     * Stays null until something assigns the loaded entity. Every change check below receives that
     * null as its original value.
     */
    val originSyvaToEntity = MutableStateFlow<SyvaToEntity?>(null)
    val changedTitle = MutableStateFlow("")
    @OptIn(ExperimentalCoroutinesApi::class)
    val trimmedTitle = changedTitle.mapLatest { it.trim() }.stateIn(viewModelScope, SharingStarted.Eagerly, "")
    val changedDescription = MutableStateFlow("")
    /**
     * The original sets come from the persisted member repository. The changed sets below come
     * from the in-memory editing repository, for the same id and role.
     */
    private val originAdminSet = memberRepository.getMemberDomainKeySet(syvaToId, Role.ADMIN)
    private val originMemberSet = memberRepository.getMemberDomainPermissionKeySet(syvaToId, Role.MEMBER)
    private val changedAdminSet = inMemoryMemberRepository.getMemberDomainKeySet(syvaToId, Role.ADMIN)
    private val changedMemberSet = inMemoryMemberRepository.getMemberDomainPermissionKeySet(syvaToId, Role.MEMBER)
    val changedAccessibleRange = MutableStateFlow(AccessibleRange.MEMBER)
    val changedPermissionType = MutableStateFlow(PermissionType.WRITE)
    val changedAccessDenies = MutableStateFlow<Set<AccessDeny>>(emptySet())
    val changedUseLink = MutableStateFlow(true)
    val changedVisible = MutableStateFlow(true)

    /**
     * The title is trimmed before comparing, so adding only surrounding spaces does not count as a
     * change.
     */
    private val isTitleChanged = combine(originSyvaToEntity, changedTitle) { entity, title ->
        TitleChangedCheck()(entity, title.trim())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * An empty field maps to null before comparing. For example, an original null description and
     * an empty field give null != null, which is false (unchanged), while typing "x" gives true.
     */
    private val isDescriptionChanged = combine(originSyvaToEntity, changedDescription) { entity, desc ->
        entity?.description != desc.ifEmpty { null }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val isAdminChanged = combine(originAdminSet, changedAdminSet) { origin, changed ->
        AdminChangedCheck()(origin, changed)
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val isAccessibleRangeChanged = combine(originSyvaToEntity, changedAccessibleRange) { entity, range ->
        AccessibleRangeChangedCheck()(entity, range)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Public and eagerly started because createOrUpdate and isAccessibleRangeSubChanged read its
     * current value.
     */
    val isPermissionTypeChanged = combine(originSyvaToEntity, changedPermissionType) { entity, range ->
        PermissionTypeChangedCheck()(entity, range)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * A null entity or null deny list counts as empty. Ids are compared as lists, in iteration
     * order.
     */
    val isAccessDeniesChanged = combine(originSyvaToEntity, changedAccessDenies) { entity, accessDenies ->
        (entity?.accessDenies?.map { it.id } ?: emptyList()) != accessDenies.map { it.id }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val isMemberChanged = combine(originMemberSet, changedMemberSet) { origin, changed ->
        MemberChangedCheck()(origin, changed)
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Follows the change flag that belongs to the currently selected accessible range
    @OptIn(ExperimentalCoroutinesApi::class)
    private val isAccessibleRangeSubChanged = changedAccessibleRange.flatMapLatest { range ->
        when (range) {
            // Re-subscribes on every range switch. After moving from MEMBER to DOMAIN, a pending
            // member edit stops counting, and only deny or permission edits do.
            AccessibleRange.MEMBER -> isMemberChanged
            // For DOMAIN, either a deny-list edit or a permission edit marks the sub-settings as
            // changed.
            AccessibleRange.DOMAIN -> combine(isAccessDeniesChanged, isPermissionTypeChanged) { denies, permission -> denies || permission }
            else -> isPermissionTypeChanged
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val isUseLinkChanged = combine(originSyvaToEntity, changedUseLink) { entity, useLink ->
        UseLinkChangedCheck()(entity, useLink)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val isVisibleChanged = combine(originSyvaToEntity, changedVisible) { entity, visible ->
        VisibleChangedCheck()(entity, visible)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Not converted to a StateFlow, so it only runs while modeBranchCoroutine collects it in
     * modify mode. The permission, deny and member flags reach it only through
     * isAccessibleRangeSubChanged.
     */
    private val isDataChanged: Flow<Boolean> = combine(
        isTitleChanged, isDescriptionChanged,
        isAdminChanged, isAccessibleRangeChanged,
        isAccessibleRangeSubChanged, isUseLinkChanged,
        isVisibleChanged,
    ) { changes -> changes.any { it } }

    /**
     * The block after the initial state runs when the container starts. Each intent in it collects
     * an endless flow, so they run side by side for the container's lifetime rather than one after
     * another.
     */
    override val container: Container<ManageSyvaToState, ManageSyvaToEvent> = container(
        ManageSyvaToState(type.title)
    ){
        when (type) {
            // Modify mode runs the loader with this view model and the intent scope, and
            // separately fetches the item so that a fetch failure can surface as an error.
            ManageSyvaToActivity.Type.MODIFY -> {
                intent {
                    SyvaToLoader(this@ManageSyvaToViewModel)(this)
                }
                loadShareCoroutine()
            }
            ManageSyvaToActivity.Type.CREATE -> {
                intent {
                    AdminMemberLoader(this@ManageSyvaToViewModel)(this)
                }
            }
        }
        modeBranchCoroutine()
        // The following collectors mirror each edited value into state, so the screen reads only
        // from state.
        intent {
            changedAccessibleRange.collect { range -> reduce { state.copy(accessibleRange = range) } }
        }
        intent {
            changedPermissionType.collect { permissionType -> reduce { state.copy(permissionType = permissionType) } }
        }
        intent {
            // Only the size reaches state. The ids themselves leave the view model only in the
            // OnClickAccessDenies side effect.
            changedAccessDenies.collect { accessDenies -> reduce { state.copy(accessDeniesCount = accessDenies.size) } }
        }
        intent {
            // The admin and member counts come from the in-memory edits, so they track unsaved
            // changes.
            inMemoryMemberRepository.observeEditedMembersByRole(syvaToId, Role.ADMIN).collect { count ->
                reduce { state.copy(adminCount = count) }
            }
        }
        intent {
            inMemoryMemberRepository.observeEditedMembersByRole(syvaToId, Role.MEMBER).collect { count ->
                reduce { state.copy(memberCount = count) }
            }
        }
        intent {
            changedUseLink.collect { useLink -> reduce { state.copy(useLink = useLink) } }
        }
        intent {
            changedVisible.collect { visible -> reduce { state.copy(visible = visible) } }
        }
        intent { ShareEnabledStateUpdater(this@ManageSyvaToViewModel)(this) }
        intent { BooleanFlagStateUpdater(this@ManageSyvaToViewModel)(this) }
        intent { UserTypesPresenceUpdater(this@ManageSyvaToViewModel)(this) }
        combinedFlowCoroutine()
        domainSettingCoroutine()
    }

    /**
     * Create mode asks the common repository and modify mode asks for this item's setting. A null
     * setting leaves state as it is, and a null link section yields false.
     */
    private fun domainSettingCoroutine() = intent {
        when (type) {
            ManageSyvaToActivity.Type.CREATE -> commonRepository.getDomainSetting()
            ManageSyvaToActivity.Type.MODIFY -> syvaToRepository.getDomainSetting(resourceLocation, syvaToId)
        }?.let {
            reduce {
                state.copy(isUseSyvaToLink = it.syvaToLink?.hasAnyLinkEnabled() ?: false)
            }
        }
    }

    private fun combinedFlowCoroutine() = intent {
        // True when some admin of the share drive is not the current user.
        combine(
            userDataRepository.getId(),
            inMemoryMemberRepository.getMemberDomainKeySet(syvaToId, Role.ADMIN),
        ) { userId, ids ->
            ids.any { it != userId }
        }.collect {
            // Example: current user "a" with admins {"a"} gives false, {"a","b"} gives true, and
            // no admins gives false.
            reduce {
                state.copy(hasOtherDomainAdmin = it)
            }
        }
    }

    /**
     * Only a failure changes state; a successful result is not used here.
     */
    private fun loadShareCoroutine() = intent {
        val result = syvaToRepository.getSyvaTo(
            resourceLocation = resourceLocation,
            syvaToId = syvaToId,
        )
        if (result is Result.Failure) {
            val errorResponse = result.errorResponse
            reduce {
                // The error handler is given dispatchAction, so the user's response to this error
                // is routed through dispatchAction.
                state.copy(error = ErrorHandler.create(errorResponse.code, ::dispatchAction))
            }
        }
    }

    /**
     * Create mode is valid once the trimmed title is non-empty. Modify mode is valid once any
     * change flag is set. For example, editing only the title's outer spaces leaves isValid false.
     */
    private fun modeBranchCoroutine() = intent {
        when (type) {
            ManageSyvaToActivity.Type.CREATE -> trimmedTitle.mapLatest { it.isNotEmpty() }
            ManageSyvaToActivity.Type.MODIFY -> isDataChanged
        }.collect {
            reduce {
                state.copy(isValid = it)
            }
        }
    }

    /**
     * NONE or a null action just clears the error, and POP asks the screen to finish with an
     * error.
     */
    private fun dispatchAction(action: ActionType?) = intent {
        when (action) {
            ActionType.NONE, null -> reduce {
                state.copy(error = null)
            }

            ActionType.POP -> postSideEffect(ManageSyvaToEvent.FinishWithError)
        }
    }

    private fun createOrUpdate() {
        intent {
            // A member count is sent only when the range is MEMBER and the member set was edited;
            // otherwise it is null.
            val memberCount = if (changedAccessibleRange.value == AccessibleRange.MEMBER && isMemberChanged.value) {
                inMemoryMemberRepository.getEditedMemberCount(syvaToId)
            } else null
            // A permission is sent only for ranges other than MEMBER, and only when it was edited.
            val permissionType = if (changedAccessibleRange.value != AccessibleRange.MEMBER && isPermissionTypeChanged.value) {
                changedPermissionType.value
            } else null
            // Deny entries are sent only for DOMAIN, and only when edited.
            val adKeys = if (changedAccessibleRange.value == AccessibleRange.DOMAIN && isAccessDeniesChanged.value) {
                changedAccessDenies.value.toList()
            } else null
            val res = when (type) {
                ManageSyvaToActivity.Type.CREATE -> {
                    // Create passes every setting. An empty description becomes null, and the
                    // administrators argument is whatever hasEditedMembers returns.
                    syvaToRepository.create(
                        name = trimmedTitle.value,
                        description = changedDescription.value.ifEmpty { null },
                        useLink = changedUseLink.value,
                        accessibleRange = changedAccessibleRange.value,
                        permissionType = permissionType,
                        administrators = inMemoryMemberRepository.hasEditedMembers(syvaToId),
                        members = memberCount,
                        accessDenies = adKeys,
                        visible = changedVisible.value
                    )
                }
                ManageSyvaToActivity.Type.MODIFY -> {
                    // Update passes each field only when its flag is set and null otherwise. The
                    // range is resent when either the range itself or its current sub-settings
                    // changed.
                    syvaToRepository.update(
                        resourceLocation = resourceLocation,
                        syvaToId = syvaToId,
                        name = if (isTitleChanged.value) trimmedTitle.value else null,
                        description = if (isDescriptionChanged.value) changedDescription.value else null,
                        useLink = if (isUseLinkChanged.value) changedUseLink.value else null,
                        accessibleRange = if (isAccessibleRangeChanged.value || isAccessibleRangeSubChanged.value) changedAccessibleRange.value else null,
                        administrators = if (isAdminChanged.value) inMemoryMemberRepository.hasEditedMembers(syvaToId) else null,
                        permissionType = permissionType,
                        members = memberCount,
                        accessDenies = adKeys,
                        visible = if (isVisibleChanged.value) changedVisible.value else null
                    )
                }
            }
            if (res is Result.Success) {
                // The side effect carries whether this was a creation, so the screen can react to
                // either case.
                postSideEffect(ManageSyvaToEvent.CreateModifySuccess(type == ManageSyvaToActivity.Type.CREATE))
                reduce {
                    state.copy(
                        isProcessing = false
                    )
                }
            }
            if (res is Result.Failure) {
                val response = res.errorResponse
                // The callback given to the handler clears the error from state; the request is
                // not sent again.
                val retry = { intent { reduce { state.copy(error = null) } } }
                reduce {
                    // This one code maps to a dedicated error type; every other code goes through
                    // ErrorHandler.create.
                    val errorHandler = if (response.code == "TOO_MANY_ITEMS") {
                        ErrorHandler(ErrorType.TOO_MANY_ITEMS_SHARE_FOLDER) { retry() }
                    } else {
                        ErrorHandler.create(response.code) { retry() }
                    }
                    state.copy(isProcessing = false, error = errorHandler)
                }
            }
        }
    }

    /**
     * The category is fixed, and the label is "new" in create mode and "manage" in modify mode.
     */
    private fun logAnalytics(type: ManageSyvaToActivity.Type, action: String) {
        if (type == ManageSyvaToActivity.Type.CREATE) {
            LogHolder.logEvent("Feature_shdrive", "new", action)
        } else {
            LogHolder.logEvent("Feature_shdrive", "manage", action)
        }
    }

    /**
     * Single entry point for UI events. Edits only update the MutableStateFlows, and the flows
     * above carry them into state.
     */
    fun onAction(action: ManageEvent) {
        when(action) {
            is ManageEvent.OnTitleChanged -> {
                // Caps the raw, untrimmed text at 80 characters; for example, an 85-character
                // paste keeps the first 80.
                if (action.title.length > 80) {
                    changedTitle.value = action.title.substring(0, 80)
                } else changedTitle.value = action.title
            }
            // The checks run in order and the first match wins. Only the final branch submits.
            ManageEvent.OnConfirm -> {
                val title = trimmedTitle.value
                when {
                    title.isBlank() -> {
                        ToastHelper.showResource(2132018894)
                    }

                    // Checked on the trimmed title, so ".docs" or "docs." is rejected, but " docs
                    // " is accepted.
                    title.endsWith('.') || title.startsWith('.') -> {
                        ToastHelper.showResource(2132017792)
                    }

                    !Validators.isValidTitle(title) -> {
                        ToastHelper.showResource(2132017869)
                    }

                    // Leaving MEMBER for another range is refused when the original range was
                    // MEMBER. With no loaded entity the right side is false, so this never fires.
                    changedAccessibleRange.value != AccessibleRange.MEMBER && originSyvaToEntity.value?.accessibleRange == AccessibleRange.MEMBER -> {
                        intent {
                            reduce {
                                state.copy(
                                    error = ErrorHandler(ErrorType.UNABLE_TO_CHANGE_GROUP_MEMBER_ESG) {
                                        intent { reduce { state.copy(error = null) } }
                                    }
                                )
                            }
                        }
                    }

                    // An original DOMAIN range that has deny entries cannot have its range
                    // changed. The error's callback clears the error.
                    originSyvaToEntity.value?.accessDenies?.isNotEmpty() == true && originSyvaToEntity.value?.accessibleRange == AccessibleRange.DOMAIN && isAccessibleRangeChanged.value -> {
                        intent {
                            reduce {
                                state.copy(
                                    error = ErrorHandler(ErrorType.UNABLE_TO_CHANGE_DUE_TO_ACCESS_DENIES) {
                                        intent { reduce { state.copy(error = null) } }
                                    }
                                )
                            }
                        }
                    }

                    else -> {
                        // Marks processing in its own intent, then createOrUpdate launches another
                        // intent for the request.
                        intent { reduce { state.copy(isProcessing = true) } }
                        createOrUpdate()
                    }
                }
            }
            // Success posts DeleteSuccess. On failure, the handler's callback clears both the
            // processing flag and the error.
            ManageEvent.OnConfirmDelete -> {
                intent {
                    val res = syvaToRepository.deactivate(resourceLocation, syvaToId)
                    if (res is Result.Success) {
                        postSideEffect(ManageSyvaToEvent.DeleteSuccess)
                    }
                    if (res is Result.Failure) {
                        val response = res.errorResponse
                        reduce {
                            state.copy(
                                error = ErrorHandler.create(response.code) {
                                    intent { reduce { state.copy(isProcessing = false, error = null) } }
                                }
                            )
                        }
                    }
                }
            }
            is ManageEvent.OnTitleFocused -> {
                // Logs only when focus is gained, not when it is lost.
                if (action.isFocused) logEdit("name")
            }
            is ManageEvent.OnDescriptionFocused -> {
                if (action.isFocused) logEdit("description")
            }
            is ManageEvent.OnDescriptionChanged -> {
                // Unlike the title, oversized input is dropped rather than cut: a 301-character
                // change leaves the previous description in place.
                if (action.description.length <= 300) {
                    changedDescription.value = action.description
                }
            }
            ManageEvent.OnClickAdministrators -> {
                intent { with(EmitFirstEventAction) { invoke() } }
            }
            ManageEvent.OnClickMembers -> {
                intent { with(EmitSecondEventAction) { invoke() } }
            }
            is ManageEvent.OnPermissionChanged -> {
                changedPermissionType.value = action.permissionType
            }
            // Submits directly, skipping the title and range checks in OnConfirm.
            ManageEvent.OnClickSubPermissionChangeDialogConfirm -> {
                createOrUpdate()
            }
            ManageEvent.OnClickAccessDenies -> {
                intent {
                    // Ids are joined with commas, for example ids "a" and "b" give "a,b".
                    val ads = changedAccessDenies.value.map { it.id }.joinToString(",")
                    postSideEffect(ManageSyvaToEvent.MoveToAccessDenies(ads))
                }
            }
            is ManageEvent.OnScopeChanged -> {
                // Changing the range also changes which sub-flag isAccessibleRangeSubChanged
                // follows.
                changedAccessibleRange.value = action.accessibleRange
            }
            is ManageEvent.OnLinkShareChanged -> {
                changedUseLink.value = action.toAllow
            }
            ManageEvent.OnErrorHandled -> {
                // Clears both the processing flag and the error in one reduction.
                intent { reduce { state.copy(isProcessing = false, error = null) } }
            }

            is ManageEvent.OnVisibleChanged -> {
                changedVisible.value = action.toVisible
            }
        }
    }

    /**
     * Public wrapper that supplies this view model's type to logAnalytics.
     */
    fun logEdit(action: String) {
        logAnalytics(type, action)
    }
}

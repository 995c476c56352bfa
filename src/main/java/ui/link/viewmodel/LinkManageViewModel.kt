/*
 * Drives a screen that shows, edits and deletes the sharing link of one drive item. All screen
 * data lives in an Orbit MVI container of LinkManageState, and one-off UI events go out as
 * LinkUiEffect side effects. When the container starts, it reads the navigation arguments from
 * SavedStateHandle and applies an optional preset link type. It then loads the domain's maximum
 * validity period and, unless hasNoSecurityMembers holds, the current link. After that, work
 * enters through onAction: edit actions change linkSettings locally, and refresh, update and
 * delete go through LinkRepository. Failures become an ErrorHandler kept in state, whose callback
 * clears the error and may close the screen.
 */
package ui.link.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.drive.domain.GetDomainSettingWithDriveTypeUseCase
import app.drive.net.Result
import app.userdata.LinkRepository
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.common.api.model.request.UpdateLinkRequestBody
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.LinkPermissionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import drive.linksettings.LinkAction
import drive.linksettings.LinkManageState
import drive.linksettings.LinkSettings
import drive.linksettings.LinkUiEffect
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class LinkManageViewModel(
    private val repository: LinkRepository,
    private val getDomainSettingWithDriveTypeUseCase: GetDomainSettingWithDriveTypeUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(),
    ContainerHost<LinkManageState, LinkUiEffect> {
    /**
     * The container starts from a default LinkManageState, and the three intents in the start
     * block fill it in. Later code uses linkSettings with !!, so the default state must carry
     * non-null linkSettings.
     */
    override val container: Container<LinkManageState, LinkUiEffect> =
        container<LinkManageState, LinkUiEffect>(LinkManageState()) {
            intent {
                // Missing arguments fall back to an empty id, location 0 and not a folder. Those
                // fallbacks are then passed as-is to every repository call that reads fileId and
                // resourceLocation from state.
                val fileId = savedStateHandle.get<String>("argumentFileId") ?: ""
                val resourceLocation = savedStateHandle.get<Int>("argumentResourceLocation") ?: 0
                val isFolder = savedStateHandle.get<Boolean>("argumentIsFolder") ?: false
                reduce {
                    state.copy(
                        resourceLocation = resourceLocation,
                        fileId = fileId,
                        isFolder = isFolder,
                    )
                }
            }
            intent {
                val isNewlyCreatedLink = savedStateHandle.get<String>("argumentLinkType")
                // Despite its name, the argument holds a LinkType enum name, and LinkType.valueOf
                // throws for any name that is not an entry. A null or blank argument leaves the
                // default link type untouched.
                if (!isNewlyCreatedLink.isNullOrBlank()) {
                    reduce {
                        state.copy(
                            linkSettings = state.linkSettings!!.copy(linkType = LinkType.valueOf(isNewlyCreatedLink)),
                        )
                    }
                }
            }
            intent {
                // requestDomainSetting launches its own intent, so this intent does not wait for
                // the domain setting before it checks the flag and requests the link.
                requestDomainSetting()
                // When hasNoSecurityMembers holds, no link info is fetched at start.
                // RefreshLinkInfo can still fetch it later.
                if (!state.hasNoSecurityMembers) {
                    requestLinkInfo()
                }
            }
        }

    /**
     * Shows loading while the repository deletes the link. On success it posts a toast and then
     * closes the screen. On failure it stays open and stores the mapped error handler.
     */
    private fun deleteLink() =
        intent {
            reduce { state.copy(isLoading = true) }
            when (val result = repository.deleteLink(state.resourceLocation, state.fileId)) {
                is Result.Success -> {
                    reduce { state.copy(isLoading = false) }
                    postSideEffect(LinkUiEffect.ShowToast(R.string.work_drive_delete_link_message))
                    postSideEffect(LinkUiEffect.FinishActivity)
                }

                is Result.Failure -> {
                    reduce { state.copy(isLoading = false, error = getErrorHandlerBy(result.errorResponse.code)) }
                }
            }
        }

    /**
     * Maps a server error code to an ErrorHandler, and each handler's callback launches a new
     * intent that first clears the stored error. Permission, inaccessible-link and not-found codes
     * then close the screen. DRIVE_FOLDER_NOT_EXIST shares NOT_FOUND's handler, and any unknown
     * code is shown as an internal server error without closing.
     */
    private fun getErrorHandlerBy(code: String): ErrorHandler =
        when (code) {
            "WRITE_PERMISSION_NEEDED" -> {
                ErrorHandler(ErrorType.WRITE_PERMISSION_NEEDED) {
                    intent {
                        reduce { state.copy(error = null) }
                        postSideEffect(LinkUiEffect.FinishActivity)
                    }
                }
            }

            "URL_LINK_INACCESSIBLE_OR_DELETED" -> {
                ErrorHandler(ErrorType.URL_LINK_INACCESSIBLE_OR_DELETED) {
                    intent {
                        reduce { state.copy(error = null) }
                        // 접근 불가능한 Link 케이스에 대한 DriveItem의 정보 변경
                        repository.updateHasLinkStatus(state.fileId, false)
                        postSideEffect(LinkUiEffect.FinishActivity)
                    }
                }
            }

            "NOT_FOUND", "DRIVE_FOLDER_NOT_EXIST" -> {
                ErrorHandler(ErrorType.NOT_FOUND_FAIL_CREATE_LINK) {
                    intent {
                        reduce { state.copy(error = null) }
                        postSideEffect(LinkUiEffect.FinishActivity)
                    }
                }
            }

            else -> {
                ErrorHandler(ErrorType.INTERNAL_SERVER_ERROR) {
                    intent {
                        reduce { state.copy(error = null) }
                    }
                }
            }
        }

    /**
     * Turns the edited settings into the update request. A period of CURRENT, which is what
     * loading sets whenever the server reports an expire time, is sent as a null period; every
     * other period sends its days value. The member emails and the one-browser flag are sent only
     * for a security link, and null otherwise.
     */
    private fun LinkManageState.buildUpdateLinkRequestBody(): UpdateLinkRequestBody {
        val linkSettings = linkSettings!!
        return UpdateLinkRequestBody(
            linkType = linkSettings.linkType.name,
            linkPermissionType = linkSettings.permission.name,
            linkValidityPeriod =
                if (linkSettings.validityPeriod == LinkValidityPeriod.CURRENT) {
                    null
                } else {
                    linkSettings.validityPeriod.days
                },
            password = linkSettings.password,
            securityLinkMembers =
                if (isSecurityLink) {
                    linkSettings.securityMemberEmails
                } else {
                    null
                },
            useOneBrowser =
                if (isSecurityLink) {
                    linkSettings.useOneBrowser
                } else {
                    null
                },
        )
    }

    private fun requestDomainSetting() {
        // Reads the arguments directly instead of from state, so it does not depend on the first
        // start intent having reduced yet.
        val fileId = savedStateHandle.get<String>("argumentFileId") ?: ""
        val resourceLocation = savedStateHandle.get<Int>("argumentResourceLocation") ?: 0
        val driveTypeStr: String? = savedStateHandle["argumentDriveType"]
        // Matches the drive type by enum name; a missing or unknown name falls back to MY_DRIVE.
        val driveType = DriveType.entries.find { it.name == driveTypeStr } ?: DriveType.MY_DRIVE
        intent {
            // If the use case returns no setting or no maximum period, the state keeps its default
            // maxLinkValidityPeriod.
            getDomainSettingWithDriveTypeUseCase
                .getDomainSetting(driveType, resourceLocation, fileId)
                ?.maxLinkValidityPeriod
                ?.toInt()
                ?.let { reduce { state.copy(maxLinkValidityPeriod = it) } }
        }
    }

    /**
     * Fetches the item's link and copies it into linkSettings, replacing any local edits. It is
     * also what LinkAction.RefreshLinkInfo runs.
     */
    private fun requestLinkInfo() {
        intent {
            reduce { state.copy(isLoading = true) }
            when (val result = repository.fetchResourceLink(state.resourceLocation, state.fileId)) {
                is Result.Success -> {
                    val updatedLinkResult = result.result
                    // A null linkType is treated as no link existing: loading is cleared and the
                    // settings are left as they are.
                    if (updatedLinkResult.linkType == null) {
                        reduce { state.copy(isLoading = false) }
                        return@intent
                    }
                    reduce {
                        state.copy(
                            isLoading = false,
                            linkUrl = updatedLinkResult.linkUrl ?: "",
                            linkSettings =
                                state.linkSettings!!.copy(
                                    linkType = LinkType.valueOf(updatedLinkResult.linkType!!),
                                    permission =
                                        LinkPermissionType.fromName(
                                            updatedLinkResult.linkPermissionType,
                                        ),
                                    validityPeriod =
                                        if (updatedLinkResult.expireTime == null) {
                                            LinkValidityPeriod.NO_EXPIRATION
                                        } else {
                                            LinkValidityPeriod.CURRENT
                                        },
                                    expireTime = updatedLinkResult.expireTime,
                                    hasPassword = updatedLinkResult.linkType == LinkType.PASSWORD.name,
                                    useOneBrowser = updatedLinkResult.useOneBrowser ?: false,
                                    securityMemberEmails = updatedLinkResult.securityLinkMembers?.map { it.email ?: "" },
                                ),
                        )
                    }
                }

                is Result.Failure -> {
                    // For a state without security members, an inaccessible or deleted link is not
                    // an error; only loading is cleared. Any other failure code goes through the
                    // normal error mapping.
                    if (state.hasNoSecurityMembers &&
                        result.errorResponse.code == "URL_LINK_INACCESSIBLE_OR_DELETED"
                    ) {
                        reduce { state.copy(isLoading = false) }
                    } else {
                        reduce { state.copy(isLoading = false, error = getErrorHandlerBy(result.errorResponse.code)) }
                    }
                }
            }
        }
    }

    /**
     * Toggles edit mode. Entering it stores a snapshot in previousLinkSettings, and leaving it
     * copies that snapshot back into linkSettings. A call with the current mode does nothing.
     */
    private fun setEditMode(isEditMode: Boolean) =
        intent {
            if (state.isEditMode == isEditMode) return@intent
            reduce { state.copy(isEditMode = isEditMode) }
            if (isEditMode) {
                // Snapshot of the current settings, restored when editing is left
                reduce {
                    // The snapshot copies only the fields listed here, so fields such as
                    // expireTime are not captured.
                    state.copy(
                        previousLinkSettings =
                            LinkSettings(
                                linkType = state.linkSettings!!.linkType,
                                permission = state.linkSettings!!.permission,
                                validityPeriod = state.linkSettings!!.validityPeriod,
                                hasPassword = state.linkSettings!!.hasPassword,
                                password = state.linkSettings!!.password,
                                useOneBrowser = state.linkSettings!!.useOneBrowser,
                                securityMemberEmails = state.linkSettings!!.securityMemberEmails,
                            ),
                    )
                }
            } else {
                // Relies on an earlier entry into edit mode having stored the snapshot, and throws
                // if previousLinkSettings is null. The typed password is dropped instead of
                // restored, and expireTime keeps its current value.
                reduce {
                    state.copy(
                        linkSettings =
                            state.linkSettings!!.copy(
                                linkType = state.previousLinkSettings!!.linkType,
                                permission = state.previousLinkSettings!!.permission,
                                validityPeriod = state.previousLinkSettings!!.validityPeriod,
                                hasPassword = state.previousLinkSettings!!.hasPassword,
                                password = null,
                                useOneBrowser = state.previousLinkSettings!!.useOneBrowser,
                                securityMemberEmails = state.previousLinkSettings!!.securityMemberEmails,
                            ),
                    )
                }
            }
        }

    /**
     * Sends every edited setting in one request. On success it reloads linkSettings from the
     * server's reply the same way requestLinkInfo does, then posts the success toast.
     */
    private fun updateAll() =
        intent {
            reduce { state.copy(isLoading = true) }
            when (val result =
                repository.updateLink(
                    state.resourceLocation,
                    state.fileId,
                    state.buildUpdateLinkRequestBody(),
                )) {
                is Result.Success -> {
                    val updateLinkResult = result.result
                    reduce { state.copy(isLoading = false) }
                    // When the reply has no linkType, only loading is cleared and no success toast
                    // is shown.
                    if (updateLinkResult.linkType == null) return@intent
                    reduce {
                        state.copy(
                            linkSettings =
                                state.linkSettings!!.copy(
                                    linkType = LinkType.valueOf(updateLinkResult.linkType!!),
                                    permission =
                                        LinkPermissionType.fromName(updateLinkResult.linkPermissionType),
                                    validityPeriod =
                                        if (updateLinkResult.expireTime == null) {
                                            LinkValidityPeriod.NO_EXPIRATION
                                        } else {
                                            LinkValidityPeriod.CURRENT
                                        },
                                    expireTime = updateLinkResult.expireTime,
                                    hasPassword = updateLinkResult.linkType == LinkType.PASSWORD.name,
                                    useOneBrowser = updateLinkResult.useOneBrowser ?: false,
                                    securityMemberEmails = updateLinkResult.securityLinkMembers?.map { it.email ?: "" },
                                ),
                        )
                    }
                    postSideEffect(LinkUiEffect.ShowToast(R.string.work_drive_set_link_success_toast))
                }

                is Result.Failure -> {
                    reduce { state.copy(isLoading = false, error = getErrorHandlerBy(result.errorResponse.code)) }
                }
            }
        }

    /**
     * Dispatches UI actions. The permission, validity, password and one-browser actions change
     * only the local linkSettings, and nothing reaches the server until UpdateAll.
     */
    fun onAction(action: LinkAction) {
        when (action) {
            is LinkAction.RefreshLinkInfo -> requestLinkInfo()
            is LinkAction.DeleteLink -> deleteLink()
            is LinkAction.SetEditMode -> setEditMode(action.isEditMode)
            is LinkAction.UpdateAll -> updateAll()
            is LinkAction.UpdatePermission -> {
                intent {
                    reduce {
                        state.copy(
                            linkSettings =
                                state.linkSettings!!.copy(permission = action.newPermission),
                        )
                    }
                }
            }

            is LinkAction.UpdateValidityPeriod -> {
                intent {
                    reduce {
                        state.copy(
                            linkSettings =
                                state.linkSettings!!.copy(validityPeriod = action.newValidityPeriod),
                        )
                    }
                }
            }

            is LinkAction.UpdatePassword -> {
                // The password also decides the link type: a non-null password makes it PASSWORD,
                // and null makes it PUBLIC. For example, clearing the password on a link of
                // another type, such as a security link, switches it to PUBLIC.
                intent {
                    reduce {
                        state.copy(
                            linkSettings =
                                state.linkSettings!!.copy(
                                    linkType = if (action.newPassword != null) LinkType.PASSWORD else LinkType.PUBLIC,
                                    hasPassword = action.newPassword != null,
                                    password = action.newPassword,
                                ),
                        )
                    }
                }
            }

            is LinkAction.UpdateUseOneBrowser -> {
                intent {
                    reduce {
                        state.copy(
                            linkSettings = state.linkSettings!!.copy(useOneBrowser = action.useOneBrowser),
                        )
                    }
                }
            }
        }
    }

    /**
     * This overload re-emits an effect the UI provides through the container, so it reaches the
     * same side-effect stream as the effects posted here.
     */
    fun onAction(sideEffect: LinkUiEffect) =
        intent {
            postSideEffect(sideEffect)
        }
}

/*
 * Runs a screen that manages the member list of a security link through an Orbit MVI container
 * whose state is LinkInviteState. At start-up, three intents read navigation arguments from
 * SavedStateHandle: the first stores the target, the second either prepares a new security link or
 * loads the existing one, and the third caps the validity period from domain settings. User
 * actions come in through onAction and fan out to private helpers. Each helper sets isLoading,
 * calls LinkRepository, and on success copies results into linkSettings or posts a toast. Failures
 * become an ErrorHandler stored in state, and its callback clears the error and may close the
 * screen.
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
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class LinkInviteViewModel(
    private val repository: LinkRepository,
    private val getDomainSettingWithDriveTypeUseCase: GetDomainSettingWithDriveTypeUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<LinkInviteState, ShareUiEffect> {

    /**
     * The start-up block launches three intents. Later intents such as requestLinkInfo read
     * resourceLocation and fileId from state, so they depend on the first intent's reduce having
     * stored them.
     */
    override val container = container<LinkInviteState, ShareUiEffect>(LinkInviteState()) {
        intent {
            val resourceLocation =
                savedStateHandle.get<Int>("argumentResourceLocation") ?: 0
            val fileId =
                savedStateHandle.get<String>("argumentFileId") ?: ""
            reduce {
                state.copy(resourceLocation = resourceLocation, fileId = fileId)
            }
        }
        intent {
            // The flag arrives as a string and is parsed with toBoolean, which ignores case. So
            // "TRUE" means create, while "yes" or a missing value means load the existing link.
            val needToCreate =
                savedStateHandle.get<String>("argumentNeedToCreateSecurityLink")
                    ?: "false"

            if (needToCreate.toBoolean()) {
                // Creating only marks the local settings as SECURITY. No network call happens
                // until a CreateSecurityLink action supplies the first emails.
                reduce {
                    state.copy(
                        linkSettings = state.linkSettings.copy(
                            linkType = LinkType.SECURITY
                        )
                    )
                }
            } else {
                requestLinkInfo()
            }
        }

        intent {
            // Drive type is matched by exact enum name, and an unknown or absent name falls back
            // to MY_DRIVE.
            val driveType =
                DriveType.entries.firstOrNull { it.name == savedStateHandle.get<String>("argumentDriveType") }
                    ?: DriveType.MY_DRIVE
            val resourceLocation =
                savedStateHandle.get<Int>("argumentResourceLocation") ?: 0
            // Arguments are read again from SavedStateHandle instead of from state, so this lookup
            // does not wait on the first intent's reduce.
            val fileId = savedStateHandle.get<String>("argumentFileId") ?: ""
            val domainSettings = getDomainSettingWithDriveTypeUseCase.getDomainSetting(
                driveType = driveType,
                resourceLocation = resourceLocation,
                fileId = fileId,
            )
            // When no domain settings are returned, maxLinkValidityPeriod keeps its initial value.
            if (domainSettings != null) {
                setMaxLinkValidityPeriod(domainSettings.maxLinkValidityPeriod)
            }
        }
    }

    fun onAction(action: SecurityMemberAction) {
        when (action) {
            is SecurityMemberAction.CreateSecurityLink -> {
                createSecurityLink(action.emails)
            }

            is SecurityMemberAction.InviteSecurityMember -> {
                intent {
                    // New emails are appended to the current list without removing duplicates, so
                    // [a] plus [a, b] is sent as [a, a, b]. If there is no current list, the
                    // invited emails are used alone.
                    val currentEmails = state.linkSettings.securityMemberEmails
                    val emails: List<String> = currentEmails?.let {
                        val miEmails = it.toMutableList()
                        miEmails.addAll(action.emails)
                        miEmails
                    } ?: action.emails
                    // The toast string is passed as updatedSecurityMembersId, so updateAll shows
                    // it only after a successful update.
                    updateAll(R.string.invite_security_members, emails)
                }
            }

            is SecurityMemberAction.ReInviteSecurityMember -> {
                reInviteSecurityMember(action.email)
            }

            is SecurityMemberAction.DeleteInvitedMember -> {
                intent {
                    val currentEmails = state.linkSettings.securityMemberEmails
                    // remove drops only the first matching email. If nothing is left, or the list
                    // was null, the whole link is deleted instead of being updated to an empty
                    // member list.
                    val emails = currentEmails?.toMutableList()
                    emails?.remove(action.email)
                    if (!emails.isNullOrEmpty()) {
                        updateAll(securityMemberEmails = emails)
                    } else {
                        deleteLinkIfDeletingLastMember()
                    }
                }
            }
        }
    }

    /**
     * Lets the UI route its own effect through the container so it reaches the same side-effect
     * stream as effects posted here.
     */
    fun onSideEffect(sideEffect: ShareUiEffect) {
        intent {
            postSideEffect(sideEffect)
        }
    }

    private fun createSecurityLink(securityMemberEmails: List<String>) {
        intent {
            reduce {
                state.copy(isLoading = true)
            }
            // The request body pairs the current state's settings with the passed emails.
            val result = repository.createLink(
                state.resourceLocation,
                state.fileId,
                buildUpdateLinkRequestBody(state, securityMemberEmails)
            )
            // On success the member list is set from the emails the caller passed, not read back
            // from a server response.
            if (result is Result.Success) {
                reduce {
                    state.copy(
                        isLoading = false,
                        linkSettings = state.linkSettings.copy(securityMemberEmails = securityMemberEmails)
                    )
                }
                postSideEffect(ShareUiEffect.ShowToast(R.string.invite_security_members))
            }
            if (result is Result.Failure) {
                val response = result.errorResponse
                reduce {
                    state.copy(
                        isLoading = false,
                        error = getErrorHandlerBy(response.code)
                    )
                }
            }
        }
    }

    private fun reInviteSecurityMember(email: String) {
        intent {
            reduce {
                state.copy(isLoading = true)
            }
            // Only the single email is re-sent, and the stored member list is left unchanged on
            // success.
            val result = repository.inviteByEmail(state.resourceLocation, state.fileId, email)
            if (result is Result.Success) {
                reduce {
                    state.copy(
                        isLoading = false
                    )
                }
                postSideEffect(ShareUiEffect.ShowToast(R.string.re_invite_security_member))
            }
            if (result is Result.Failure) {
                val response = result.errorResponse
                reduce {
                    state.copy(
                        isLoading = false,
                        error = getErrorHandlerBy(response.code)
                    )
                }
            }
        }
    }

    private fun requestLinkInfo() {
        intent {
            reduce {
                state.copy(isLoading = true)
            }
            val result = repository.fetchResourceLink(state.resourceLocation, state.fileId)
            if (result is Result.Success) {
                val link = result.result
                // Loading is cleared before the linkType check, so a link without a type still
                // ends loading but leaves linkSettings untouched.
                reduce { state.copy(isLoading = false) }
                val linkType = link.linkType ?: return@intent
                // A server linkType that matches no LinkType name makes valueOf throw. A null
                // expireTime maps to NO_EXPIRATION, any other value to CURRENT. hasPassword is
                // true only for the exact type string "PASSWORD". Members without an email become
                // empty strings.
                reduce {
                    state.copy(
                        isLoading = false,
                        linkSettings = state.linkSettings.copy(
                            linkType = LinkType.valueOf(linkType),
                            permission = LinkPermissionType.fromName(link.linkPermissionType),
                            validityPeriod = if (link.expireTime == null) LinkValidityPeriod.NO_EXPIRATION else LinkValidityPeriod.CURRENT,
                            expireTime = link.expireTime,
                            hasPassword = linkType == "PASSWORD",
                            useOneBrowser = link.useOneBrowser ?: false,
                            securityMemberEmails = link.securityLinkMembers?.map { it.email ?: "" }
                        )
                    )
                }
            }
            if (result is Result.Failure) {
                val response = result.errorResponse
                reduce {
                    state.copy(
                        isLoading = false,
                        error = getErrorHandlerBy(response.code)
                    )
                }
            }
        }
    }

    private fun setMaxLinkValidityPeriod(maxLinkValidityPeriod: Int?) {
        // A null limit leaves the state unchanged and launches no intent.
        maxLinkValidityPeriod ?: return
        intent {
            // A domain limit above NO_EXPIRATION's value falls back to seven days
            val period = if (maxLinkValidityPeriod > LinkValidityPeriod.NO_EXPIRATION.days) {
                // Only one of two fixed values is ever stored, never the domain's own number. A
                // limit at or below NO_EXPIRATION's days value stores that value.
                LinkValidityPeriod.DAY7.days
            } else LinkValidityPeriod.NO_EXPIRATION.days
            reduce {
                state.copy(
                    maxLinkValidityPeriod = period
                )
            }
        }
    }

    /**
     * Sends the full link settings with the given email list. On success, linkSettings is replaced
     * by the server's copy using the same mapping as requestLinkInfo. Invite passes a toast id
     * here, while Delete passes none, so only Invite shows a message.
     */
    private fun updateAll(
        updatedSecurityMembersId: Int? = null,
        securityMemberEmails: List<String>
    ) {
        intent {
            reduce {
                state.copy(isLoading = true)
            }
            // The body is built from state when this intent runs, so settings changed by earlier
            // reduces are included.
            val result = repository.updateLink(
                resourceLocation = state.resourceLocation,
                fileId = state.fileId,
                updateLinkRequestBody = buildUpdateLinkRequestBody(state, securityMemberEmails),
            )
            if (result is Result.Success) {
                val link = result.result
                reduce {
                    state.copy(
                        isLoading = false,
                    )
                }
                // When the response carries no linkType, only isLoading is cleared and no toast is
                // posted.
                val linkType = link.linkType ?: return@intent
                reduce {
                    state.copy(
                        linkSettings = state.linkSettings.copy(
                            linkType = LinkType.valueOf(linkType),
                            permission = LinkPermissionType.fromName(link.linkPermissionType),
                            validityPeriod = if (link.expireTime == null) LinkValidityPeriod.NO_EXPIRATION else LinkValidityPeriod.CURRENT,
                            expireTime = link.expireTime,
                            hasPassword = linkType == "PASSWORD",
                            useOneBrowser = link.useOneBrowser ?: false,
                            securityMemberEmails = link.securityLinkMembers?.map { it.email ?: "" }
                        )
                    )
                }
                updatedSecurityMembersId?.let {
                    postSideEffect(ShareUiEffect.ShowToast(updatedSecurityMembersId))
                }
            }
            if (result is Result.Failure) {
                val response = result.errorResponse
                reduce {
                    state.copy(
                        isLoading = false,
                        error = getErrorHandlerBy(response.code)
                    )
                }
            }
        }
    }

    private fun deleteLinkIfDeletingLastMember() {
        intent {
            reduce {
                state.copy(isLoading = true)
            }
            // Runs only when the last member is removed. On success the member list becomes empty.
            // On failure only loading is cleared, no error is stored, and the list still holds the
            // email the user tried to remove.
            val result = repository.deleteLink(state.resourceLocation, state.fileId)
            if (result is Result.Success) {
                reduce {
                    state.copy(
                        isLoading = false,
                        linkSettings = state.linkSettings.copy(
                            securityMemberEmails = emptyList()
                        )
                    )
                }
            }
            if (result is Result.Failure) {
                reduce {
                    state.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * The validity period sent is maxLinkValidityPeriod, not linkSettings.validityPeriod. Password
     * and useOneBrowser come from linkSettings, while the members come from the argument rather
     * than from state.
     */
    private fun buildUpdateLinkRequestBody(state: LinkInviteState, securityMemberEmails: List<String>) = UpdateLinkRequestBody(
        linkType = state.linkSettings.linkType.name,
        linkPermissionType = state.linkSettings.permission.name,
        linkValidityPeriod = state.maxLinkValidityPeriod,
        password = state.linkSettings.password,
        securityLinkMembers = securityMemberEmails,
        useOneBrowser = state.linkSettings.useOneBrowser
    )

    /**
     * Maps a server error code to an ErrorHandler whose callback always clears the stored error.
     * Codes other than the three listed fall back to INTERNAL_SERVER_ERROR.
     */
    private fun getErrorHandlerBy(code: String): ErrorHandler =
        when (code) {
            "URL_LINK_ALREADY_EXIST" -> ErrorHandler(ErrorType.URL_LINK_ALREADY_EXIST) {
                intent {
                    reduce {
                        state.copy(error = null)
                    }
                    // The file is marked as having a link before the screen closes, because a link
                    // already exists on the server.
                    repository.updateHasLinkStatus(state.fileId, true)
                    postSideEffect(ShareUiEffect.FinishActivity)
                }
            }

            "TOO_MANY_ITEMS" -> ErrorHandler(ErrorType.TOO_MANY_ITEMS_LINK) {
                intent {
                    reduce {
                        state.copy(error = null)
                    }
                }
            }

            "NOT_FOUND" -> ErrorHandler(ErrorType.NOT_FOUND_FAIL_CREATE_LINK) {
                // For NOT_FOUND, the error is cleared and the screen is closed.
                intent {
                    reduce {
                        state.copy(error = null)
                    }
                    postSideEffect(ShareUiEffect.FinishActivity)
                }
            }

            else -> ErrorHandler(ErrorType.INTERNAL_SERVER_ERROR) {
                intent {
                    reduce {
                        state.copy(error = null)
                    }
                }
            }
        }
}

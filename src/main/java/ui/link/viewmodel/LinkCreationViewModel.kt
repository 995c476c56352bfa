/*
 * Runs a link-creation screen as an Orbit MVI container. At creation it reads the file id,
 * resource location and drive type from saved state, then loads the domain setting for that drive
 * type to fill in the allowed link types and the validity period. Screen actions either create a
 * link of the chosen type or, for a security link, fetch the file's drive-specific record before
 * navigating. Repository failures become ErrorHandler values kept in state, and their callbacks
 * clear the error and may close the activity. The second init intent reads the fileId and
 * resourceLocation that the first one writes.
 */
package ui.link.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.base.FileRepository
import app.drive.domain.GetDomainSettingWithDriveTypeUseCase
import app.drive.net.Result
import app.userdata.LinkRepository
import com.rennedex.works.drive.common.api.model.LinkSetting
import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.common.api.model.request.UpdateLinkRequestBody
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.support.utils.ActionType
import com.rennedex.works.drive.support.utils.ErrorHandler
import com.rennedex.works.drive.support.utils.ErrorType
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container

class LinkCreationViewModel(
    private val repository: LinkRepository,
    private val fileRepository: FileRepository,
    private val getDomainSettingWithDriveTypeUseCase: GetDomainSettingWithDriveTypeUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<LinkCreationState, LinkNavigationEffect> {

    override val container =
        container<LinkCreationState, LinkNavigationEffect>(LinkCreationState()) {
            // 리소스 타입 초기화
            intent {
                // Missing arguments fall back to an empty id and location 0, so later repository
                // calls run with these defaults instead of failing here.
                val fileId: String = savedStateHandle["argumentFileId"] ?: ""
                val resourceLocation: Int = savedStateHandle["argumentResourceLocation"] ?: 0
                reduce { state.copy(fileId = fileId, resourceLocation = resourceLocation) }
            }

            // 도메인 설정 초기화
            intent {
                // The saved drive type string is matched against enum names, and an absent or
                // unknown value becomes MY_DRIVE.
                val driveType
                        : DriveType = DriveType.entries.firstOrNull { it.name == savedStateHandle["argumentDriveType"] }
                    ?: DriveType.MY_DRIVE
                // A null setting ends the intent, which leaves allowedLinkTypes and
                // maxLinkValidityPeriod at their initial state values.
                val domainSetting =
                    getDomainSettingWithDriveTypeUseCase.getDomainSetting(
                        driveType,
                        state.resourceLocation,
                        state.fileId.orEmpty()
                    )
                    ?: return@intent
                updateMaxLinkValidityPeriod(domainSetting.maxLinkValidityPeriod)

                // Each updateLinkSetting call replaces allowedLinkTypes rather than merging into
                // it, so the list left in state comes from the last reduce to run. A null setting
                // is skipped, so for SHARE_DRIVE a null driveLink leaves the syvaToLink list in
                // place.
                when (driveType) {
                    DriveType.SOLREZA_DRIVE -> {
                        updateLinkSetting(linkSetting = domainSetting.solrezaDriveLink)
                        updateLinkSetting(linkSetting = domainSetting.driveLink)
                    }

                    DriveType.SHARE_DRIVE -> {
                        updateLinkSetting(linkSetting = domainSetting.syvaToLink)
                        updateLinkSetting(linkSetting = domainSetting.driveLink)
                    }

                    DriveType.SHARED_FOLDER, DriveType.MY_DRIVE -> {
                        updateLinkSetting(linkSetting = domainSetting.driveLink)
                        updateLinkSetting(linkSetting = domainSetting.driveLink)
                    }
                }
            }
        }

    /**
     * Turns a server error code into an ErrorHandler whose callback receives an ActionType.
     * NOT_FOUND and DRIVE_FOLDER_NOT_EXIST share one error type, and any unlisted code goes
     * through ErrorHandler.create.
     */
    private fun mapErrorCode(error: String): ErrorHandler {
        return when (error) {
            "URL_LINK_ALREADY_EXIST" -> ErrorHandler(ErrorType.URL_LINK_ALREADY_EXIST) {
               onUrlLinkAlreadyExist(it)
            }
            "WRITE_PERMISSION_NEEDED" -> ErrorHandler(ErrorType.WRITE_PERMISSION_NEEDED) {
                onWritePermissionNeeded(it)
            }
            "NOT_FOUND", "DRIVE_FOLDER_NOT_EXIST" -> ErrorHandler(ErrorType.NOT_FOUND_FAIL_CREATE_LINK) {
                onNotFound(it)
            }
            else -> ErrorHandler.create(error) {
                onActionError(it)
            }
        }
    }

    /**
     * An existing link is treated as the file already having one, so the local hasLink flag is set
     * to true before the screen closes.
     */
    private fun onUrlLinkAlreadyExist(actionType: ActionType?) = intent {
        reduce { state.copy(error = null) }
        repository.updateHasLinkStatus(state.fileId.orEmpty(), hasLink = true)
        postSideEffect(LinkNavigationEffect.FinishActivity)
    }

    private fun onNotFound(actionType: ActionType?) = intent {
        reduce { state.copy(error = null) }
        postSideEffect(LinkNavigationEffect.FinishActivity)
    }

    private fun onWritePermissionNeeded(actionType: ActionType?) = intent {
        reduce { state.copy(error = null) }
        postSideEffect(LinkNavigationEffect.FinishActivity)
    }

    /**
     * Unlike the other handlers, this one closes the screen only for POP and otherwise just clears
     * the error.
     */
    private fun onActionError(actionType: ActionType?) = intent {
        reduce { state.copy(error = null) }
        if (actionType == ActionType.POP) {
            postSideEffect(LinkNavigationEffect.FinishActivity)
        }
    }

    /**
     * Permission is always EDIT, and the period is the value already stored in state by
     * updateMaxLinkValidityPeriod.
     */
    private fun buildUpdateRequest(
        linkType: LinkType,
        maxLinkValidityPeriod: Int
    ) =
        UpdateLinkRequestBody(
            linkType = linkType.name,
            linkPermissionType = "EDIT",
            linkValidityPeriod = maxLinkValidityPeriod
        )

    // 허용된 링크 유형 목록 업데이트
    private fun updateLinkSetting(linkSetting: LinkSetting?) {
        // A null setting leaves the current allowed list untouched.
        linkSetting ?: return
        intent {
            // The list keeps the order of the checks: PUBLIC, OFFICE, PASSWORD, SECURITY. A null
            // flag counts as disabled, so usePublicLink true, useSecurityLink true and the rest
            // null give PUBLIC then SECURITY.
            val linkTypes = mutableListOf<LinkType>()
            if (linkSetting.usePublicLink == true) {
                linkTypes.add(LinkType.PUBLIC)
            }
            if (linkSetting.useOfficeLink == true) {
                linkTypes.add(LinkType.OFFICE)
            }
            if (linkSetting.usePasswordLink == true) {
                linkTypes.add(LinkType.PASSWORD)
            }
            if (linkSetting.useSecurityLink == true) {
                linkTypes.add(LinkType.SECURITY)
            }
            reduce { state.copy(allowedLinkTypes = linkTypes.toList()) }
        }
    }

    private fun updateMaxLinkValidityPeriod(maxLinkValidityPeriod: Int?) {
        maxLinkValidityPeriod ?: return
        intent {
            // The domain limit only chooses between two fixed values. A limit above
            // NO_EXPIRATION.days becomes DAY7.days, and a limit equal to or below it becomes
            // NO_EXPIRATION.days.
            val maxLinkValidityPeriod =
                if (maxLinkValidityPeriod > LinkValidityPeriod.NO_EXPIRATION.days) {
                    // 기본 정책이 모두 만료 인 경우 7일로 설정
                    LinkValidityPeriod.DAY7.days
                } else {
                    LinkValidityPeriod.NO_EXPIRATION.days
                }

            reduce { state.copy(maxLinkValidityPeriod = maxLinkValidityPeriod) }
        }
    }

    /**
     * Public entry point from the screen, where each action starts its own intent.
     */
    fun onAction(action: LinkScreenAction) {
        when (action) {
            is LinkScreenAction.CreateLink -> createLink(action.linkType)

            is LinkScreenAction.NavigateIfCreatingSecurityLinkAvailable -> {
                onCheckLinkValidityForSecurityLink()
            }
        }
    }

    /**
     * isProcessing is set first and cleared on both Success and Failure, so the screen never stays
     * busy after the call returns.
     */
    private fun createLink(linkType: LinkType) = intent {
        reduce { state.copy(isProcessing = true) }
        val updateLinkRequestBody =
            buildUpdateRequest(
                linkType = linkType,
                maxLinkValidityPeriod = state.maxLinkValidityPeriod
            )
        when (val result = repository.createLink(
            resourceLocation = state.resourceLocation,
            fileId = state.fileId.orEmpty(),
            updateLinkRequestBody = updateLinkRequestBody
        )) {
            is Result.Success -> {
                reduce { state.copy(isProcessing = false) }
                // Navigation carries the type just created, so the info screen shows that kind of
                // link.
                postSideEffect(LinkNavigationEffect.NavigateToInfoScreen(linkType))
            }

            is Result.Failure -> {
                // The error is stored in state so the screen can show it and later run the
                // handler's callback.
                reduce {
                    state.copy(
                        isProcessing = false,
                        error = mapErrorCode(
                            result.errorResponse.code
                        )
                    )
                }
            }
        }
    }
    // 보안링크 생성 가능여부 확인
    private fun onCheckLinkValidityForSecurityLink() = intent {
        reduce { state.copy(isProcessing = true) }
        // 파일정보 확인
        val driveType: String = savedStateHandle["argumentDriveType"] ?: ""
        // The file is needed for its drive-specific ids. If it can't be found, the flow reports
        // NOT_FOUND, whose handler later closes the activity.
        val file: FileEntity = fileRepository.getFileOrRequest(
            state.fileId.orEmpty(),
            state.resourceLocation
        ) ?: run {
            reduce { state.copy(isProcessing = false, error = mapErrorCode("NOT_FOUND")) }
            return@intent
        }
        // Only success or failure of the fetch matters here, and missing ids are sent as empty
        // strings. MY_DRIVE uses fileId directly instead of an id from the file.
        when (val result = when (driveType) {
            DriveType.SHARE_DRIVE.name -> repository.fetchSyvaTo(state.resourceLocation, file.syvaToId.orEmpty())
            DriveType.SOLREZA_DRIVE.name -> repository.fetchSolrezaDrive(state.resourceLocation, file.solrezaDriveId.orEmpty())
            DriveType.SHARED_FOLDER.name -> repository.fetchSharedFolder(state.resourceLocation, file.sharedFolderMetaDataSharedFolderId.orEmpty())
            DriveType.MY_DRIVE.name -> repository.fetchFile(state.resourceLocation, state.fileId.orEmpty())
            else -> null
        }) {
            is Result.Success -> {
                reduce { state.copy(isProcessing = false) }
                postSideEffect(LinkNavigationEffect.NavigateToInfoScreen(LinkType.SECURITY))
            }

            is Result.Failure -> {
                reduce {
                    state.copy(
                        isProcessing = false,
                        error = mapErrorCode(
                            result.errorResponse.code
                        )
                    )
                }
            }

            // For an unrecognised drive type, processing stops with no error and no navigation.
            null -> reduce { state.copy(isProcessing = false) }
        }
    }

    /**
     * Lets code outside the container emit a navigation effect. Inside the intent block the call
     * resolves to the intent scope's postSideEffect, so it does not recurse into this method.
     */
    fun postSideEffect(sideEffect: LinkNavigationEffect) {
        intent {
            postSideEffect(sideEffect)
        }
    }
}

/*
 * Holds the link settings screen state as an immutable data class whose computed properties are
 * re-evaluated from its fields on every read. Link type checks on linkSettings feed the validity
 * check. Change detection compares linkSettings field by field with previousLinkSettings, so
 * previousLinkSettings must hold the baseline for any edit to register.
 */
package drive.linksettings

import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.support.utils.ErrorHandler

/**
 * 링크 설정 화면의 상태를 정의
 */
data class LinkManageState(
    val resourceLocation: Int = 0,
    val fileId: String = "",
    val isFolder: Boolean = false,
    val isLoading: Boolean = false,
    val isEditMode: Boolean = false,
    val linkUrl: String = "",
    val maxLinkValidityPeriod: Int = LinkValidityPeriod.NO_EXPIRATION.days,
    val allowedLinkType: List<LinkType>? = null,
    val linkSettings: LinkSettings = LinkSettings(),
    val previousLinkSettings: LinkSettings = LinkSettings(),
    val error: ErrorHandler? = null
) {
    val isOfficeLink: Boolean
        get() = linkSettings.linkType == LinkType.OFFICE

    /**
     * True for the PUBLIC and PASSWORD types; OFFICE is checked separately by isOfficeLink.
     */
    val isPublicOrPasswordLink: Boolean
        get() = linkSettings.linkType in listOf(LinkType.PUBLIC, LinkType.PASSWORD)

    /**
     * Together with isOfficeLink and isPublicOrPasswordLink, this decides which branch of
     * isLinkSettingsValid applies.
     */
    val isSecurityLink: Boolean
        get() = linkSettings.linkType == LinkType.SECURITY

    /**
     * 링크 URL이 있는 공개/비밀번호/오피스 링크이거나 멤버가 있는 보안 링크인지 확인합니다.
     */
    val isLinkSettingsValid: Boolean
        get() = when {
            (isPublicOrPasswordLink || isOfficeLink) && linkUrl.isNotBlank() -> true
            // A security link needs no URL, only members; a null or empty member list fails here,
            // so a security link with a URL but no members is still invalid.
            isSecurityLink && !linkSettings.securityMemberEmails.isNullOrEmpty() -> true
            else -> false
        }

    /**
     * 보안 링크 유형이며 멤버가 0명인 경우를 확인합니다.
     */
    val hasNoSecurityMembers: Boolean
        get() = linkSettings.linkType == LinkType.SECURITY &&
            linkSettings.securityMemberEmails.isNullOrEmpty()

    /**
     * 링크 설정이 변경되었는지 확인합니다.
     */
    val hasLinkSettingsChanged: Boolean
        get() = linkSettings.permission != previousLinkSettings.permission ||
                linkSettings.validityPeriod != previousLinkSettings.validityPeriod ||
                linkSettings.password != previousLinkSettings.password ||
                linkSettings.hasPassword != previousLinkSettings.hasPassword ||
                linkSettings.useOneBrowser != previousLinkSettings.useOneBrowser
}

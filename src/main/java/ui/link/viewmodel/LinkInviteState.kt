package ui.link.viewmodel

import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.support.utils.ErrorHandler
import drive.linksettings.LinkSettings

/**
 * 기존 공유 링크 업데이트를 위한 초대 정보를 저장하는 상태 클래스입니다.
 */
data class LinkInviteState(
    val isLoading: Boolean = false,
    val resourceLocation: Int = 0,
    val fileId: String = "",
    val maxLinkValidityPeriod: Int = LinkValidityPeriod.NO_EXPIRATION.days,
    val linkSettings: LinkSettings = LinkSettings(),
    val error: ErrorHandler? = null
) {
    /**
     * 보안 공유 타입이며, 초대된 멤버 이메일이 한 명도 없을 경우 `true`를 반환합니다.
     */
    val isSecurityLinkWithoutMembers: Boolean
        get() = (linkSettings.linkType == LinkType.SECURITY &&
                linkSettings.securityMemberEmails.isNullOrEmpty())
}

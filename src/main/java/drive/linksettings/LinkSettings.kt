package drive.linksettings

import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.data.model.LinkPermissionType

/**
 * 링크 설정값들을 포함하는 데이터 클래스
 */
data class LinkSettings(
    val linkType: LinkType = LinkType.PUBLIC,
    val permission: LinkPermissionType = LinkPermissionType.EDIT,
    val validityPeriod: LinkValidityPeriod = LinkValidityPeriod.NO_EXPIRATION,
    val expireTime: String? = null,
    val hasPassword: Boolean = false,
    val password: String? = null,
    val useOneBrowser: Boolean = false,
    val securityMemberEmails: List<String>? = null
)

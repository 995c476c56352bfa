package ui.link.viewmodel

import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.common.api.model.request.LinkValidityPeriod
import com.rennedex.works.drive.support.utils.ErrorHandler

/**
 * 링크 생성 정보를 저장하는 상태 클래스입니다.
 * @property isProcessing 링크 생성 진행 상태입니다.
 * @property resourceLocation 대상 리소스의 위치입니다.
 * @property fileId 대상 파일/폴더 ID입니다.
 * @property maxLinkValidityPeriod 허용되는 최대 링크 유효 기간입니다.
 * @property allowedLinkTypes 허용되는 링크 타입 목록입니다.
 * @property error 발생한 에러 정보를 담은 핸들러입니다.
 */
data class LinkCreationState(
    val isProcessing: Boolean = false,
    val resourceLocation: Int = 0,
    val fileId: String = "",
    val maxLinkValidityPeriod: Int = LinkValidityPeriod.NO_EXPIRATION.days,
    val allowedLinkTypes: List<LinkType> = emptyList(),
    val error: ErrorHandler? = null
)

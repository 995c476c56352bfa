package ui.link.viewmodel

import com.rennedex.works.drive.common.api.model.request.LinkType

/**
 * 일회성 이벤트(Side-Effect)를 처리하기 위한 클래스입니다.
 */
sealed class LinkNavigationEffect {
    /**
     * 정보 화면으로 이동시키기 위한 사이드 이펙트입니다.
     *
     * @param linkType 생성하려는 링크의 타입
     */
    data class NavigateToInfoScreen(val linkType: LinkType) : LinkNavigationEffect()

    /**
     * 액티비티를 종료합니다.
     */
    data object FinishActivity : LinkNavigationEffect()

    /**
     * N Log 관련한 사이드 이펙트입니다.
     *
     * @param action N Log로 전송할 이벤트 키
     */
    data class SendNLog(val action: String) : LinkNavigationEffect()
}

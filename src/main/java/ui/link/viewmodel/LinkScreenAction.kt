package ui.link.viewmodel

import com.rennedex.works.drive.common.api.model.request.LinkType

/**
 * 링크 화면의 UI 이벤트를 의미하는 Action 클래스입니다.
 */
sealed class LinkScreenAction {

    /**
     * 사용자가 링크 생성 버튼을 클릭했을 때 발생하는 액션입니다.
     *
     * @param linkType 생성할 링크의 타입
     */
    data class CreateLink(val linkType: LinkType) : LinkScreenAction()

    /**
     * 보안 공유 링크를 생성할 때 링크 생성 가능여부 판단 후 가능/불가능 분기되는 액션입니다.
     */
    data object NavigateIfCreatingSecurityLinkAvailable : LinkScreenAction()
}

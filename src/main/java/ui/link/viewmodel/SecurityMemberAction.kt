package ui.link.viewmodel

/**
 * 보안 공유 관련, 초대 가능한 멤버 사용자에 대한 액션을 정의합니다.
 */
sealed class SecurityMemberAction {
    /**
     * 보안 공유 생성 시 사용하는 액션입니다.
     * @param emails 초대할 멤버의 이메일 리스트입니다.
     */
    data class CreateSecurityLink(val emails: List<String>) : SecurityMemberAction()

    /**
     * 보안 공유에 멤버를 새롭게 초대할 때 사용하는 액션입니다.
     * @param emails 초대할 멤버의 이메일 리스트입니다.
     */
    data class InviteSecurityMember(val emails: List<String>) : SecurityMemberAction()

    /**
     * 초대된 멤버를 초대 목록에서 삭제하는 액션입니다.
     * @param email 삭제할 멤버의 이메일입니다.
     */
    data class DeleteInvitedMember(val email: String) : SecurityMemberAction()

    /**
     * 초대된 멤버를 재초대할 때 사용하는 액션입니다.
     * @param email 재초대할 멤버의 이메일입니다.
     */
    data class ReInviteSecurityMember(val email: String) : SecurityMemberAction()
}

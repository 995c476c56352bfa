/*
 * Declares the closed set of one-off effects for the member management screen, covering notices,
 * confirmation dialogs, completion signals and a request to show parent members.
 */
package app.member.manage

import app.permission.FilePermission
import com.rennedex.works.drive.ui.share.member.manage.MemberType

sealed class MemberEffect {
    data object AlreadyAdded : MemberEffect()
    data object SendInvitationMessageConfirmDialog : MemberEffect()
    data object SubPermissionChangeConfirmDialog : MemberEffect()
    data class OnConfirmDone(val type : MemberType) : MemberEffect()
    data object OnCancelDone : MemberEffect()
    data object NotAllowedMember : MemberEffect()
    data object MustHaveAtLeastOneAdmin : MemberEffect()
    /**
     * Carries the parent FilePermission for the receiver to act on.
     */
    data class ViewParentMembers(val parentPermission: FilePermission) : MemberEffect()
}

/*
 * Lists the actions the member management screen can report: navigation, dialog confirmations,
 * search focus changes, and per-member permission, removal and add actions.
 */
package app.member.manage

import com.rennedex.works.drive.common.api.model.DirectoryUnit

sealed class MemberEvent {
    data object OnClickBack : MemberEvent()
    data object OnPressSystemBack : MemberEvent()
    data object OnClickPermission : MemberEvent()
    data object OnClickSubPermissionChangeDialogConfirm : MemberEvent()
    data object OnClickConfirm : MemberEvent()
    /**
     * Carries the user's choice of whether a notification is sent.
     */
    data class OnClickSendInvitationMessageDialogConfirm(val sendNotification: Boolean) : MemberEvent()
    data object OnClickViewParentMembers : MemberEvent()

    data class OnSearchFieldFocusChanged(val isFocused: Boolean) : MemberEvent()
    /**
     * Per-member actions identify the member by its string id.
     */
    data class OnClickWrite(val memberId: String) : MemberEvent()
    data class OnClickRead(val memberId: String) : MemberEvent()

    data class OnClickRemove(val memberId: String) : MemberEvent()
    /**
     * Adding carries a whole DirectoryUnit, not just an id.
     */
    data class OnClickAdd(val directoryUnit: DirectoryUnit) : MemberEvent()
}

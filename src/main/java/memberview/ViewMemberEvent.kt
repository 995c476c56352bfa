/*
 * User actions on the member view: closing, the cancel-share flow with its confirm or dismiss of
 * the dialog, and adding a member.
 */
package memberview

sealed class ViewMemberEvent {
    data object OnClickClose : ViewMemberEvent()
    data object OnClickCancelShare : ViewMemberEvent()
    data object OnCancelDialog : ViewMemberEvent()
    data object OnConfirmCancelShare : ViewMemberEvent()

    data object AddMember : ViewMemberEvent()
}

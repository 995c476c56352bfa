/*
 * Confirm button whose click sends OnClickSendInvitationMessageDialogConfirm, carrying the current
 * flagState value, to the view model, then writes false to confirmState.
 */
package app.member.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.R
import ui.dialog.CommonDialogButton

internal class RemoveMemberButton(
    private val viewModel: ManageMemberViewModel,
    private val flagState: MutableState<Boolean>,
    private val confirmState: MutableState<Boolean>,
) {
    @Composable
    fun drawContent() {
        CommonDialogButton(
            onClick = {
                viewModel.onAction(
                    MemberEvent.OnClickSendInvitationMessageDialogConfirm(
                        flagState.value,
                    ),
                )
                confirmState.value = false
            },
            textRes = R.string.confirm,
        )
    }
}

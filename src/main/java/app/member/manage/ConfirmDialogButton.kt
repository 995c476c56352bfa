/*
 * Confirm button for the sub-permission change dialog: its click sends
 * OnClickSubPermissionChangeDialogConfirm to the view model, then writes false to the caller-owned
 * Boolean state.
 */
package app.member.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.R
import ui.dialog.CommonDialogButton

internal class ConfirmDialogButton(
    private val viewModel: ManageMemberViewModel,
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun drawContent() {
        CommonDialogButton(
            onClick = {
                viewModel.onAction(MemberEvent.OnClickSubPermissionChangeDialogConfirm)
                state.value = false
            },
            textRes = R.string.confirm,
        )
    }
}

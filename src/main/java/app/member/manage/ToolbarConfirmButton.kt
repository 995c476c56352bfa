/*
 * Toolbar confirm item shown unless the view model's type reports isConfirmHidden. A click sends
 * OnClickConfirm, and uiState's isConfirmEnabled decides both whether the item is enabled and its
 * color.
 */
package app.member.manage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarMenuItem

internal class ToolbarConfirmButton(
    private val viewModel: ManageMemberViewModel,
    private val uiState: State<ManageMemberState>,
) {
    @Composable
    fun RowScope.drawContent() {
        if (viewModel.type.isConfirmHidden().not()) {
            CommonToolbarMenuItem(
                onClick = {
                    viewModel.onAction(MemberEvent.OnClickConfirm)
                },
                type = ToolbarMenuType.CONFIRM,
                color =
                    when (uiState.value.isConfirmEnabled()) {
                        true -> MaterialTheme.colorScheme.D()
                        false -> MaterialTheme.colorScheme.D().copy(alpha = 0.3f)
                    },
                enabled = uiState.value.isConfirmEnabled(),
            )
        }
    }
}

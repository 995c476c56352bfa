/*
 * Renders the open-settings button of a permission guide dialog, tinted with swatch11. A click
 * does nothing but invoke the single callback passed to the constructor.
 */
package transfer

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R
import theme.AppColors
import ui.dialog.CommonDialogButton

class PermissionGuideDismissContent(private val doAction: () -> Unit) {
    @Composable
    fun RenderContent() {
        CommonDialogButton(
            onClick = {
                runAction(doAction)
            },
            textRes = R.string.permission_open_setting,
            color = AppColors.swatch11,
        )
    }

    private fun runAction(action: () -> Unit) {
        action()
    }
}

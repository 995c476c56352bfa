/*
 * Renders the allow-permission confirm button of a permission guide dialog. One click runs both
 * supplied callbacks in turn.
 */
package transfer

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R
import ui.dialog.CommonDialogButton

internal class PermissionGuideConfirmContent(
    private val primaryAction: () -> Unit,
    private val secondaryAction: () -> Unit,
) {
    @Composable
    fun RenderContent() {
        // Both callbacks run synchronously inside the same click handler, so if the primary one
        // throws, the secondary never runs.
        CommonDialogButton(
            onClick = {
                runActions(primaryAction, secondaryAction)
            },
            textRes = R.string.permission_allow
        )
    }

    // Runs the primary action first, then the secondary one
    private fun runActions(primaryAction: () -> Unit, secondaryAction: () -> Unit) {
        primaryAction()
        secondaryAction()
    }
}

/*
 * Renders the dialog's positive button, labelled by positiveId; a click runs onConfirm first and
 * then onDismiss, so every confirm also closes the dialog.
 */
package viewer.compose

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.ui.viewer.ViewerDialogType
import ui.dialog.CommonDialogButton

@Composable
internal fun DialogDismissContent(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    type: ViewerDialogType,
) {
    CommonDialogButton(
        onClick = {
            onConfirm()
            onDismiss()
        },
        textRes = type.positiveId
    )
}

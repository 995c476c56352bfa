/*
 * Renders the negative slot of the viewer's alert dialog from the dialog type and the view model's
 * download setting. The download button runs onConfirm before onDismiss. Cancel only dismisses.
 */
package viewer.compose

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.viewer.ViewerDialogType
import ui.dialog.CommonDialogButton
import theme.swatch3
import theme.swatch5
import app.viewer.viewmodel.ViewerViewModel

@Composable
internal fun DialogActionContent(
    viewModel: ViewerViewModel,
    type: ViewerDialogType,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Read on each composition; when it is false, a download-type dialog shows no negative button
    // at all.
    val userDownload = viewModel.isUseDownload()

    // Each button appears only when negativeId matches its label; any other id leaves this
    // slot empty.
    if (type.negativeId == R.string.cancel) {
        CommonDialogButton(
            onClick = onDismiss,
            textRes = R.string.cancel,
            color = swatch5
        )
    }

    if (type.negativeId == R.string.download && userDownload) {
        CommonDialogButton(
            onClick = {
                onConfirm()
                onDismiss()
            },
            textRes = R.string.download,
            color = swatch3
        )
    }
}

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
    val userDownload = viewModel.isUseDownload()

    // Each button appears only when secondaryButtonId matches its label; any other id leaves this
    // slot empty.
    if (type.secondaryButtonId == R.string.dialog_viewer_infopopup_btn_cancel) {
        CommonDialogButton(
            onClick = onDismiss,
            label = R.string.dialog_viewer_infopopup_btn_cancel,
            color = swatch5
        )
    }

    // Download-all also requires downloads to be allowed; onConfirm runs before onDismiss.
    if (type.secondaryButtonId == R.string.dialog_viewer_infopopup_btn_downloadall && userDownload) {
        CommonDialogButton(
            onClick = {
                onConfirm()
                onDismiss()
            },
            label = R.string.dialog_viewer_infopopup_btn_downloadall,
            color = swatch3
        )
    }
}

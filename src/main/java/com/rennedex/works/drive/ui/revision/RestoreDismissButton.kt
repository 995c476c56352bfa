/*
 * Dismiss button of the restore dialog, drawn in AppColors.swatch11, which ends the pending
 * restore without restoring anything.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

class RestoreDismissButton(
    private val viewModel: RevisionViewModel
) {
    @Composable
    fun Content() {
        CommonDialogButton(
            onClick = { dismissRestore(viewModel) },
            textRes = com.rennedex.works.drive.R.string.delete,
            color = AppColors.swatch11
        )
    }

    private fun dismissRestore(viewModel: RevisionViewModel) {
        // Null is the value every restore-dialog button uses to clear the pending restore.
        viewModel.restoreItemProcess(null)
    }
}

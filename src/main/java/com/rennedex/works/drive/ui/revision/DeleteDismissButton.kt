/*
 * Dismiss button of the delete dialog, drawn in AppColors.swatch11, which ends the pending delete
 * without deleting anything.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

class DeleteDismissButton(
    private val viewModel: RevisionViewModel
) {
    @Composable
    fun Content() {
        CommonDialogButton(
            onClick = { dismissDialog(viewModel) },
            textRes = com.rennedex.works.drive.R.string.delete,
            color = AppColors.swatch11
        )
    }

    private fun dismissDialog(viewModel: RevisionViewModel) {
        // Null is the value every delete-dialog button uses to clear the pending delete.
        viewModel.deleteItemProcess(null)
    }
}

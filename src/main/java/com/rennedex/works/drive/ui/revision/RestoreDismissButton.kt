package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

/**
 * Clears the pending restore revision, so nothing is restored when this button is pressed.
 */
class RestoreDismissButton(
    private val viewModel: RevisionViewModel
) {
    @Composable
    fun Content() {
        CommonDialogButton(
            onClick = { dismissRestore(viewModel) },
            title = com.rennedex.works.drive.R.string.delete,
            textColor = AppColors.swatch11
        )
    }

    private fun dismissRestore(viewModel: RevisionViewModel) {
        viewModel.setRestoreRevision(null)
    }
}

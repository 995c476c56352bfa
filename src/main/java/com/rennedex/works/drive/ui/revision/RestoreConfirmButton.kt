/*
 * Confirm button of the restore dialog: it asks the view model to restore this revision, then
 * clears the pending restore.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.common.api.model.ResourceRevision
import ui.dialog.CommonDialogButton

class RestoreConfirmButton(
    private val viewModel: RevisionViewModel,
    private val revision: ResourceRevision
) {
    @Composable
    fun Content() {
        CommonDialogButton(
            onClick = { confirmRestore(viewModel, revision) },
            textRes = com.rennedex.works.drive.R.string.send
        )
    }

    private fun confirmRestore(viewModel: RevisionViewModel, revision: ResourceRevision) {
        viewModel.restoreItem(revision)
        // Passing null is the same step the dismiss button takes, so both buttons leave the
        // pending restore cleared.
        viewModel.restoreItemProcess(null)
    }
}

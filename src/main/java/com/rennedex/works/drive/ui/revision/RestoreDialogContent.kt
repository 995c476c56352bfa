/*
 * Lays out the restore dialog's two buttons, dismiss in the trailing slot and confirm in the extra
 * slot, both tied to one revision.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.common.api.model.ResourceRevision
import ui.dialog.CommonDialogButtonContent

class RestoreDialogContent(
    private val viewModel: RevisionViewModel,
    private val revision: ResourceRevision
) {
    @Composable
    fun Content() {
        CommonDialogButtonContent(
            trailing = { RestoreDismissButton(viewModel).Content() },
            extra = { RestoreConfirmButton(viewModel, revision).Content() }
        )
    }
}

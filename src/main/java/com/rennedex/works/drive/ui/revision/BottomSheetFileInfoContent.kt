/*
 * Shows the bottom sheet's title row with the selected file's name, which it reads from the view
 * model's fileEntity each time it is composed.
 */
package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import app.bottomsheet.CommonBottomSheetTitle as drawTitle

class BottomSheetFileInfoContent(
    private val viewModel: RevisionViewModel
) {
    @Composable
    fun Content() {
        // Nothing is drawn without a selected file.
        viewModel.fileEntity?.let { item ->
            drawTitle(
                title = item.fileName
            )
        }
    }
}

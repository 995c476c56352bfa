package com.rennedex.works.drive.ui.revision

import androidx.compose.runtime.Composable
import bottomsheet.drawTitle
import com.rennedex.works.drive.data.model.PermissionType

class BottomSheetFileInfoContent(
    private val viewModel: RevisionViewModel
) {
    @Composable
    fun Content() {
        // Nothing is drawn without a selected file; only READ permission marks the title
        // read-only.
        viewModel.getSelectedFile()?.let { item ->
            drawTitle(
                str = item.fileName,
                fileKind = item.fileKind,
                isReadOnly = item.permissionType == PermissionType.READ
            )
        }
    }
}

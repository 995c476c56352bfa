/*
 * Builds the bottom-sheet menu for one revision with preview, save, restore and delete entries.
 * Each handler logs an analytics event through LogHolder, does its action and closes the sheet
 * with showBottomSheet(false). Preview, restore and delete read the revision from
 * viewModel.selectedItem. Restore and delete pass that revision to restoreItemProcess or
 * deleteItemProcess; the confirm and dismiss dialog buttons later clear it by calling the same
 * method with null.
 */
package com.rennedex.works.drive.ui.revision

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import app.bottomsheet.CommonBottomSheetMenuItem as drawMenuItem
import app.inject.LogHolder
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.file.picker.PickerType
import com.rennedex.works.drive.ui.viewer.OfficeViewerActivity
import com.rennedex.works.drive.ui.viewer.SimpleViewerActivity

class BottomSheetMenuContent(
    private val viewModel: RevisionViewModel,
    private val context: Context,
    private val activity: RevisionActivity,
    private val launcher: ActivityResultLauncher<Intent>
) {
    /**
     * The entries are drawn in a fixed order, and only the restore entry depends on the file's
     * state.
     */
    @Composable
    fun Content() {
        drawMenuItem(type = BottomSheetMenuType.REVISION_PREVIEW, onClick = { onPreviewClick(viewModel, activity, context) })
        drawMenuItem(type = BottomSheetMenuType.REVISION_SAVE, onClick = { onDownloadClick(launcher, context, viewModel) })
        // Restore is hidden only for files known to be locked
        if (viewModel.fileEntity?.statuses?.contains(Status.LOCKED) != true)
            drawMenuItem(type = BottomSheetMenuType.REVISION_RESTORE, onClick = { onRestoreClick(viewModel) })
        drawMenuItem(type = BottomSheetMenuType.REVISION_DELETE, onClick = { onDeleteClick(viewModel) })
    }

    /**
     * With no selected revision this only logs, and the sheet stays open.
     */
    private fun onDeleteClick(viewModel: RevisionViewModel) {
        LogHolder.logEvent("Feature_info", "normal", "version_delete")
        viewModel.selectedItem?.let { selectedRevision ->
            viewModel.deleteItemProcess(selectedRevision)
            // The sheet closes only after the pending delete is recorded, and only when a revision
            // was selected.
            viewModel.showBottomSheet(false)
        }
    }

    private fun onPreviewClick(viewModel: RevisionViewModel, activity: RevisionActivity, context: Context) {
        LogHolder.logEvent("Feature_info", "normal", "version_viewer")
        viewModel.selectedItem?.let { revision ->
            val editUrl = viewModel.startOfficeViewerIfNeed(viewModel.fileEntity)
            val intent = if (editUrl != null) {
                OfficeViewerActivity.createSimpleIntent(
                    context,
                    viewModel.fileEntity?.fileId,
                    revision.downloadUrl,
                    editUrl
                )
            } else {
                // A missing size is sent as 0L and a missing file type as FileType.ETC, so the
                // simple viewer always gets non-null values.
                SimpleViewerActivity.createIntentForFileInfo(
                    context,
                    revision.fileName,
                    revision.downloadUrl,
                    revision.fileSize ?: 0L,
                    viewModel.fileEntity?.fileType ?: FileType.ETC
                )
            }

            context.startActivity(intent)
        }
        // Unlike delete and restore, the sheet closes here even when no revision was selected.
        viewModel.showBottomSheet(false)
    }

    private fun onDownloadClick(launcher: ActivityResultLauncher<Intent>, context: Context, viewModel: RevisionViewModel) {
        LogHolder.logEvent("Feature_info", "normal", "version_download")

        // No revision is read here; the caller owns the launcher and handles the picker's result.
        launcher.launch(FilePickerActivity.createIntent(context, PickerType.REVISION))
        viewModel.showBottomSheet(false)
    }

    private fun onRestoreClick(viewModel: RevisionViewModel) {
        LogHolder.logEvent("Feature_info", "normal", "version_restore")
        viewModel.selectedItem?.let { revision ->
            viewModel.restoreItemProcess(revision)
            viewModel.showBottomSheet(false)
        }
    }
}

/*
 * Renders a button that sends DriveAction.CancelDownloadTempFiles with the whole items list to the
 * view model and then calls onDismiss. The action is dispatched before dismissal. The label is
 * taken from the dialogCancelButtonId of FileTaskType.TEMP_DOWNLOAD.
 */
package ui.filetask

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.ui.file.task.FileTaskType
import drive.action.DriveAction
import drive.action.FileTaskViewModel
import ui.dialog.CommonDialogButton

internal class DownloadTempFilesContent(
    private val viewModel: FileTaskViewModel,
    private val items: List<FileEntity>,
    private val onDismiss: () -> Unit
) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = {
                viewModel.onAction(DriveAction.CancelDownloadTempFiles(items))
                onDismiss()
            },
            textRes = FileTaskType.TEMP_DOWNLOAD.dialogCancelButtonId
        )
    }
}

/*
 * Renders the completion button of a rename dialog, sending DriveAction.Rename to the view model
 * on click. originalName becomes fileId and the trimmed newName becomes fileName, while the
 * extension and folder flag are read from targetState and fileState when the button is pressed.
 * isFolder is true only when fileState holds FileType.FOLDER. Because newName is a constructor
 * value, the enabled check is fixed for each instance.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.data.model.FileType
import drive.action.DriveAction
import drive.action.FileTaskViewModel
import ui.dialog.CommonDialogButton

internal class RenameConfirmContent(
    private val viewModel: FileTaskViewModel,
    private val originalName: String,
    private val newName: String,
    private val targetState: MutableState<String>,
    private val fileState: MutableState<FileType>
) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = {
                viewModel.onAction(
                    DriveAction.Rename(
                        fileId = originalName,
                        fileName = newName.trim(),
                        extension = targetState.value,
                        isFolder = fileState.value == FileType.FOLDER
                    )
                )
            },
            textRes = R.string.str_filetask_rename_complete,
            enabled = newName.isNotEmpty()
        )
    }
}

/*
 * Renders the confirm button of a create-file dialog, which sends DriveAction.CreateFile to the
 * view model when pressed. The name typed into state is trimmed of surrounding whitespace before
 * it is sent, and the constructor's fileName is passed as parentId. The button is enabled only
 * while state holds a non-empty string, and pressing it does not dismiss anything itself.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.transfer.NewFileType
import drive.action.DriveAction
import drive.action.FileTaskViewModel
import ui.dialog.CommonDialogButton

internal class CreateFileConfirmContent(
    private val viewModel: FileTaskViewModel,
    private val newFileType: NewFileType,
    private val fileName: String,
    private val state: MutableState<String>
) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = {
                viewModel.onAction(
                    DriveAction.CreateFile(
                        newFileType = newFileType,
                        parentId = fileName,
                        fileName = state.value.trim()
                    )
                )
            },
            textRes = R.string.str_dialog_confirm,
            enabled = state.value.isNotEmpty()
        )
    }
}

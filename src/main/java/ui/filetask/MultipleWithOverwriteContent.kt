/*
 * Renders one dialog button whose label comes from type.dialogCancelButtonId and whose click just
 * sets the shared Boolean state to true.
 */
package ui.filetask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.file.task.FileTaskType
import ui.dialog.CommonDialogButton

internal class MultipleWithOverwriteContent(
    private val type: FileTaskType,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = { state.value = true },
            textRes = type.dialogCancelButtonId
        )
    }
}

/*
 * Renders a button labelled by the given FileTaskType's dialogCancelButtonId whose click only sets
 * the Boolean state to true and reports nothing else.
 */
package ui.filetask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.file.task.FileTaskType
import ui.dialog.CommonDialogButton

internal class MultipleDialogContent(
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

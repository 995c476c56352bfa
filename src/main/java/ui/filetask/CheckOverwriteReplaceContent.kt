/*
 * Renders the overwrite button of the duplicate-handling dialog, reporting MULTI_OVERWRITE or NONE
 * through onResult. Each click calls onDismiss before onResult. state is read inside the click
 * lambda, so its value at the moment of the press is the one that counts. A single item
 * (isMultiple false) yields NONE whatever state holds.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.file.task.DuplicateProcessType
import ui.dialog.CommonDialogButton

internal class CheckOverwriteReplaceContent(
    private val isMultiple: Boolean,
    private val onDismiss: () -> Unit,
    private val onResult: (DuplicateProcessType) -> Unit,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = {
                val result = if (isMultiple && state.value) {
                    // MULTI_OVERWRITE requires both isMultiple and state.value. Otherwise the
                    // result is NONE, as with the rename button.
                    DuplicateProcessType.MULTI_OVERWRITE
                } else {
                    DuplicateProcessType.NONE
                }
                onDismiss()
                onResult(result)
            },
            textRes = R.string.str_dialog_overwrite_file
        )
    }
}

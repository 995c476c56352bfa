/*
 * Renders the rename button of a duplicate-handling dialog and reports the chosen
 * DuplicateProcessType. On each click it calls onDismiss first and onResult second, so the dialog
 * closes before the caller acts on the result. The lambda reads state.value when the button is
 * pressed, not when it is composed, so a later change to state still decides the outcome.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.file.task.DuplicateProcessType
import ui.dialog.CommonDialogButton

internal class CheckOverwriteRenameContent(
    private val isMultiple: Boolean,
    private val onDismiss: () -> Unit,
    private val onResult: (DuplicateProcessType) -> Unit,
    private val useAlternateMessage: Boolean,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = {
                val result = if (isMultiple && state.value) {
                    // MULTI_ANOTHER_NAME is reported only when isMultiple and state.value both
                    // hold. Every other case reports NONE.
                    DuplicateProcessType.MULTI_ANOTHER_NAME
                } else {
                    DuplicateProcessType.NONE
                }
                onDismiss()
                onResult(result)
            },
            textRes = if (useAlternateMessage) {
                R.string.str_filetask_rename_rename
            } else {
                R.string.str_filetask_rename
            }
        )
    }
}

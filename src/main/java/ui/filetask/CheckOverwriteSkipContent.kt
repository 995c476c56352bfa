/*
 * Renders the skip button of the duplicate-handling dialog, reporting MULTI_SKIP or SKIP through
 * onResult after calling onDismiss. Unlike the rename and overwrite buttons, its fallback is SKIP
 * rather than NONE, so every press reports a skip value of some kind. state is read at click time.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.ui.file.task.DuplicateProcessType
import theme.AppColors
import ui.dialog.CommonDialogButton

internal class CheckOverwriteSkipContent(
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
                    // MULTI_SKIP is reported only when isMultiple and state.value both hold.
                    // Otherwise the result is SKIP.
                    DuplicateProcessType.MULTI_SKIP
                } else {
                    DuplicateProcessType.SKIP
                }
                onDismiss()
                onResult(result)
            },
            textRes = if (isMultiple) {
                R.string.str_filetask_skip_multi
            } else {
                R.string.str_str_cancel
            },
            color = AppColors.swatch11
        )
    }
}

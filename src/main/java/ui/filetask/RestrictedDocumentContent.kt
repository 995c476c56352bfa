/*
 * Renders a single dialog button with the str_dialog_restore_deleting_1 label that forwards its
 * click to onClick.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import ui.dialog.CommonDialogButton

internal class RestrictedDocumentContent(private val onClick: () -> Unit) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = onClick,
            textRes = R.string.str_dialog_restore_deleting_1
        )
    }
}

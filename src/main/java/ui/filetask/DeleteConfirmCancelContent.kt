package ui.filetask

import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

/**
 * Cancel button with the swatch 11 text colour. The click is forwarded unchanged.
 */
internal class DeleteConfirmCancelContent(private val onClick: () -> Unit) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = onClick,
            textResourceId = R.string.str_str_cancel,
            textColor = AppColors.getSwatch11()
        )
    }
}

/*
 * Renders a dialog button labelled str_str_cancel and tinted AppColors.swatch11, whose click does
 * nothing but invoke the supplied onClick callback.
 */
package ui.filetask

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

internal class CreateFileCancelContent(private val onClick: () -> Unit) {
    @Composable
    fun render() {
        CommonDialogButton(
            onClick = onClick,
            textRes = R.string.str_str_cancel,
            color = AppColors.swatch11
        )
    }
}

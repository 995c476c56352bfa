/*
 * Dialog button labelled with the cancel string and tinted AppColors.swatch11; clicking it only
 * writes false to the caller-owned Boolean state and sends no event.
 */
package app.member.manage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.R
import theme.AppColors
import ui.dialog.CommonDialogButton

internal class CancelButton(
    private val state: MutableState<Boolean>,
) {
    @Composable
    fun drawContent() {
        CommonDialogButton(
            onClick = {
                state.value = false
            },
            textRes = R.string.cancel,
            color = AppColors.swatch11,
        )
    }
}

/*
 * Renders a single dialog button in swatch11 colour whose click only hands the shared state and
 * null to setDialogTypePublic; invoke must be called from composable code.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import theme.AppColors
import ui.dialog.CommonDialogButton

internal class SideEffectDismissContent(
    private val state: MutableState<*>,
) {
    @Composable
    fun invoke() {
        CommonDialogButton(
            onClick = {
                setDialogTypePublic(state, null)
            },
            textRes = R.string.platform_file_delete,
            color = AppColors.swatch11,
        )
    }
}

/*
 * Dialog text button in the secondary text color whose click only resets the shared input text to
 * empty.
 */
package notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.dialog.DialogTextButton
import theme.SubTextColor

internal class DetailMessageCloseButton(
    private val inputState: MutableState<String>,
) {

    fun clearInput() {
        inputState.value = ""
    }

    @Composable
    fun renderClearButton() {
        DialogTextButton(
            { clearInput() },
            textRes = 2132017256,
            textColor = SubTextColor,
        )
    }
}

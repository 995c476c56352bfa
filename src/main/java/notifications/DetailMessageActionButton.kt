/*
 * Dialog text button whose click first empties the shared input text and then starts the app
 * updater with the stored context.
 */
package notifications

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.dialog.DialogTextButton
import update.AppUpdater

internal class DetailMessageActionButton(
    private val inputState: MutableState<String>,
    private val context: Context,
) {

    fun clearAndOpen() {
        inputState.value = ""
        AppUpdater.start(context)
    }

    @Composable
    fun renderActionButton() {
        DialogTextButton(
            { clearAndOpen() },
            textRes = 2132017335,
        )
    }
}

package notifications

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import dialog.DialogButton
import util.AppLauncher

internal class DetailMessageActionButton(
    private val inputState: MutableState<String>,
    private val context: Context,
) {

    /**
     * The input is cleared before the launch, so it stays cleared even if launching fails.
     */
    fun clearAndOpen() {
        inputState.value = ""
        AppLauncher.launch(context)
    }

    @Composable
    fun renderActionButton() {
        DialogButton(
            { clearAndOpen() },
            resId = 2132017335,
        )
    }
}

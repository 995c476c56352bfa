package snackbar

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The viewers' snackbar host: messages on a dark bar over the black viewer.
 */
@Composable
fun ViewerSnackbarHost(hostState: SnackbarHostState) {
    SnackbarHost(hostState = hostState) { data ->
        Snackbar(snackbarData = data, containerColor = Color.DarkGray, contentColor = Color.White)
    }
}

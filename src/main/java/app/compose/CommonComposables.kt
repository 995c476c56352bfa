/*
 * Thin wrappers that fix the app's look for three Material pieces. These are a text button whose
 * label dims while disabled, a small progress spinner and a snackbar, with swatch3 as the accent
 * colour throughout.
 */
package app.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import theme.swatch3

/* The small composables that the common dialogs are built from. */

/** A text button showing [textRes] in [color]; [color] dims while the button is disabled. */
@Composable
fun commonIconTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    color: Color = MaterialTheme.colorScheme.primary,
    enabled: Boolean = true,
) {
    // enabled goes to TextButton as well as into the colour, so a disabled button also ignores
    // presses.
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        // The explicit color replaces the button's own content colour, so the disabled look is
        // made here: a primary colour drops to 40% opacity (alpha 0.4f) while enabled is false.
        Text(
            text = stringResource(textRes),
            color = if (enabled) color else color.copy(alpha = 0.4f),
            style = AppTheme.typography.button,
        )
    }
}

/**
 * A spinner drawn in swatch3 with a 2.dp stroke; its size comes only from modifier.
 */
@Composable
fun commonCircularProgress(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier, color = swatch3, strokeWidth = 2.dp)
}

/**
 * Shows the given snackbar data with zero padding and its action text in swatch3.
 */
@Composable
fun commonSnackBar(snackBarData: SnackbarData) {
    Snackbar(snackbarData = snackBarData, modifier = Modifier.padding(0.dp), actionColor = swatch3)
}

package extension

import androidx.compose.ui.Modifier
import app.util.noRippleClickable as noRipple

/* The click helper that screens import from the short package `extension`; see app.util.noRippleClickable. */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    noRipple(enabled = enabled, onClick = onClick)

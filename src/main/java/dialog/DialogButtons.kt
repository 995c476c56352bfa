/*
 * Compose helpers for dialog buttons. DialogButtons forwards up to three optional button slots to
 * CommonDialogButtonContent. The two text buttons show a title in the app's button typography and
 * run the given callback when clicked.
 */
package dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import theme.AppTheme
import theme.dialogCancelTextColor
import ui.dialog.CommonDialogButtonContent

/** A dialog's button row: the neutral button at the start, the negative and positive buttons at the end. */
@Composable
fun DialogButtons(
    neutralButton: (@Composable () -> Unit)? = null,
    negativeButton: (@Composable () -> Unit)? = null,
    positiveButton: (@Composable () -> Unit)? = null,
) {
    // Neutral goes to leading, negative to trailing and positive to extra. A slot left null is
    // passed on as null.
    CommonDialogButtonContent(leading = neutralButton, trailing = negativeButton, extra = positiveButton)
}

@Composable
fun DriveCommonDialogDismissButton(title: String, onDismissRequest: () -> Unit) {
    TextButton(onClick = onDismissRequest) {
        Text(text = title, color = dialogCancelTextColor, style = AppTheme.typography.button)
    }
}

/**
 * Differs from the dismiss button only in its text colour, the theme's primary colour.
 */
@Composable
fun DriveCommonDialogConfirmButton(title: String, onDismissRequest: () -> Unit) {
    TextButton(onClick = onDismissRequest) {
        Text(text = title, color = MaterialTheme.colorScheme.primary, style = AppTheme.typography.button)
    }
}

package ui.dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.compose.commonIconTextButton
import com.rennedex.works.drive.R
import dialog.DialogButtons

/**
 * An alert: title, text and a row of buttons (dialog.DialogButtons) on the CommonDialog card.
 */
@Composable
fun CommonAlertDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    title: String? = null,
    text: String? = null,
    buttons: @Composable (() -> Unit)? = null
) {
    CommonDialog(
        onDismissRequest = onDismissRequest,
        properties = properties,
        title = title,
        text = text,
        buttons = buttons
    )
}

/** A dialog's text button; the label in the primary colour unless one is given. */
@Composable
fun DialogTextButton(
    onClick: () -> Unit,
    @StringRes textRes: Int,
    textColor: Color = MaterialTheme.colorScheme.primary
) {
    commonIconTextButton(onClick = onClick, textRes = textRes, color = textColor)
}

/** A title and message with one button on the right that closes or confirms. */
@Composable
fun CommonIconDialog(
    @StringRes title: Int,
    content: String,
    @StringRes rightButtonTextResId: Int = R.string.close,
    onDismissRequest: () -> Unit,
    rightButtonOnClick: () -> Unit
) {
    CommonDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(title),
        text = content,
        buttons = {
            DialogButtons(positiveButton = { DialogTextButton(rightButtonOnClick, rightButtonTextResId) })
        }
    )
}

/** The confirming button of a dialog's button area. */
@Composable
fun CommonConfirmButton(@StringRes textResId: Int, onClick: () -> Unit) {
    DialogTextButton(onClick, textResId)
}

/** The button area under a dialog's content, buttons at the right. */
@Composable
fun TextButton(content: @Composable () -> Unit) {
    CommonDialogButtonContent(extra = { Box { content() } })
}

/*
 * Draws a row's supporting text as a single caption line in the supporting color.
 */
package app.drive.filelist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import theme.AppTheme
import theme.SupportingTextColor

@Composable
fun SupportingContent(supportingText: String) {
    // Text longer than one line is cut with an ellipsis instead of wrapping.
    Text(
        text = supportingText,
        color = SupportingTextColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.caption
    )
}

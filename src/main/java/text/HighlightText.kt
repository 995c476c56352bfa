/*
 * Builds an annotated string that colours every case-insensitive match of the highlight, then
 * shows it on a single ellipsised line.
 */
package text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow

/**
 * One line of [text] with every occurrence of [highlightText] (ignoring case) drawn in
 * [highlightColor]; a null or empty [highlightText] draws the text plainly.
 */
@Composable
fun HighlightText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    highlightText: String? = null,
    highlightColor: Color = MaterialTheme.colorScheme.primary,
) {
    // The string is rebuilt only when the text, the highlight or the colour changes.
    val annotated = remember(text, highlightText, highlightColor) {
        buildAnnotatedString {
            append(text)
            if (!highlightText.isNullOrEmpty()) {
                // For example, text "Report report" with highlight "rep" styles the ranges 0..3
                // and 7..10.
                var start = text.indexOf(highlightText, ignoreCase = true)
                while (start >= 0) {
                    addStyle(SpanStyle(color = highlightColor), start, start + highlightText.length)
                    // Each search resumes at the end of the previous match, so matches never
                    // overlap: "aaa" with highlight "aa" styles only 0..2.
                    start = text.indexOf(highlightText, start + highlightText.length, ignoreCase = true)
                }
            }
        }
    }
    // With one line and an ellipsis, a match that falls past the cut stays hidden.
    Text(text = annotated, modifier = modifier, style = style, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

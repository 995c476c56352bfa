/*
 * Supplies the measuring pass for the middle ellipsis. It lays out the full text in the caller's
 * style with one extra ellipsisChar, so one TextLayoutResult holds the widths of both.
 */
package app.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

// Draws the text followed by one ellipsis character so that its width can be measured too
@Composable
internal fun MiddleEllipsisTextContent(
    text: String,
    ellipsisChar: Char,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
    softWrap: Boolean,
    style: TextStyle,
    onTextLayout: (TextLayoutResult) -> Unit,
) {
    // The appended char sits at index text.length, which MiddleEllipsisApplyContent reads as
    // text.lastIndex + 1; no maxLines is set here, unlike the shown text.
    Text(
        text + ellipsisChar,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        softWrap = softWrap,
        onTextLayout = onTextLayout,
        style = style,
    )
}

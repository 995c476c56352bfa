/*
 * Shows text on one line, replacing its middle with repeated ellipsisChar when it is too wide.
 * Empty text is shown unchanged. It first finds the grapheme cluster boundaries. A
 * SubcomposeLayout then composes twice: once at unbounded width to capture a TextLayoutResult with
 * per-character boxes, and once with the real constraints to choose and draw the kept prefix and
 * suffix. The first pass hands its result to the second through a local variable, so the measuring
 * subcomposition must be measured first.
 */
package app.common

import android.icu.text.BreakIterator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit

@Composable
fun MiddleEllipsisText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    ellipsisChar: Char = '.',
    ellipsisCount: Int = 3,
    highlightText: String? = null,
) {
    // Empty text has no characters to measure, so it is drawn directly; only this branch uses
    // maxLines and minLines.
    if (text.isEmpty()) {
        Text(
            text,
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
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style,
        )
    } else {
        val breakIterator = BreakIterator.getCharacterInstance()
        var textLayoutResult: TextLayoutResult? = null
        // For example, '.' with a count of 3 gives "...".
        val ellipsis = ellipsisChar.toString().repeat(ellipsisCount)
        breakIterator.setText(text)
        // End offsets of the grapheme clusters of the text
        val offsets = mutableListOf<Int>()
        // next() yields each cluster end after 0, so the last entry is text.length; "a" followed
        // by a two-char emoji gives [1, 3].
        while (breakIterator.next() != BreakIterator.DONE) {
            offsets.add(breakIterator.current())
        }
        SubcomposeLayout(modifier = modifier) { constraints ->
            // Lays out the whole text without width limits to read the glyph boxes
            subcompose("MiddleEllipsisText_calculate") {
                // Here onTextLayout only stores the result, so the caller's callback never sees
                // this measuring layout.
                MiddleEllipsisTextContent(
                    text,
                    ellipsisChar,
                    color,
                    fontSize,
                    fontStyle,
                    fontWeight,
                    fontFamily,
                    letterSpacing,
                    textDecoration,
                    textAlign,
                    lineHeight,
                    softWrap,
                    style,
                    onTextLayout = { textLayoutResult = it },
                )
            }[0].measure(Constraints())
            // Without a measured layout no cut can be computed, so the node takes zero size.
            if (textLayoutResult == null) {
                return@SubcomposeLayout layout(0, 0) {}
            }
            // Measured with the parent constraints so maxWidth is the width to fit; the caller's
            // onTextLayout receives this shown layout.
            val placeable =
                subcompose("MiddleEllipsisText_apply") {
                    MiddleEllipsisApplyContent(
                        text,
                        ellipsis,
                        textLayoutResult,
                        highlightText,
                        ellipsisChar,
                        color,
                        fontSize,
                        fontStyle,
                        fontWeight,
                        fontFamily,
                        letterSpacing,
                        textDecoration,
                        textAlign,
                        lineHeight,
                        softWrap,
                        onTextLayout,
                        style,
                        constraints,
                        ellipsisCount,
                        offsets,
                    )
                }[0].measure(constraints)
            // The node takes the size of the shown text and places it at the origin.
            layout(placeable.measuredWidth, placeable.measuredHeight) {
                placeable.place(0, 0)
            }
        }
    }
}

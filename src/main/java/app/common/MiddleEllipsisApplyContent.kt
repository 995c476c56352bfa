/*
 * Shortens one line of text so it fits the available width by cutting out its middle, and renders
 * the result. It reads glyph boxes from a layout of the full text plus one ellipsis character.
 * From that it grows a prefix and a suffix one grapheme cluster at a time, keeping their widths
 * close, and joins them with the ellipsis. The cut-out middle goes to the highlighting builder
 * along with the shown text.
 */
package app.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import app.util.buildHighlightedText

/**
 * Expects textLayoutResult from the unbounded measuring pass, not null, and offsets as ascending
 * cluster end offsets of text ending at text.length.
 */
@Composable
internal fun MiddleEllipsisApplyContent(
    text: String,
    ellipsis: String,
    textLayoutResult: TextLayoutResult?,
    highlightText: String?,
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
    onTextLayout: (TextLayoutResult) -> Unit,
    style: TextStyle,
    constraints: Constraints,
    ellipsisCount: Int,
    offsets: List<Int>,
) {
    // Pair of the text to show and the part of the text that was cut out (null when all fits)
    val (displayText, hiddenText) =
        remember(text, ellipsis, textLayoutResult) {
            val layoutResult = textLayoutResult!!
            // The whole text fits when the right edge of its last character is within maxWidth;
            // nothing is hidden and no ellipsis is added.
            if (layoutResult.getBoundingBox(text.lastIndex).right <= constraints.maxWidth) {
                Pair(text, null)
            } else {
                // The ellipsis character follows the text in the measured layout
                val ellipsisWidth = layoutResult.getBoundingBox(text.lastIndex + 1).width * ellipsisCount
                // Example: maxWidth 45 with an ellipsis glyph 5 wide and ellipsisCount 3 leaves 45
                // - 15 = 30 for prefix and suffix together.
                val availableWidth = constraints.maxWidth - ellipsisWidth
                // startIndex and endIndex point at the next char to take on each side;
                // startBoundary and endBoundary index offsets for the next cluster on each side.
                var endIndex = text.lastIndex
                var endBoundary = offsets.lastIndex
                val startChars = mutableListOf<Char>()
                val endChars = mutableListOf<Char>()
                var startWidth = 0f
                var endWidth = 0f
                var startIndex = 0
                var startBoundary = 0
                // Takes whole grapheme clusters from the shorter side while they still fit
                loop@ for (i in offsets.indices) {
                    // Each pass takes at most one cluster, so offsets.size passes are enough; the
                    // search stops once the two sides meet.
                    if (startIndex >= endIndex) break
                    val startRect = layoutResult.getBoundingBox(startIndex)
                    val endRect = layoutResult.getBoundingBox(endIndex)
                    // The quick check only counts the first char of the cluster; the full cluster
                    // width is checked after summing.
                    if (startWidth <= endWidth && startRect.width + startWidth + endWidth <= availableWidth) {
                        // The cluster length is the gap between consecutive end offsets; the first
                        // cluster starts at 0.
                        val charCount =
                            if (startBoundary == 0) {
                                offsets[startBoundary]
                            } else {
                                offsets[startBoundary] - offsets[startBoundary - 1]
                            }
                        val chars = mutableListOf<Char>()
                        val previousStartIndex = startIndex
                        val previousStartWidth = startWidth
                        // Any exception while reading a char or its box ends the whole search with
                        // what was already kept.
                        for (j in 0 until charCount) {
                            val result =
                                runCatching {
                                    chars.add(text[startIndex])
                                    startWidth += layoutResult.getBoundingBox(startIndex).width
                                    startIndex += 1
                                }
                            if (result.exceptionOrNull() != null) break@loop
                        }
                        // A cluster that overflows is rolled back and ends the search, so a
                        // multi-char cluster is never split.
                        if (startWidth + endWidth <= availableWidth) {
                            startChars.addAll(chars)
                            startBoundary++
                        } else {
                            startIndex = previousStartIndex
                            startWidth = previousStartWidth
                            break@loop
                        }
                    } else if (startWidth >= endWidth && startWidth + endWidth + endRect.width <= availableWidth) {
                        val previousBoundary = endBoundary - 1
                        val charCount = offsets[endBoundary] - offsets[previousBoundary]
                        val chars = mutableListOf<Char>()
                        val previousEndIndex = endIndex
                        val previousEndWidth = endWidth
                        for (j in 0 until charCount) {
                            val result =
                                runCatching {
                                    // Chars are inserted at the front so they keep text order
                                    // while walking backwards.
                                    chars.add(0, text[endIndex])
                                    endWidth += layoutResult.getBoundingBox(endIndex).width
                                    endIndex -= 1
                                }
                            if (result.exceptionOrNull() != null) break@loop
                        }
                        if (startWidth + endWidth <= availableWidth) {
                            endChars.addAll(0, chars)
                            endBoundary = previousBoundary
                        } else {
                            endIndex = previousEndIndex
                            endWidth = previousEndWidth
                            break@loop
                        }
                    } else {
                        break
                    }
                }
                // For "abcdef" with chars 10 wide and 30 available, a, f and b are taken in turn;
                // e would make 40, so the result is "ab...f".
                val shownText = startChars.joinToString("") + ellipsis + endChars.joinToString("")
                // The range is inclusive and covers the chars between the kept prefix and suffix,
                // "cde" in that example.
                val cutText = text.substring(startIndex..endIndex)
                Pair(shownText, cutText)
            }
        }
    // maxLines = 1 keeps the shown text on the single line the width math assumes.
    Text(
        if (highlightText == null) {
            AnnotatedString(displayText)
        } else {
            buildHighlightedText(displayText, highlightText, hiddenText, ellipsisChar)
        },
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
        maxLines = 1,
        onTextLayout = onTextLayout,
        style = style,
    )
}

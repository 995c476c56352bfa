/*
 * Packages text, style and layout parameters as a function of a measure scope and Constraints, for
 * places that expect a two-argument layout lambda. Each invocation passes the stored fields,
 * unchanged and in declaration order, plus its two arguments to subcomposeMiddleEllipsisText and
 * returns whatever that call returns.
 */
package app.common

import androidx.compose.ui.layout.f0_2
import androidx.compose.ui.text.Q_2
import font.FontFamily
import font.FontStyle
import font.FontWeight
import kotlin.jvm.internal.M_2
import style.TextAlign
import style.TextDecoration
import unit.Constraints

/**
 * All fields are public and fixed at construction, and the object keeps no other state, so one
 * instance can be invoked again and again with different constraints.
 */
class TextLayoutFunction(
    @JvmField val stateRef: M_2,
    @JvmField val text: String,
    @JvmField val ellipsisChar: Char,
    @JvmField val color: Long,
    @JvmField val fontSize: Long,
    @JvmField val fontStyle: FontStyle?,
    @JvmField val fontWeight: FontWeight?,
    @JvmField val fontFamily: FontFamily?,
    @JvmField val letterSpacing: Long,
    @JvmField val textDecoration: TextDecoration?,
    @JvmField val textAlign: TextAlign?,
    @JvmField val lineHeight: Long,
    @JvmField val softWrap: Boolean,
    @JvmField val style: Q_2,
    @JvmField val startText: String,
    @JvmField val endText: String,
    @JvmField val onTextLayout: (Nothing) -> Unit,
    @JvmField val maxLines: Int,
    @JvmField val parts: List<*>
) : (f0_2, Constraints) -> Any? {
    override fun invoke(
        measureScope: f0_2,
        constraints: Constraints
    ): Any? {
        // The argument order must match subcomposeMiddleEllipsisText's parameters exactly;
        // neighbours share types (Long for color, fontSize, letterSpacing, lineHeight; String for
        // text, startText, endText), so a swap would still compile.
        return subcomposeMiddleEllipsisText(
            stateRef,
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
            startText,
            endText,
            onTextLayout,
            maxLines,
            parts,
            measureScope,
            constraints
        )
    }
}

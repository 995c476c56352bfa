/*
 * One shared Dimensions instance is both the default for LocalAppDimens and what getDimens()
 * returns, so code outside composition sees the same spacing values.
 */
package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp

val LocalAppDimens: ProvidableCompositionLocal<Dimensions> = staticCompositionLocalOf { defaultDimens() }

private val dimens = Dimensions(
    horizontal = Dp(18f),
    start = Dp(18f),
    end = Dp(10f)
)

private fun defaultDimens(): Dimensions = dimens

fun getDimens(): Dimensions = defaultDimens()

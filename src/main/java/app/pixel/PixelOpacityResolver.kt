/*
 * Functional interface that chooses a PixelOpacity for a given Canvas.
 */
package app.pixel

import android.graphics.Canvas
import coil.transform.PixelOpacity

fun interface PixelOpacityResolver {
    fun resolvePixelOpacity(canvas: Canvas): PixelOpacity
}

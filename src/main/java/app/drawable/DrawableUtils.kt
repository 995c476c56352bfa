/*
 * Helpers for DrawablePainter: converting a drawable's intrinsic pixel size to a Compose Size, and
 * a shared main-looper Handler.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

internal object DrawableUtils {
    fun intrinsicSizeOf(drawable: Drawable): Size = computeIntrinsicSize(drawable)

    val mainHandler: Handler
        get() = lazyMainHandler.value

    /**
     * Created on first use; the NONE mode does no locking.
     */
    private val lazyMainHandler = lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    /**
     * Any negative dimension, such as -1 for no intrinsic size, gives Size.Unspecified.
     */
    private fun computeIntrinsicSize(drawable: Drawable) = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
        Size(
            width = drawable.intrinsicWidth.toFloat(),
            height = drawable.intrinsicHeight.toFloat(),
        )
    } else {
        Size.Unspecified
    }
}

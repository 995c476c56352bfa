/*
 * Adapts an Android Drawable to Compose drawing by following the drawable's own invalidations.
 * While the painter is remembered, the drawable's callback bumps a snapshot-state tick that onDraw
 * reads, so each invalidateDrawable causes a redraw and a fresh intrinsic size. Frames the
 * drawable schedules run on the main-thread handler. Forgetting or abandoning the painter detaches
 * the callback and stops any animation.
 */
package app.drawable

import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * DrawablePainter는 Android Drawable 객체를 Painter API로 변환하며, Animatable 지원을 포함한다.
 */
internal class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {
    private var drawInvalidateTick by mutableStateOf(0)
    /**
     * Snapshot state, so a drawable whose size changes when invalidated also updates intrinsicSize
     * for layout.
     */
    private var drawableIntrinsicSize by mutableStateOf(DrawableUtils.intrinsicSizeOf(drawable))

    // Lazily create the callback.
    private val callback by lazy {
        object : Drawable.Callback {
            override fun invalidateDrawable(d: Drawable) {
                drawInvalidateTick++
                drawableIntrinsicSize = DrawableUtils.intrinsicSizeOf(drawable)
            }

            override fun scheduleDrawable(d: Drawable, what: Runnable, time: Long) {
                // Drawable schedule times use the uptime clock, which is the clock postAtTime
                // expects.
                DrawableUtils.mainHandler.postAtTime(what, time)
            }

            override fun unscheduleDrawable(d: Drawable, what: Runnable) {
                DrawableUtils.mainHandler.removeCallbacks(what)
            }
        }
    }

    init {
        // A value of -1 means no intrinsic size; bounds are then left unchanged until onDraw sets
        // them.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override val intrinsicSize: Size
        get() = drawableIntrinsicSize

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps Compose alpha from 0..1 to 0..255; for example, 0.5 gives 127.5, which rounds to
        // 128, and coerceIn clamps anything outside the range.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun onAbandoned() {
        onForgotten()
    }

    override fun onForgotten() {
        // This reverses onRemembered: it stops the animation, hides the drawable, then clears the
        // callback so the drawable no longer refers to this painter.
        if (drawable is Animatable) drawable.stop()

        drawable.setVisible(false, false)

        drawable.callback = null
    }

    override fun onRemembered() {
        // The callback is attached before setVisible(true, true) restarts the drawable, so
        // invalidations from the restart already reach the tick.
        drawable.callback = callback
        drawable.setVisible(true, true)

        if (drawable is Animatable) drawable.start()
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
            }
        )
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            drawInvalidateTick // reading the invalidation tick makes this a subscriber to invalidations

            // set the drawable bounds of the inner Drawable with the total draw bounds
            drawable.bounds = Rect(0,
                0,
                size.width.roundToInt(),
                size.height.roundToInt())

            // Save and restore keep any canvas state the drawable changes from leaking into later
            // drawing, even if draw throws.
            try {
                canvas.save()
                drawable.draw(canvas.nativeCanvas)
            } finally {
                canvas.restore()
            }
        }
    }
}

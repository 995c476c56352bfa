/*
 * A LinearLayout that clips itself and its children to a rounded rectangle, then paints a
 * background fill and an optional border inside that shape. onSizeChanged rebuilds the shared
 * rectF and path from the new bounds, and both draw and dispatchDraw clip to that path. The Box
 * constructor resolves radius, border and colours from a Box. The dp constructor sets no
 * background colour, so it stays 0, which is fully transparent.
 */
package com.belmevik.flexbot.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.belmevik.flex_library.R
import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.enums.Action
import com.belmevik.flexbot.enums.size.mutable.BoxBorderWidth
import com.belmevik.flexbot.enums.size.mutable.BoxCornerRadius
import com.belmevik.flexbot.utils.Utils

class RoundedLinearLayout : LinearLayout {
    constructor(context: Context, box: Box) : super(context) {
        // Radius and border width come from the Box size helpers, and a missing border colour
        // falls back to R.color.default_color.
        cornerRadius = BoxCornerRadius.getSize(context, box.cornerRadius)
        borderWidth = BoxBorderWidth.getSize(context, box.borderWidth)
        backgroundColorInt = box.backgroundColorInt
        borderColorInt = Utils.getColor(context, box.borderColor, R.color.default_color)
        action = box.action
    }

    constructor(context: Context, radius: Int, borderWidth: Float, borderColor: Int) : super(context) {
        cornerRadius = Utils.convertDpToPx(context, radius)
        this.borderWidth = Utils.convertDpToPx(context, borderWidth)
        borderColorInt = borderColor
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }
    private var rectF = RectF()
    /**
     * The path is rebuilt in resetPath whenever the size changes, and is reused by every draw
     * pass.
     */
    private val path = Path()
    private var cornerRadius = 0
    private var borderWidth = 0
    private var borderColorInt = 0
    private var backgroundColorInt = 0
    private var action: Action? = null

    @Override
    override fun dispatchDraw(canvas: Canvas){
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // view.
        val saved = canvas.save()
        canvas.clipPath(path)

        val paint = Paint()

        // background
        paint.color = backgroundColorInt
        paint.style = Paint.Style.FILL
        // The fill is drawn before super.dispatchDraw, so children paint over it.
        canvas.drawRect(rectF, paint)

        super.dispatchDraw(canvas)

        // border
        val paintBorder = Paint()

        if (borderWidth > 0) {
            paintBorder.style = Paint.Style.STROKE
            paintBorder.color = borderColorInt
            paintBorder.strokeWidth = borderWidth.toFloat()
            // A stroke straddles the path outline, and the active clip removes the outer half, so
            // only borderWidth / 2 shows inside the edge.
            canvas.drawPath(path, paintBorder)
        }
        canvas.restoreToCount(saved)
    }

    override fun draw(canvas: Canvas) {
        val saved = canvas.save()
        // This clip also covers the view's own background and foreground, not just the children.
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saved)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
        resetPath()
    }

    private fun resetPath() {
        path.reset()
        // The same value is used for the x and y radii, so the corners are circular.
        path.addRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        path.close()
    }

    /**
     * Any non-null action makes this layout take the touch gesture away from its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        action?.let {
            return true
        }
        return false
    }
}

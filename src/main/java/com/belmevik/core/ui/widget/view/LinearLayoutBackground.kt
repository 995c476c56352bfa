/*
 * Linear layout that replaces its XML background with a state list of three rounded
 * GradientDrawables, each with an optional stroke. Construction reads the styled attributes and
 * then builds the state list at once from the background color set in XML, so the stroke and
 * radius fields must be filled before applyBackground runs. When the view is pressed while
 * enabled, and the press effect is on, the current background is passed to DrawableStateSupport.
 */
package com.belmevik.core.ui.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.belmevik.core.ui.R
import com.belmevik.core.ui.widget.DrawableHelper
import com.belmevik.core.ui.widget.DrawableStateSupport

open class LinearLayoutBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stroke color, width and radius are set in readAttributes. A transparent stroke color means
     * no stroke is drawn.
     */
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0
    private var cornerRadius: Int = 0

    private val drawableStateSupport = DrawableStateSupport()
    private var pressEffectEnabled: Boolean = true

    init {
        readAttributes(context, attrs)
    }

    /**
     * Three variants built from the same colors: unchanged, alpha 128 (about 50% of 255) and alpha
     * 102 (40%). DrawableHelper decides which state each one serves.
     */
    private fun getBackgroundListDrawable(): StateListDrawable = DrawableHelper.createStateDrawable(
        createBackgroundDrawable(alpha = -1),
        createBackgroundDrawable(alpha = 128),
        createBackgroundDrawable(alpha = 102)
    )

    // An alpha of -1 keeps the color unchanged
    private fun applyAlpha(color: Int, alpha: Int): Int =
        if (alpha != -1) ColorUtils.setAlphaComponent(color, alpha) else color

    private fun createBackgroundDrawable(alpha: Int): Drawable {
        // Only a plain color or gradient background yields a color. Any other type, including this
        // class's own StateListDrawable, counts as transparent, so rebuilding after
        // applyBackground would lose the fill.
        val backgroundColor = when (val bg = background) {
            is GradientDrawable -> bg.color?.defaultColor ?: Color.TRANSPARENT
            is ColorDrawable -> bg.color
            else -> Color.TRANSPARENT
        }

        return GradientDrawable().apply {
            if (backgroundColor != Color.TRANSPARENT) {
                setColor(applyAlpha(backgroundColor, alpha))
            }
            if (strokeColor != Color.TRANSPARENT) {
                setStroke(strokeWidth, applyAlpha(strokeColor, alpha))
            }
            this.cornerRadius = this@LinearLayoutBackground.cornerRadius.toFloat()
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutBackground).apply {
            strokeColor = getColor(R.styleable.LinearLayoutBackground_strokeColor, Color.TRANSPARENT)
            strokeWidth = getDimensionPixelSize(
                R.styleable.LinearLayoutBackground_strokeWidth,
                this@LinearLayoutBackground.resources.getDimensionPixelSize(R.dimen.default_stroke_width),
            )
            cornerRadius = getDimensionPixelSize(
                R.styleable.LinearLayoutBackground_cornerRadius,
                this@LinearLayoutBackground.resources.getDimensionPixelSize(R.dimen.default_corner_radius),
            )
            // The XML default is false, unlike the field's initial true, so the press effect stays
            // off unless the attribute is set.
            pressEffectEnabled = getBoolean(R.styleable.LinearLayoutBackground_pressEffectEnabled, false)

            applyBackground()

            recycle()
        }
    }

    private fun applyBackground() {
        background = getBackgroundListDrawable()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Skipped while disabled, so a disabled layout shows no press feedback.
        if (isEnabled && pressEffectEnabled) {
            drawableStateSupport.applyPressedState(background, pressed)
        }
    }

}

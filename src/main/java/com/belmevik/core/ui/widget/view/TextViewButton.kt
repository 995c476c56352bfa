/*
 * Text view styled as a button: the background color from XML, plus stroke and corner radius, is
 * rebuilt into a state list of rounded GradientDrawables, and the text color is wrapped into a
 * state list as well. Both secondary constructors lead to the three-argument one. That constructor
 * reads attributes after the superclass has applied the XML background and text color. Changes to
 * the enabled state are mirrored onto the compound icons. Presses, when the view is enabled and
 * the effect is on, update the background, text color and icons through two DrawableStateSupport
 * instances.
 */
package com.belmevik.core.ui.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import com.belmevik.core.ui.R
import com.belmevik.core.ui.widget.DrawableHelper
import com.belmevik.core.ui.widget.DrawableStateSupport

class TextViewButton : AppCompatTextView {

    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0
    private var cornerRadius: Int = 0

    private val drawableStateSupport = DrawableStateSupport()
    /**
     * Used only for compound drawables and kept apart from the instance used for the background.
     */
    private val iConDrawableStateSupport = DrawableStateSupport()
    private var pressEffectEnabled: Boolean = true

    constructor(context: Context) : this(context, null)

    /**
     * Defaults to the platform textViewStyle, so the usual TextView styling applies when no style
     * is given.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.textViewStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    /**
     * Same three variants as the background: original alpha, then 128 and 102 out of 255.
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
        // Reads the background set from XML. A StateListDrawable or any other type falls back to
        // transparent, so this must run before the background is replaced.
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
            this.cornerRadius = this@TextViewButton.cornerRadius.toFloat()
        }
    }

    private fun applyIconDrawableState(enabled: Boolean) {
        // compoundDrawablesRelative holds start, top, end and bottom, with null for empty sides;
        // those are skipped.
        compoundDrawablesRelative.filterNotNull().forEach {
            iConDrawableStateSupport.applyEnabledState(it, enabled)
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.TextViewButton).apply {
            strokeColor = getColor(R.styleable.TextViewButton_strokeColor, Color.TRANSPARENT)
            strokeWidth = getDimensionPixelSize(
                R.styleable.TextViewButton_strokeWidth,
                this@TextViewButton.resources.getDimensionPixelSize(R.dimen.default_stroke_width),
            )
            cornerRadius = getDimensionPixelSize(
                R.styleable.TextViewButton_cornerRadius,
                this@TextViewButton.resources.getDimensionPixelSize(R.dimen.default_corner_radius),
            )
            // Here the XML default is true, so presses show feedback unless the attribute turns it
            // off.
            pressEffectEnabled = getBoolean(R.styleable.TextViewButton_pressEffectEnabled, true)

            applyBackground()

            recycle()
        }
    }

    private fun applyBackground() {
        background = getBackgroundListDrawable()
        // Wraps the color resolved from XML into a list, passing that same color for all three
        // entries.
        setTextColor(
            DrawableHelper.createTextColorList(
                currentTextColor,
                currentTextColor,
                currentTextColor
            )
        )

        // Icons get the disabled state here when the view is already disabled after inflation;
        // later changes arrive through setEnabled.
        if (!isEnabled) {
            applyIconDrawableState(isEnabled)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Runs on every call, including repeats of the same value.
        applyIconDrawableState(enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (isEnabled && pressEffectEnabled) {
            drawableStateSupport.applyPressedState(background, pressed)
            drawableStateSupport.applyPressedTextColor(this, pressed)

            compoundDrawablesRelative.filterNotNull().forEach {
                iConDrawableStateSupport.applyPressedState(it, pressed)
            }
        }
    }
}

package com.belmevik.flexbot.enums

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.belmevik.flex_library.R
import com.belmevik.flexbot.utils.Utils
import g1.a_2
import p6.c_2

enum class ButtonStyle(
        private val textColorResId: Int,
        private val backgroundColorResId: Int
) {
    @c_2("link")
    LINK(R.color.linkText, R.color.linkBackground),
    @c_2("primary")
    PRIMARY(R.color.primaryText, R.color.primaryBackground),
    @c_2("secondary")
    SECONDARY(R.color.secondaryText, R.color.secondaryBackground),
    @c_2("automatic")
    AUTOMATIC(R.color.automaticText, R.color.automaticBackground);

    /**
     * LINK ignores backgroundColor and always fills with its resource color. AUTOMATIC uses
     * automaticButtonColor when that is non-empty. Otherwise it is treated like PRIMARY and
     * SECONDARY: backgroundColor goes to Utils.getColor with the resource id.
     */
    fun getButtonBackground(context: Context, backgroundColor: String?, automaticButtonColor: String): GradientDrawable {
        val shapeDrawable = GradientDrawable()

        val fillColor: Int
        when (this) {
            LINK -> {
                fillColor = a_2.c(context, backgroundColorResId)
                shapeDrawable.setColor(fillColor)
            }
            AUTOMATIC -> {
                if (automaticButtonColor.isNotEmpty()) {
                    fillColor = Utils.getColor(backgroundColor, automaticButtonColor)
                    shapeDrawable.setColor(fillColor)
                } else {
                    shapeDrawable.setColor(Utils.getColor(context, backgroundColor, backgroundColorResId))
                }
            }
            else -> shapeDrawable.setColor(Utils.getColor(context, backgroundColor, backgroundColorResId))
        }

        // BUTTON_RADIUS is in dp and converted to pixels. A stroke width of 0 means no border is
        // drawn.
        shapeDrawable.cornerRadius = Utils.convertDpToPx(context, BUTTON_RADIUS)
        shapeDrawable.setStroke(0, a_2.c(context, R.color.border))

        return shapeDrawable
    }

    /**
     * This is the reverse of the background rule. PRIMARY and SECONDARY ignore textColor, while
     * LINK passes textColor through.
     */
    fun getButtonTextColor(context: Context, textColor: String?, automaticButtonTextColor: String): Int {
        val colorInt: Int
        when (this) {
            LINK -> colorInt = Utils.getColor(context, textColor, textColorResId)
            AUTOMATIC -> colorInt = if (automaticButtonTextColor.isNotEmpty()) {
                Utils.getColor(textColor, automaticButtonTextColor)
            } else {
                Utils.getColor(context, textColor, textColorResId)
            }
            else -> colorInt = a_2.c(context, textColorResId)
        }
        return colorInt
    }

    companion object {
        /**
         * Radius in dp, so on a 2x density screen it becomes 12 px.
         */
        private const val BUTTON_RADIUS = 6
    }
}

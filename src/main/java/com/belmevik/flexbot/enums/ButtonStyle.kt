/*
 * Supplies the colours and rounded background drawable for each button style, pairing a text
 * colour resource with a background colour resource. The two getters choose between the bare
 * resource colour and a colour string from the message, which goes to Utils.getColor with the
 * resource. AUTOMATIC alone can also take a non-empty automatic colour string, which goes to the
 * two-string overload of Utils.getColor instead.
 */
package com.belmevik.flexbot.enums

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.belmevik.flex_library.R
import com.belmevik.flexbot.utils.Utils
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName

enum class ButtonStyle(
        private val textColorResId: Int,
        private val backgroundColorResId: Int
) {
    @SerializedName("link")
    LINK(R.color.linkText, R.color.linkBackground),
    @SerializedName("primary")
    PRIMARY(R.color.primaryText, R.color.primaryBackground),
    @SerializedName("secondary")
    SECONDARY(R.color.secondaryText, R.color.secondaryBackground),
    @SerializedName("automatic")
    AUTOMATIC(R.color.automaticText, R.color.automaticBackground);

    fun getButtonBackground(context: Context, backgroundColor: String?, automaticButtonColor: String): GradientDrawable {
        val shapeDrawable = GradientDrawable()

        val fillColor: Int
        when (this) {
            // LINK ignores backgroundColor and always fills with its resource colour.
            LINK -> {
                fillColor = ContextCompat.getColor(context, backgroundColorResId)
                shapeDrawable.setColor(fillColor)
            }
            AUTOMATIC -> {
                // With an empty automaticButtonColor, AUTOMATIC is handled the same way as PRIMARY
                // and SECONDARY below.
                if (automaticButtonColor.isNotEmpty()) {
                    fillColor = Utils.getColor(backgroundColor, automaticButtonColor)
                    shapeDrawable.setColor(fillColor)
                } else {
                    shapeDrawable.setColor(Utils.getColor(context, backgroundColor, backgroundColorResId))
                }
            }
            else -> shapeDrawable.setColor(Utils.getColor(context, backgroundColor, backgroundColorResId))
        }

        // BUTTON_RADIUS is in dp, so it is converted to pixels for the display density before it
        // is set.
        shapeDrawable.cornerRadius = Utils.convertDpToPx(context, BUTTON_RADIUS).toFloat()
        shapeDrawable.setStroke(0, ContextCompat.getColor(context, R.color.border))

        return shapeDrawable
    }

    fun getButtonTextColor(context: Context, textColor: String?, automaticButtonTextColor: String): Int {
        val colorInt: Int
        when (this) {
            LINK -> colorInt = Utils.getColor(context, textColor, textColorResId)
            AUTOMATIC -> colorInt = if (automaticButtonTextColor.isNotEmpty()) {
                Utils.getColor(textColor, automaticButtonTextColor)
            } else {
                Utils.getColor(context, textColor, textColorResId)
            }
            else -> colorInt = ContextCompat.getColor(context, textColorResId)
        }
        return colorInt
    }

    companion object {
        private const val BUTTON_RADIUS = 6
    }
}

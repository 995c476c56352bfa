/*
 * Classifies a box dimension string as percent, pixel or none, and converts pixel strings to px.
 * For anything else it returns the caller's fallback.
 */
package com.belmevik.flexbot.enums.size

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import java.util.Locale

internal enum class SizeType {
    SIZE, PX, PERCENT, NONE;

    companion object{
        @JvmStatic
        fun getBoxSize(context: Context, size : String?, type: Int) : Int {
            // The percent check runs before the px check. For example, "50%" and "" both return
            // type, "12px" or "12PX" goes to convertStringToPx, and "50%px" counts as percent.
            return if (size.isNullOrEmpty()) type else if (!size.contains("%") && size.contains("px", true)) Utils.convertStringToPx(context, size) else type
        }

        @JvmStatic
        fun getBoxSizeType(size : String?) : SizeType{
            // Uses the same order as getBoxSize, so a string containing both "%" and "px" is
            // classed as PERCENT.
            return if (size.isNullOrEmpty()) NONE else if (size.contains("%")) PERCENT else if (size.lowercase(Locale.ROOT).contains("px")) PX else NONE
        }
    }
}

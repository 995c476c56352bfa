/*
 * Maps a corner radius name from xs to xxl to pixels through its dp step, matching the upper-cased
 * input against the enum name. Any other non-empty string goes to Utils.convertStringToPx, and
 * null or empty input gives 0.
 */
package com.belmevik.flexbot.enums.size.mutable

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class BoxCornerRadius(val dp: Int) {
    @SerializedName("none")
    NONE(0),
    @SerializedName("xs")
    XS(1),
    @SerializedName("sm")
    SM(2),
    @SerializedName("md")
    MD(3),
    @SerializedName("lg")
    LG(4),
    @SerializedName("xl")
    XL(5),
    @SerializedName("xxl")
    XXL(6);

    companion object {
        @JvmStatic
        fun getSize(context: Context, type: String?): Int =
            if (!type.isNullOrEmpty()) {
                val size = BoxCornerRadius.values().firstOrNull { it.name == type.uppercase(Locale.getDefault()) }

                size?.let {
                    // This return leaves getSize directly with the converted value, so "lg" gives
                    // 4 dp in pixels.
                    return Utils.convertDpToPx(context, it.dp)
                } ?: run {
                    Utils.convertStringToPx(context, type)
                }
            } else {
                NONE.dp
            }
    }
}

/*
 * Maps a named border width such as "bold" to pixels, or hands any other non-empty string to
 * Utils.convertStringToPx; Gson reads the same names through SerializedName.
 */
package com.belmevik.flexbot.enums.size.mutable

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class BoxBorderWidth(val dp: Int, val sizeName: String) {
    @SerializedName("none")
    NONE(0, "none"),
    @SerializedName("light")
    LIGHT(1, "light"),
    @SerializedName("normal")
    NORMAL(2, "normal"),
    @SerializedName("medium")
    MEDIUM(3, "medium"),
    @SerializedName("semi-bold")
    SEMIBOLD(4, "semi-bold"),
    @SerializedName("bold")
    BOLD(5, "bold");

    companion object {
        @JvmStatic
        fun getSize(context: Context, type: String?) =
            if (!type.isNullOrEmpty()) {
                // Names match regardless of case because the input is lowercased, so "BOLD" finds
                // BOLD and its 5 dp are converted to pixels.
                BoxBorderWidth.values().firstOrNull { it.sizeName == type.lowercase(Locale.getDefault()) }?.dp?.let { Utils.convertDpToPx(context, it) }
                    ?: run { Utils.convertStringToPx(context, type) }
            } else {
                // Null or empty input returns NONE.dp, which is 0, without any pixel conversion.
                NONE.dp
            }
    }
}

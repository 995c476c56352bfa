package com.belmevik.flexbot.enums.size.mutable

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import p6.c_2
import java.util.Locale

enum class BoxBorderWidth(val dp: Int, val sizeName: String) {
    @c_2("none")
    NONE(0, "none"),
    @c_2("light")
    LIGHT(1, "light"),
    @c_2("normal")
    NORMAL(2, "normal"),
    @c_2("medium")
    MEDIUM(3, "medium"),
    @c_2("semi-bold")
    SEMIBOLD(4, "semi-bold"),
    @c_2("bold")
    BOLD(5, "bold");

    companion object {
        /**
         * Matches sizeName ignoring case, so "Bold" gives 5dp converted to px. Unknown strings go
         * to convertStringToPx. Null or empty gives 0.
         */
        @JvmStatic
        fun getSize(context: Context, type: String?) =
            if (!type.isNullOrEmpty()) {
                BoxBorderWidth.values().firstOrNull { it.sizeName == type.lowercase(Locale.getDefault()) }?.dp?.let { Utils.convertDpToPx(context, it) }
                    ?: run { Utils.convertStringToPx(context, type) }
            } else {
                NONE.dp
            }
    }
}

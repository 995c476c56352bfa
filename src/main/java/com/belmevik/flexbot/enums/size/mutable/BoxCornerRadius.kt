package com.belmevik.flexbot.enums.size.mutable

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import p6.c_2
import java.util.Locale

enum class BoxCornerRadius(val dp: Int) {
    @c_2("none")
    NONE(0),
    @c_2("xs")
    XS(1),
    @c_2("sm")
    SM(2),
    @c_2("md")
    MD(3),
    @c_2("lg")
    LG(4),
    @c_2("xl")
    XL(5),
    @c_2("xxl")
    XXL(6);

    companion object {
        /**
         * Matches the enum name ignoring case, so "md" gives 3dp converted to px. Other strings go
         * to convertStringToPx. Null or empty gives 0.
         */
        @JvmStatic
        fun getSize(context: Context, type: String?): Int =
            if (!type.isNullOrEmpty()) {
                val size = BoxCornerRadius.values().firstOrNull { it.name == type.uppercase(Locale.getDefault()) }

                size?.let {
                    return Utils.convertDpToPx(context, it.dp)
                } ?: run {
                    Utils.convertStringToPx(context, type)
                }
            } else {
                NONE.dp
            }
    }
}

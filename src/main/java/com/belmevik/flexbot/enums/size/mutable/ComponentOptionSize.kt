/*
 * Resolves spacing-style sizes in three ways. A name from xs to xxl becomes its dp step in pixels,
 * and a string that contains px but no % is parsed by Utils.convertStringToPx. Anything else,
 * including null, empty input and percentages, yields 0.
 */
package com.belmevik.flexbot.enums.size.mutable

import android.content.Context
import com.belmevik.flexbot.utils.Utils
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class ComponentOptionSize(val dp: Int) {
    @SerializedName("none")
    NONE(0),
    @SerializedName("xs")
    XS(2),
    @SerializedName("sm")
    SM(4),
    @SerializedName("md")
    MD(8),
    @SerializedName("lg")
    LG(12),
    @SerializedName("xl")
    XL(16),
    @SerializedName("xxl")
    XXL(20);

    companion object {
        @JvmStatic
        fun getSize(context: Context, size: String?): Int =
            if (!size.isNullOrEmpty()) {
                if (isSizeType(size)) {
                    getDp(context, size)
                } else if (!size.contains("%") && size.contains("px")) {
                    Utils.convertStringToPx(context, size)
                } else
                    0
            } else
                0

        @JvmStatic
        fun isSizeType(size: String?): Boolean =
            values().firstOrNull { it.name == size?.uppercase(Locale.getDefault()) } != null

        @JvmStatic
        fun getDp(context: Context, size: String?): Int {
            // An unknown name does not make getDp fail; it falls back to NONE, whose 0 dp is
            // passed through Utils.convertDpToPx.
            val option = values().firstOrNull { it.name == size?.uppercase(Locale.getDefault()) }

            option?.let {
                return Utils.convertDpToPx(context, it.dp)
            } ?: run {
                return Utils.convertDpToPx(context, NONE.dp)
            }
        }
    }
}

/*
 * Static helpers that parse colour strings into Android colour ints, convert dp, percent and
 * screen sizes, and pick a locale-specific text. Colour parsing branches on string length: 7
 * characters is read as #RRGGBB, and 9 characters as #RRGGBBAA, which is reordered to the
 * #AARRGGBB form Color.parseColor expects. Each colour helper catches parse failures and returns a
 * fallback instead of throwing. getMultiLang relies on getLocaleKey and the "default" key to
 * choose an entry from a translation map.
 */
package com.belmevik.flexbot.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.belmevik.flex_library.R
import java.util.Locale

class Utils {
    companion object {
        private const val RGB = 7
        private const val RGBA = 9
        /**
         * Only zh_CN and zh_TW become hyphenated region keys; any other locale gives just its
         * language code, so en_US yields "en".
         */
        private fun getLocaleKey(): String? {
            val locale = Locale.getDefault()
            return if (locale.toString().contains("zh_CN")) {
                "zh-CN"
            } else if (locale.toString().contains("zh_TW")) {
                "zh-TW"
            } else {
                locale.getLanguage()
            }
        }

        private val defaultLocalKey: String
            get() = "default"
        /**
         * An invalid 9-character string does not throw; it logs the error and returns white.
         */
        private fun getRGBAColor(colorString: String): Int {
            return try {
                Color.parseColor(convertRGBA2ARGB(colorString))
            } catch (e: Exception) {
                Log.e("getRGBAColor : $colorString", e.toString())
                Color.WHITE
            }
        }

        @JvmStatic
        fun getColor(colorString: String?, defaultColor: String): Int {
            var defaultColor = defaultColor
            if (colorString != null && colorString.isNotEmpty()) {
                defaultColor = colorString
            }
            return try {

                when(defaultColor.length) {
                    RGB -> {
                        return Color.parseColor(defaultColor)
                    }
                    RGBA -> {
                        return getRGBAColor(defaultColor)
                    }
                    else -> {
                        return Color.parseColor(defaultColor)
                    }
                }
            } catch (e: java.lang.Exception) {
                Color.parseColor("#00000000")
            }
        }
        @JvmStatic
        fun getColor(context: Context, colorString: String?, defaultColorResId: Int): Int {
            if (colorString.isNullOrEmpty()) {
                return ContextCompat.getColor(context, defaultColorResId)
            }
            return try {
                when(colorString.length) {
                    RGB -> Color.parseColor(colorString)
                    RGBA -> getRGBAColor(colorString)
                    else -> ContextCompat.getColor(context, defaultColorResId)
                }
            } catch (e: java.lang.Exception) {
                ContextCompat.getColor(context, R.color.default_color)
            }
        }

        @JvmStatic
        fun getScreenWidthPx(): Int {
            return Resources.getSystem().displayMetrics.widthPixels
        }

        @JvmStatic
        fun getScreenWidthDp(): Int {
            // The result is truncated, so 1080 px at density 2.625 gives 411 dp.
            return (getScreenWidthPx() / Resources.getSystem().displayMetrics.density).toInt()
        }

        @JvmStatic
        fun convertStringToPercent(percentString: String?): Double {
            // "50%" gives 50.0; null or non-numeric text gives 0.0.
            return percentString?.replace("%", "")?.toDoubleOrNull() ?: 0.0
        }

        @JvmStatic
        fun convertStringToPx(context: Context, pixelString: String?): Int {
            // The last two characters are dropped as a unit suffix and the number is treated as
            // dp. For example "12dp" becomes 12 dp converted to px; unparsable or null input gives
            // 0.
            return convertDpToPx(context, pixelString?.dropLast(2)?.toFloatOrNull() ?: 0f)
        }

        @JvmStatic
        fun convertDpToPx(context: Context, dp: Int): Int {
            // The float result is truncated toward zero, not rounded.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        }

        @JvmStatic
        fun convertDpToPx(context: Context, dp: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
            ).toInt()
        }

        // Moves the trailing alpha byte of an RRGGBBAA value to the front (AARRGGBB)
        @JvmStatic
        fun convertRGBA2ARGB(colorString: String): String {
            // Text after '#' is parsed as hex; text without '#' is parsed as a decimal number.
            val colour: Long =
                if (colorString[0] == '#') colorString.substring(1).toLong(16) else colorString.toLong()
            // Kotlin infix operators group left to right, so this reads as ((c and 0xff) shl 24)
            // or ((c and -0x100) shr 8). For #FF000080 that is 0x80000000 or 0x00FF0000, giving
            // "#80FF0000".
            return "#" + String.format("%08X", colour and 0xff shl 24 or (colour and -0x100 shr 8))
        }

        @JvmStatic
        fun getMultiLang(i18nTexts: Map<String, String>?, defaultText: String?): String? {
            // A null map returns defaultText. Otherwise defaultText is ignored, and a missing
            // "default" entry yields null.
            if (i18nTexts == null) return defaultText

            val lang = getLocaleKey()
            return if (i18nTexts.containsKey(lang)) {
                i18nTexts[lang]
            } else {
                i18nTexts[defaultLocalKey]
            }
        }
    }
}

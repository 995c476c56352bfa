package com.belmevik.core.network.support.util

import android.annotation.TargetApi
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import java.util.Locale

/**
 * Builds Chromium-compatible locale names from the default LocaleList.
 */
object ChromiumLocaleUtils {
    @TargetApi(Build.VERSION_CODES.N)
    private fun mapLegacyLanguage(language: String): String {
        // Maps the old ISO 639 codes that java.util.Locale reports onto current ones, e.g. "iw"
        // becomes "he". Any other code passes through unchanged.
        return when (language) {
            "iw" -> "he"
            "ji" -> "yi"
            "in" -> "id"
            "tl" -> "fil"
            else -> language
        }
    }

    /**
     * Remap Android language subtags onto Chromium ones that can be passed
     * to the ICU library. E.g. Chrome expects "he", not "iw".
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun toChromiumLocale(locale: Locale): Locale {
        var language = locale.language
        val remappedLanguage = mapLegacyLanguage(language)

        // Rebuilds only when the language changed. setLocale first copies region, script, variant
        // and extensions from the original.
        if (remappedLanguage != language) {
            language = remappedLanguage
            return Locale.Builder()
                .setLocale(locale)
                .setLanguage(language)
                .build()
        }
        return locale
    }

    /**
     * Convert language subtag onto a Chromium-compatible language tag.
     *
     * Android uses a more complete list of ISO 639 language codes. Chromium does not recognise
     * some of them.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun toChromiumLocaleTag(locale: Locale): String {
        // mapLegacyLanguage runs again here. It returns its own outputs unchanged, so a locale
        // already remapped passes through as is.
        val languageSubtag = locale.language
        val chromiumLanguageSubtag = mapLegacyLanguage(languageSubtag)
        val countryCode = locale.country

        // Norwegian Nynorsk
        if (chromiumLanguageSubtag == "no" && countryCode == "NO" &&
            locale.variant == "NY"
        ) {
            return "nn-NO"
        }

        // Script and variant are dropped, e.g. zh_TW gives "zh-TW" and a bare fr gives "fr".
        return if (countryCode.isEmpty()) {
            chromiumLanguageSubtag
        } else "$chromiumLanguageSubtag-$countryCode"
    }

    /**
     * Build a list of Chromium-compatible locale names from an Android
     * LocalList object.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun joinChromiumLocales(localeList: LocaleList): String {
        val array = ArrayList<String>()
        val size = localeList.size()
        for (n in 0 until size) {
            val locale = localeList.get(n)
            val chromiumLocale = toChromiumLocale(locale)
            val tag = toChromiumLocaleTag(chromiumLocale)
            array.add(tag)
        }
        // Tags are comma-joined in LocaleList order, e.g. "he-IL,en-US". An empty list yields an
        // empty string.
        return TextUtils.join(",", array)
    }

    val chromiumLocaleList: String
        /**
         * Recomputed on every read, so it follows changes to the default LocaleList.
         */
        @TargetApi(Build.VERSION_CODES.N)
        get() = joinChromiumLocales(LocaleList.getDefault())
}

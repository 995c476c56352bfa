/*
 * Chooses the country dialing codes offered at login and the one that starts selected.
 * getCountryCodes passes a locale-ordered list of ISO country strings to
 * CountryCode.sortByPriority. selectCountryCode then picks from that result: first the saved
 * preference, then a code from the device locale, then CountryCode.JAPAN.
 */
package com.belmevik.workslogin.support

import android.content.Context
import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.workslogin.preference.SingleAccountPreference
import java.util.Locale

internal object CountryCodeConstraints {

    private fun orderedCountryCodes(): List<String> =
        when (Locale.getDefault()) {
            // A Korean default locale puts Korea before Japan. Every other locale puts Japan
            // first, and China, Taiwan and US follow in both lists.
            Locale.KOREA -> listOf(
                Locale.KOREA,
                Locale.JAPAN,
                Locale.CHINA,
                Locale.TAIWAN,
                Locale.US
            )
            else -> listOf(
                Locale.JAPAN,
                Locale.KOREA,
                Locale.CHINA,
                Locale.TAIWAN,
                Locale.US
            )
        }.map(Locale::getCountry)

    fun getCountryCodes(appContext: Context): List<CountryCode> =
        CountryCode.sortByPriority(appContext, orderedCountryCodes())

    fun selectCountryCode(
        appContext: Context,
        countryCodes: List<CountryCode>
    ): CountryCode {
        val preferenceCountryCode = SingleAccountPreference(appContext).countryCode
        // An empty saved code, or one not in countryCodes, falls through to the locale rule below.
        if (preferenceCountryCode.isNotEmpty()) {
            countryCodes.find { it.countryCode == preferenceCountryCode }?.let {
                return it
            }
        }

        // Korean, Chinese or Taiwanese devices keep their own ISO code. Any other country, e.g.
        // "US", maps to "JP".
        val defaultCountryIsoCode = when (Locale.getDefault().country) {
            Locale.KOREA.country,
            Locale.CHINA.country,
            Locale.TAIWAN.country -> Locale.getDefault().country
            else -> Locale.JAPAN.country
        }

        countryCodes.find { it.isoCode == defaultCountryIsoCode }?.let {
            return it
        }

        // Reached when countryCodes has no entry for that ISO code, which includes an empty list.
        return CountryCode.JAPAN
    }
}

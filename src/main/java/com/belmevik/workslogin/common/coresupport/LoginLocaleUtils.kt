package com.belmevik.workslogin.common.coresupport

import java.util.Locale

/** The device language as the login pages and the auth API expect it. */
object LoginLocaleUtils {
    private val locale: Locale get() = Locale.getDefault()

    /** Language with its country for Chinese ("zh_CN", "zh_TW"), else the bare language ("ko", "ja", "en"). */
    @JvmStatic
    fun getLanguage(): String =
        if (isChinese() && locale.country.isNotEmpty()) "${locale.language}_${locale.country}" else locale.language

    /** Language code in the BCP 47 form ("ko", "zh-TW"). */
    @JvmStatic
    fun getLanguageCode(): String = locale.toLanguageTag()

    /** The device language as "language-COUNTRY". */
    @JvmStatic
    fun getDeviceLanguage(): String =
        if (locale.country.isEmpty()) locale.language else "${locale.language}-${locale.country}"

    @JvmStatic
    fun isJapanese(): Boolean = locale.language == Locale.JAPANESE.language

    @JvmStatic
    fun isKorean(): Boolean = locale.language == Locale.KOREAN.language

    @JvmStatic
    fun isChinese(): Boolean = locale.language == Locale.CHINESE.language

    @JvmStatic
    fun isEnglish(): Boolean = locale.language == Locale.ENGLISH.language
}

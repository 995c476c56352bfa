/*
 * Picks the login language code for the device's default locale, falling back to en_US.
 */
package com.belmevik.core.network.support.util

import java.util.Locale

object LocaleUtils {
    const val LANGUAGE_KR = "ko_KR"
    const val LANGUAGE_TW = "zh_TW"
    const val LANGUAGE_CN = "zh_CN"
    const val LANGUAGE_JP = "ja_JP"
    const val DEFAULT_LANGUAGE_EN = "en_US"

    private val SUPPORT_LOGIN_LANGUAGE = arrayOf(
        LANGUAGE_KR,
        DEFAULT_LANGUAGE_EN,
        LANGUAGE_JP,
        LANGUAGE_CN,
        LANGUAGE_TW,
    )

    /**
     * 로그인에서 요구하는 언어 형태의 로케일 값 얻기
     */
    val supportedLoginLanguage: String
        get() {
            val deviceLang = Locale.getDefault().toString()
            // Codes are tested by substring in array order, and the first hit wins. For example,
            // "zh_TW_#Hant" matches zh_TW, while "fr_FR" matches none.
            SUPPORT_LOGIN_LANGUAGE.forEach {
                if (deviceLang.contains(it))
                    return it
            }
            return DEFAULT_LANGUAGE_EN // 기본은 영어로 처리함
        }
}

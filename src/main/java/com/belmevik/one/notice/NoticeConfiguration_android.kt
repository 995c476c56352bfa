/*
 * Maps the device's default language to a fixed locale code, and falls back to en_US for any other
 * language.
 */
package com.belmevik.one.notice

import java.util.Locale

fun NoticeConfiguration.getLocaleCode(): String {
    return when (Locale.getDefault().language.lowercase()) {
        "ko" -> "ko_KR"
        "ja" -> "ja_JP"
        "en" -> "en_US"
        else -> "en_US"
    }
}

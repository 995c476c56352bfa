package com.belmevik.workslogin.support.extension

import java.util.Locale

/**
 * Display Number will be take in US Format(English Format), for example, 0.2 will show as 0.2 only.
 * Regardless Device Language is French, French Locale will show as 0,2
 */
internal fun String.formatWithUsLocale(vararg args: Any?): String {
    // Too few arguments for the specifiers throws; extra arguments are ignored.
    return String.format(Locale.US, this, *args)
}

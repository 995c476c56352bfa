package com.belmevik.workslogin.common.core

import android.net.Uri

/** Addresses that the login pages open to ask the app to close the page or to log out. */
enum class WebCustomUrl(private val path: String) {
    CLOSE("/close"),
    LOGOUT("/logout");

    /** True when the url's path ends with this action's path. */
    fun matches(url: String): Boolean = Uri.parse(url).path?.endsWith(path) == true
}

/*
 * Callback contract taking a nullable uuid and the SetCookie for a cookie change.
 */
package com.belmevik.one.network.httpclient.cookie

interface CookiesObserver {
    fun onCookieChanged(uuid: String?, setCookie: SetCookie)
}

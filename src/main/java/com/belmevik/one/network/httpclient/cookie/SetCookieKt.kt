/*
 * Converts between SetCookie and Ktor's Cookie in both directions and builds a lookup key; JvmName
 * fixes the Java facade class name.
 */
@file:JvmName("SetCookieKt")

package com.belmevik.one.network.httpclient.cookie

import io.ktor.http.Cookie

fun SetCookie.toDataObject(): Cookie = buildDataObject(this)

/**
 * For example, name sid, domain example.org and path / give "sid::example.org::/".
 */
fun SetCookie.toKey(): String = "$name::$domain::$path"

private fun buildDataObject(cookie: SetCookie): Cookie {
    return Cookie(
        name = cookie.name,
        value = cookie.value,
        encoding = cookie.encoding,
        maxAge = cookie.maxAge,
        expires = cookie.expires,
        domain = cookie.domain,
        path = cookie.path,
        secure = cookie.secure,
        httpOnly = cookie.httpOnly,
        extensions = cookie.extensions
    )
}

/**
 * The local copies let the nullable Cookie properties smart-cast to String; null or empty throws.
 */
fun Cookie.fromDataObject(): SetCookie {
    val domain = domain
    if (domain.isNullOrEmpty()) throw IllegalArgumentException("domain is null or empty: cookie ='$this'")

    val path = path
    if (path.isNullOrEmpty()) throw IllegalArgumentException("path is null or empty: cookie ='$this'")

    return SetCookie(name, value, encoding, maxAge, expires, domain, path, secure, httpOnly, extensions)
}

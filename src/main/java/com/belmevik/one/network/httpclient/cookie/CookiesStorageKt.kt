/*
 * Cookie helpers for the storage: withDefaults fills a missing path or domain from the request
 * URL, and matches checks domain, path prefix and the secure flag against a URL, expecting those
 * defaults to be set already.
 */
@file:JvmName("CookiesStorageKt")

package com.belmevik.one.network.httpclient.cookie

import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.hostIsIp
import io.ktor.http.isSecure
import io.ktor.util.toLowerCasePreservingASCIIRules

fun Cookie.matches(requestUrl: Url): Boolean {
    val domain = (domain ?: error("Domain field should have the default value"))
        .toLowerCasePreservingASCIIRules()
        .trimStart('.')

    val path = (path ?: error("Path field should have the default value"))
            .let {
                when {
                    it.endsWith('/') -> it
                    else -> "$it/"
                }
            }

    val host = requestUrl.host.toLowerCasePreservingASCIIRules()
    val requestPath = requestUrl.encodedPath.let {
        when {
            it.endsWith('/') -> it
            else -> "$it/"
        }
    }

    // The host must equal the domain or be a subdomain of it, and IP hosts need exact equality, so
    // domain b matches host a.b but not ab.
    if (host != domain && (hostIsIp(host) || !host.endsWith(".$domain"))) return false
    // Both paths end in a slash, so cookie path /a matches /a/c but not /ab.
    if (path != "/" && requestPath != path && !requestPath.startsWith(path)) return false
    return !secure || requestUrl.protocol.isSecure()
}

fun Cookie.withDefaults(requestUrl: Url): Cookie {
    return this.let {
        val pathField = it.path
        // A missing path, or one not starting with a slash, is replaced by the full encoded
        // request path.
        if (pathField == null || !pathField.startsWith("/")) {
            copy(path = requestUrl.encodedPath)
        } else {
            it
        }
    }.let {
        val domainField = it.domain
        if (domainField.isNullOrBlank()) {
            it.copy(domain = requestUrl.host)
        } else {
            it
        }
    }
}

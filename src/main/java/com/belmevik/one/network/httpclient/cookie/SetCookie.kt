/*
 * Holds one Set-Cookie as a value type whose domain and path are non-null. Header text comes in
 * through parse, which runs Ktor's server header parser and then fromDataObject, and goes out
 * through toString, which renders the matching Ktor Cookie.
 */
package com.belmevik.one.network.httpclient.cookie

import io.ktor.http.CookieEncoding
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.http.renderSetCookieHeader
import io.ktor.util.date.GMTDate

class SetCookie(
    val name: String,
    val value: String,
    val encoding: CookieEncoding,
    val maxAge: Int,
    val expires: GMTDate?,
    val domain: String,
    val path: String,
    val secure: Boolean,
    val httpOnly: Boolean,
    val extensions: Map<String, String?>
) {

    /**
     * Only the fields are kept, so the output is Ktor's rendering of them, not the header text
     * that was parsed.
     */
    override fun toString(): String = renderSetCookieHeader(toDataObject())

    /**
     * Equality needs all ten fields to match, unlike toKey, which looks only at name, domain and
     * path.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetCookie) return false

        if (name != other.name) return false
        if (value != other.value) return false
        if (encoding != other.encoding) return false
        if (maxAge != other.maxAge) return false
        if (expires != other.expires) return false
        if (domain != other.domain) return false
        if (path != other.path) return false
        if (secure != other.secure) return false
        if (httpOnly != other.httpOnly) return false
        if (extensions != other.extensions) return false

        return true
    }

    /**
     * Hashes the same ten fields as equals; a null expires adds 0.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + encoding.hashCode()
        result = 31 * result + maxAge.hashCode()
        result = 31 * result + (expires?.hashCode() ?: 0)
        result = 31 * result + domain.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + secure.hashCode()
        result = 31 * result + httpOnly.hashCode()
        result = 31 * result + extensions.hashCode()
        return result
    }

    companion object {
        /**
         * A header carrying no domain or no path attribute makes fromDataObject throw
         * IllegalArgumentException.
         */
        fun parse(setCookie: String): SetCookie = parseServerSetCookieHeader(setCookie).fromDataObject()
    }
}

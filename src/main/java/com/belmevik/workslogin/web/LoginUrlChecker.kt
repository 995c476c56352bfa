/*
 * Rejects URLs that are null, empty or contain "javascript:" anywhere, ignoring case. For example,
 * "JAVASCRIPT:x" yields null, while other URLs are returned unchanged.
 */
package com.belmevik.workslogin.web

internal object LoginUrlChecker {

    private val blackListWords = listOf("javascript:")

    fun sanitizeUrl(rawUrl: String?): String? {
        if (rawUrl.isNullOrEmpty()) return null
        return if (blackListWords.any { rawUrl.contains(it, true) }) {
            null
        } else {
            rawUrl
        }
    }
}

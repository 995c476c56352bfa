/*
 * Normalizes cookie domains and paths before CookieStore joins them into a URL.
 */
@file:JvmName("CookieStoreKt")

package com.belmevik.workslogin.network.cookie

/**
 * Only a two-label domain gets a dot: "example.com" becomes ".example.com", while "a.example.com"
 * is left as it is.
 */
private fun String.addLeadingDot(): String =
    if (!this.startsWith(".") && this.split(".").size == 2) {
        ".${this}"
    } else {
        this
    }

private fun String.appendTrailingSlash(): String = if (!this.endsWith("/")) "$this/" else this

fun String.normalizeDomain(): String = addLeadingDot()

fun String.normalizePath(): String = appendTrailingSlash()

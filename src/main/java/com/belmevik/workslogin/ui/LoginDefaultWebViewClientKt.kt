@file:JvmName("LoginDefaultWebViewClientKt")

package com.belmevik.workslogin.ui

import android.net.Uri

internal fun String?.toBaseUrl(): String? {
    if (isNullOrEmpty()) return this
    val uri = Uri.parse(this)
    return "${uri.scheme}://${uri.host}${uri.path}"
}

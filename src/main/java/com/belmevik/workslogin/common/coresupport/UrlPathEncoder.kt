package com.belmevik.workslogin.common.coresupport

import android.net.Uri

/** Percent-encodes a value so that it can stand as one segment or parameter of a URL. */
object UrlPathEncoder {
    @JvmStatic
    fun encode(value: String): String = Uri.encode(value)
}

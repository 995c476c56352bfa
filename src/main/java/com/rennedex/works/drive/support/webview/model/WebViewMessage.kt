/*
 * Gson model of a web page message, with a type string and optional data whose maxFileSize stays 0
 * when the JSON omits it.
 */
package com.rennedex.works.drive.support.webview.model

import com.google.gson.annotations.SerializedName

data class WebViewMessage(
    @SerializedName("type") val type: String? = null,
    @SerializedName("data") val data: WebData? = null
) {
    data class WebData(
        @SerializedName("maxFileSize")
        val maxFileSize: Long = 0
    )


    companion object {
        const val LOAD_DONE = "Loaded"
        /**
         * Every error type name here contains "Error", which is what AppJavaScriptInterface's
         * substring check logs, while LOAD_DONE does not.
         */
        const val ERROR_UNKNOWN = "UnknownError"
        const val DOC_ERROR_SIZE_EXCEED = "DocumentSizeExceedError"
        const val DOC_ERROR_DOWNLOAD = "DocumentDownloadError"
        const val DOC_ERROR_LOCKED = "LockedFileError"
    }
}

package com.rennedex.works.drive.support.webview

import Xd.a_2
import android.content.Context
import android.webkit.JavascriptInterface
import app.common.ActivityUtils
import app.ui.common.SingleLiveEvent
import com.google.gson.Gson
import com.rennedex.works.drive.support.webview.model.WebViewMessage

class AppJavaScriptInterface(private val context: Context) {

    companion object {
        const val NAME = "driveapp"
    }

    val handleMessageLiveEvent = SingleLiveEvent<WebViewMessage>()

    /**
     * Called from page script on a WebView background thread; does nothing when the context yields
     * no activity.
     */
    @JavascriptInterface
    fun close() = ActivityUtils.getActivity(context)?.finish()

    @JavascriptInterface
    fun handleMessage(jsonString: String?) {
        a_2.a("AppJavaScriptInterface handleMessage : $jsonString")
        try {
            // A null string gives a null message, and malformed JSON throws and is caught below.
            val webMessage = Gson().fromJson(jsonString, WebViewMessage::class.java)
            handleMessageLiveEvent.m(webMessage)
            // Messages reporting a failure contain "Error"
            if (jsonString != null && jsonString.contains("Error")) {
                a_2.u("UrlConstants").q("Web handleMessage error : $jsonString")
            }
        } catch (e: Exception) {
            a_2.u("UrlConstants").s(e, "Web handleMessage error : $jsonString")
        }
    }
}

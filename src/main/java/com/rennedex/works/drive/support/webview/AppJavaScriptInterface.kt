/*
 * Lets JavaScript in a WebView talk to the app. The page calls close to finish the hosting
 * activity, or handleMessage with a JSON string that Gson parses into a WebViewMessage and posts
 * on a single-shot live event for observers. Parse failures and messages containing "Error" are
 * only logged.
 */
package com.rennedex.works.drive.support.webview

import timber.log.Timber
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

    @JavascriptInterface
    fun close() = ActivityUtils.getActivity(context)?.finish()

    @JavascriptInterface
    fun handleMessage(jsonString: String?) {
        Timber.Forest.d("AppJavaScriptInterface handleMessage : $jsonString")
        try {
            val webMessage = Gson().fromJson(jsonString, WebViewMessage::class.java)
            // postValue hands the message to the main thread, because JavaScript interface calls
            // arrive on a background thread.
            handleMessageLiveEvent.postValue(webMessage)
            // Messages reporting a failure contain "Error"
            if (jsonString != null && jsonString.contains("Error")) {
                Timber.Forest.tag("UrlConstants").e("Web handleMessage error : $jsonString")
            }
        } catch (e: Exception) {
            Timber.Forest.tag("UrlConstants").e(e, "Web handleMessage error : $jsonString")
        }
    }
}

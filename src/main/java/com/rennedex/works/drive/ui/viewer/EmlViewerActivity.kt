/*
 * Shows an EML file by loading an emlviewer page on the mail server in a WebView, with the file's
 * download URL passed as a query parameter. createIntent stores that URL as an extra. onCreate
 * builds the viewer address from it and hands that address, together with a custom WebViewClient,
 * to EmlViewerScreen. The client checks each navigation for action keywords: a close keyword
 * finishes the activity, and download and in-link keywords are blocked with no further action.
 */
package com.rennedex.works.drive.ui.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rennedex.works.drive.support.WebUrlAction
import viewer.compose.EmlViewerScreen
import server.baseurl.MailServerBaseUrl

class EmlViewerActivity : ViewerBaseActivity() {

    companion object {
        const val DOWNLOAD_URL = "downloadUrl"
        fun createIntent(context: Context, downloadUrl: String?): Intent = Intent(context, EmlViewerActivity::class.java).apply {
            putExtra(DOWNLOAD_URL, downloadUrl)
        }
    }

    private val webViewClient = EmlWebViewClient(this@EmlViewerActivity)
    override fun isBackNavigationEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the download URL extra, the viewer URL is empty. Otherwise it becomes the base
        // URL plus /emlviewer?sourceFileUrl=<url>&sourceId=drive, with appendQueryParameter
        // encoding the value.
        val viewerUrl =
            intent?.getStringExtra(DOWNLOAD_URL)?.let {
                Uri.parse(MailServerBaseUrl().defaultUrl)
                    .buildUpon()
                    .appendPath("emlviewer")
                    .appendQueryParameter("sourceFileUrl", it)
                    .appendQueryParameter("sourceId", "drive")
                    .build()
                    .toString()
            } ?: ""

        setContentWithTheme {
            EmlViewerScreen(viewerUrl, webViewClient)
        }
    }

    class EmlWebViewClient(private val activity: EmlViewerActivity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            timber.log.Timber.Forest.d("WebViewContent shouldOverrideUrlLoading url : %s", request?.url?.toString())
            // Returning true stops the WebView from loading the URL. False lets it navigate
            // normally, which is the result for a null request or a URL that contains none of the
            // keywords.
            var isBlock = false
            request?.url?.toString()?.let { urlString ->
                when {
                    // Keywords are tested in this order with contains, so a URL that holds both
                    // the close and download keywords finishes the activity.
                    urlString.contains(WebUrlAction.CLOSE.keyword) -> {
                        activity.finish()
                        isBlock = true
                    }

                    urlString.contains(WebUrlAction.DOWNLOAD.keyword) -> {
                        isBlock = true
                    }

                    urlString.contains(WebUrlAction.IN_LINK.keyword) -> {
                        isBlock = true
                    }
                }
            }
            return isBlock
        }
    }
}

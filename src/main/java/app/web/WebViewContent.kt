package app.web

import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import app.common.webview.loadInWebView

/**
 * A web view showing [url] with [client] (the e-mail viewer's page).
 */
@Composable
fun WebViewContent(url: String, client: WebViewClient = WebViewClient()) {
    url.loadInWebView(webViewClient = client)
}

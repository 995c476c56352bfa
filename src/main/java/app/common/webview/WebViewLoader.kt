package app.common.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.rennedex.works.drive.support.webview.AppJavaScriptInterface

/**
 * Shows a WebView that loads this URL once, with [webViewClient], and returns it. Without
 * [useTextCopy] a long press is consumed, so no text can be selected and copied. A [javascriptInterface]
 * is added under its NAME before the page loads.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun String.loadInWebView(
    webViewClient: WebViewClient,
    useTextCopy: Boolean = true,
    modifier: Modifier = Modifier,
    javascriptInterface: AppJavaScriptInterface? = null,
): WebView {
    val context = LocalContext.current
    val url = this
    val webView = remember(url) {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            javascriptInterface?.let { addJavascriptInterface(it, AppJavaScriptInterface.NAME) }
            loadUrl(url)
        }
    }
    webView.webViewClient = webViewClient
    webView.setOnLongClickListener { !useTextCopy }
    webView.isLongClickable = useTextCopy
    key(webView) { AndroidView(factory = { webView }, modifier = modifier) }
    return webView
}

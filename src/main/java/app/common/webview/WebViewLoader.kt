package app.common.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows a WebView that loads this URL once, with [webViewClient], and returns it. Without
 * [useTextCopy] a long press is consumed, so no text can be selected and copied.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun String.loadInWebView(
    webViewClient: WebViewClient,
    useTextCopy: Boolean = true,
    modifier: Modifier = Modifier,
): WebView {
    val context = LocalContext.current
    val url = this
    val webView = remember(url) {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            loadUrl(url)
        }
    }
    webView.webViewClient = webViewClient
    webView.setOnLongClickListener { !useTextCopy }
    webView.isLongClickable = useTextCopy
    AndroidView(factory = { webView }, modifier = modifier)
    return webView
}

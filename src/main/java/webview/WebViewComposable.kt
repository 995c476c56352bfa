/*
 * Hosts a WebView that loads a URL with AppJavaScriptInterface attached. Messages the page posts
 * reach the caller through the interface's LiveData, which is observed for as long as this
 * composable stays in composition.
 */
package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.common.webview.loadInWebView
import com.rennedex.works.drive.support.webview.AppJavaScriptInterface
import com.rennedex.works.drive.support.webview.model.WebViewMessage

/**
 * The office viewer's web view: loads [url] with the page's bridge ([AppJavaScriptInterface]) and hands
 * each message the page posts to [onWebMessageReceived]. Returns the WebView.
 */
@Composable
fun WebViewComposable(
    url: String,
    onWebMessageReceived: (WebViewMessage) -> Unit,
    webViewClient: WebViewClient,
): WebView {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that recompositions keep one interface, which is the one both observed and
    // passed to the WebView.
    val javascriptInterface = remember { AppJavaScriptInterface(context) }
    // The observer is registered only once per key set, so it reads the latest callback through
    // this state instead of capturing a stale lambda.
    val onMessage = rememberUpdatedState(onWebMessageReceived)
    DisposableEffect(javascriptInterface, lifecycleOwner) {
        // Null values from the LiveData are dropped, so the callback only ever gets real messages.
        val observer = Observer<WebViewMessage?> { message -> message?.let { onMessage.value(it) } }
        javascriptInterface.handleMessageLiveEvent.observe(lifecycleOwner, observer)
        // Removing the observer on dispose, or when a key changes, prevents a second observer from
        // delivering each message twice.
        onDispose { javascriptInterface.handleMessageLiveEvent.removeObserver(observer) }
    }
    // The returned WebView comes from loadInWebView with the same interface that is observed
    // above.
    return url.loadInWebView(webViewClient = webViewClient, javascriptInterface = javascriptInterface)
}

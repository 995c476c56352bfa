/*
 * Shows a web page under a bottom bar with five equal-width buttons: back, forward, reload, open
 * in an outside app, and close the activity. The WebView that loadInWebView returns is kept in
 * remembered state so the button handlers can act on it. A WebViewClient updates the back and
 * forward flags after each page finishes loading, and those flags enable or disable the matching
 * buttons. The useTextCopy flag comes from the view model's state and is passed into
 * loadInWebView.
 */
package webview.compose

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.R
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.safePainterResource
import app.common.safeStringResource
import app.common.webview.loadInWebView
import app.ui.webview.WebViewViewModel
import org.orbitmvi.orbit.compose.collectAsState
import util.getActivity as findActivity

/**
 * 通用 WebView 界面，包含导航栏按钮以及 WebView 内容。
 * @param url 要加载的链接。
 */
@Composable
fun WebViewScreen(
    url: String,
    viewModel: WebViewViewModel = viewModel(),
) {
    // Reading state through a delegate means this composable recomposes when the view model's
    // state changes, so a new useTextCopy value reaches loadInWebView.
    val state by viewModel.collectAsState()
    val context = LocalContext.current
    // Stays null until the content slot composes. Every handler uses safe calls, so a tap before
    // then does nothing.
    var webView: WebView? by remember { mutableStateOf(null) }
    // Both flags start false, so back and forward stay disabled until the first onPageFinished
    // call sets them.
    var canGoBack by remember { mutableStateOf(false) }
    var canGoForward by remember { mutableStateOf(false) }

    // Refreshes the back/forward button states after each page load
    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Reads the remembered webView rather than the view parameter. If it is still null,
            // the elvis falls back to false.
            canGoBack = webView?.canGoBack() ?: false
            canGoForward = webView?.canGoForward() ?: false
        }
    }

    Scaffold(
        bottomBar = {
            Row(
                modifier = Modifier
                    .heightIn(max = 48.dp),
            ) {
                // Each button gets weight 1f, so the five buttons split the row width evenly. For
                // example, a 360dp row gives each button 72dp.
                IconButton(
                    onClick = { webView?.goBack() },
                    modifier = Modifier.weight(1f),
                    enabled = canGoBack,
                ) {
                    Icon(
                        painter = safePainterResource(id = R.drawable.arrow_back_ios_new),
                        contentDescription = safeStringResource(id = R.string.desc_back),
                    )
                }
                IconButton(
                    onClick = { webView?.goForward() },
                    modifier = Modifier.weight(1f),
                    enabled = canGoForward,
                ) {
                    Icon(
                        painter = safePainterResource(id = R.drawable.arrow_forward_ios),
                        contentDescription = safeStringResource(id = R.string.desc_forward),
                    )
                }
                IconButton(
                    onClick = { webView?.reload() },
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(
                        painter = safePainterResource(id = R.drawable.cached),
                        contentDescription = safeStringResource(id = R.string.desc_reload),
                    )
                }

                // Nothing happens when the WebView or its current URL is null. Otherwise an
                // ACTION_VIEW intent hands the page's URL to whichever app handles it.
                IconButton(
                    onClick = {
                        webView?.url?.let { pageUrl ->
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl))
                            context.startActivity(intent)
                        }
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(
                        painter = safePainterResource(id = R.drawable.open_in_browser),
                        contentDescription = safeStringResource(id = R.string.desc_open_in_browser),
                    )
                }
                // findActivity can return null, for example when the context is not inside an
                // activity. In that case the tap does nothing.
                IconButton(
                    onClick = {
                        val activity = context.findActivity()
                        activity?.finish()
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(
                        painter = safePainterResource(id = R.drawable.action_key),
                        contentDescription = safeStringResource(id = R.string.desc_activity_exit),
                    )
                }
            }
        },
        content = {
            Box(
                modifier = Modifier.padding(it),
                contentAlignment = Alignment.TopStart
            ) {
                // The assignment runs each time this slot composes. It keeps webView pointing at
                // the instance loadInWebView returns, which the bottom bar handlers and
                // onPageFinished read.
                webView = url.loadInWebView(
                    webViewClient = webViewClient,
                    useTextCopy = state.useTextCopy,
                )
            }
        },
    )
}

/*
 * UI state for the web view screen, defaulting text copy off.
 */
package app.ui.webview

data class WebViewState(
    val useTextCopy: Boolean = false,
)

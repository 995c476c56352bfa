/*
 * Decides how the login flow handles a WebView navigation. Non-web schemes go to
 * WebViewUrlSchemeHandler first. Otherwise, a custom identifier prefixed to the URL fragment sends
 * the link to an external browser or a new modal WebView activity, passing on the URL with the
 * identifier stripped.
 */
package com.belmevik.workslogin.web

import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.belmevik.workslogin.common.core.CustomUriIdentifier
import com.belmevik.workslogin.common.coreui.BrowserSupport
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity

internal class LoginUriIdentifierHandler {

    /**
     * Login WebViewFragment에서는 외부 링크 처리 등을 위해 fragment identifier를 사용하고 있다.
     * 이 메소드로 URL의 fragment에서 custom identifier를 삭제한다.
     */
    private fun stripCustomIdentifiers(serverUrl: String): String {
        val uri = Uri.parse(serverUrl)
        var fragment: String? = uri.fragment

        // Only a leading code is removed, once per enum value in declaration order; a null
        // fragment stays null.
        CustomUriIdentifier.values().forEach {
            fragment = fragment?.removePrefix(it.code)
        }

        return uri.buildUpon()
            .fragment(fragment)
            .toString()
    }

    /**
     * Returning false lets the WebView load the URL itself, as happens for empty URLs and for
     * fragments with no recognised identifier. The identifier is read from the original URL,
     * because the stripped URL no longer carries it.
     */
    fun shouldOverrideUrl(fragment: Fragment, webView: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        if (WebViewUrlSchemeHandler(url).handleUrl(fragment.activity, webView)) return true

        val strippedUrl = stripCustomIdentifiers(url)
        val identifier = CustomUriIdentifier.from(Uri.parse(url).fragment)
        return when (identifier) {
            CustomUriIdentifier.EXT_BROWSER, CustomUriIdentifier.OUT_LINK -> {
                BrowserSupport.openUrl(fragment.activity, Uri.parse(strippedUrl))
                true
            }

            CustomUriIdentifier.IN_LINK -> {
                fragment.activity?.let {
                    val intent =
                        LoginModalWebViewActivity.createIntent(fragment.activity, strippedUrl, false, true)
                    it.startActivity(intent)
                }
                true
            }

            else -> false
        }
    }
}

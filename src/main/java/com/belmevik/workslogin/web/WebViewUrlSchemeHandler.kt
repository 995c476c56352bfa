/*
 * Launches non-web URL schemes as Android intents on behalf of the login WebView. handleUrl
 * lowercases the scheme and leaves http, https, mailto and tel to the WebView. intent: URLs carry
 * a browser_fallback_url that is loaded into the WebView when launching fails, and any other
 * scheme is launched directly.
 */
package com.belmevik.workslogin.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import java.net.URISyntaxException

internal class WebViewUrlSchemeHandler(private val url: String?) {

    private fun getUri(): Uri? = url?.let { Uri.parse(it) }

    private fun isNonAppScheme(scheme: String): Boolean {
        return listOf(SCHEME_MAILTO, SCHEME_TEL, SCHEME_HTTP, SCHEME_HTTPS).contains(scheme)
    }

    private fun isIntentScheme(scheme: String): Boolean {
        return scheme == SCHEME_INTENT
    }

    /**
     * Returns false when the URI cannot be parsed into an intent. It also returns false when
     * startActivity throws ActivityNotFoundException or SecurityException, after first passing the
     * intent to onFailed.
     */
    private fun launchUri(activity: Activity?, uri: Uri, onFailed: ((Intent) -> Unit)?): Boolean {
        val intent = parseIntent(uri) ?: return false

        try {
            activity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onFailed?.invoke(intent)
            return false
        } catch (e: SecurityException) {
            onFailed?.invoke(intent)
            return false
        }

        return true
    }

    private fun startActivityForUri(activity: Activity?, uri: Uri): Boolean {
        return launchUri(activity, uri, null)
    }

    private fun parseIntent(uri: Uri): Intent? {
        return try {
            // Adding CATEGORY_BROWSABLE and clearing the component and selector means the intent
            // can reach only activities that declare themselves browsable in their intent filters,
            // never a component named in the URL.
            Intent.parseUri(uri.toString(), 0).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
        } catch (_: URISyntaxException) {
            null
        } catch (_: RuntimeException) {
            null
        }
    }

    private fun getFallbackUrl(intent: Intent): String? {
        return intent.getStringExtra(EXTRA_FALLBACK_URL)
    }

    // 앱 실행에 실패하면 fallback URL을 WebView에 로드한다.
    private fun handleIntentScheme(activity: Activity?, webView: WebView?, uri: Uri): Boolean {
        // The fallback URL goes through sanitizeUrl, so a missing fallback or one containing
        // javascript: leaves the WebView untouched.
        return launchUri(activity, uri) { intent ->
            LoginUrlChecker.sanitizeUrl(getFallbackUrl(intent))?.run {
                webView?.loadUrl(this)
            }
        }
    }

    /**
     * @return true: url scheme
     */
    fun handleUrl(activity: Activity?, webView: WebView?): Boolean {
        val uri = getUri() ?: return false
        val scheme = uri.scheme?.lowercase() ?: return false

        if (isNonAppScheme(scheme)) return false
        if (isIntentScheme(scheme)) return handleIntentScheme(activity, webView, uri)
        return startActivityForUri(activity, uri)
    }

    companion object {
        private const val SCHEME_HTTP = "http"
        private const val SCHEME_HTTPS = "https"
        private const val SCHEME_MAILTO = "mailto"
        private const val SCHEME_TEL = "tel"
        private const val SCHEME_INTENT = "intent"

        private const val EXTRA_FALLBACK_URL = "browser_fallback_url"
    }
}

/*
 * Drives the login WebView by watching page loads and intercepting navigations to turn web flows
 * into app actions. A navigation is checked first against the close and logout custom URLs, then
 * handed to LoginUriIdentifierHandler. When a page finishes at the success URL, it becomes a
 * LoginSuccessResult for the fragment, while a fail URL resets the fragment's login state. Load
 * errors on the main frame reset the WebView.
 */
package com.belmevik.workslogin.ui

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belmevik.core.ui.utils.UiUtils
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.common.core.WebCustomUrl
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.web.LoginUriIdentifierHandler

internal open class LoginDefaultWebViewClient(
    private val loginDefaultWebViewFragment: LoginDefaultWebViewFragment,
    private val loginUrlSupport: WebLoginUrlSupport,
    private val loginUriIdentifierHandler: LoginUriIdentifierHandler = LoginUriIdentifierHandler()
) : WebViewClient() {

    //region Callback Functions
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Only the scheme, host and path are logged, through toBaseUrl.
        log.info { "[WorksLoginSDK] <-- Login Load Start ${url.toBaseUrl()}" }

        // Empty and about:blank loads return before the superclass call, though they are still
        // logged above.
        if (url.isNullOrEmpty() || url.contains("about:blank", ignoreCase = true))
            return

        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        webResourceRequest: WebResourceRequest?
    ): Boolean {
        val currentUrl = webResourceRequest?.url.toString()

        // Custom URLs are checked before the login URI handler, so a URL matching both closes or
        // logs out; returning true stops the WebView from loading it.
        if (handleCustomUrl(currentUrl))
            return true

        if (handleLoginUri(view, currentUrl))
            return true

        return false
    }

    override fun onReceivedError(
        view: WebView?, request: WebResourceRequest, error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        // Code -1 is tested first, so it is only logged as a warning even for the main frame;
        // other main-frame errors reset the WebView, and subframe errors are only logged.
        if (error.errorCode == -1) {
            log.warn { "[WorksLoginSDK] onReceivedError : ERCD : ${error.errorCode}, DESC : ${error.description}, URL : ${request.url}" }
        } else if (request.isForMainFrame == true) {
            log.error { "[WorksLoginSDK] onReceivedError for Main frame : ERCD : ${error.errorCode}, DESC : ${error.description}, URL : ${request.url}" }
            loginDefaultWebViewFragment.onWebViewReset()
        } else {
            log.warn { "[WorksLoginSDK] onReceivedError : ERCD : ${error.errorCode}, DESC : ${error.description}, URL : ${request.url}" }
        }
    }

    //region private method
    private fun handleCustomUrl(url: String?): Boolean {
        url?.let {
            return when {
                WebCustomUrl.CLOSE.matches(it) -> {
                    closeActivity()
                    true
                }

                WebCustomUrl.LOGOUT.matches(it) -> {
                    // Closes the activity whether logout succeeds or fails; if the fragment has no
                    // context, loginManager is null and no logout runs, yet true is still
                    // returned.
                    loginManager?.logout(loginDefaultWebViewFragment.context, onSuccess = {
                        closeActivity()
                    }, onFailed = {
                        closeActivity()
                    })
                    true
                }

                else -> false
            }
        }
        return false
    }

    private fun handleLoginUri(view: WebView?, url: String?): Boolean {
        return loginUriIdentifierHandler.shouldOverrideUrl(
            loginDefaultWebViewFragment, view, url
        )
    }

    private fun closeActivity() {
        UiUtils.finishActivitySafely(loginDefaultWebViewFragment.activity)
    }
    //endregion

    override fun onPageFinished(view: WebView?, url: String?) {
        log.info { "[WorksLoginSDK] <-- Login Load Finished ${url.toBaseUrl()}" }

        if (url.isNullOrEmpty() || url.contains("about:blank", ignoreCase = true)) return

        super.onPageFinished(view, url)

        // 로그인 성공 페이지 이동 시도 확인
        if (loginUrlSupport.isLoginSuccessUrl(url)) {
            // The success URL itself is parsed into the result handed to the fragment.
            val loginResult = LoginSuccessResult.fromUrl(url)
            loginDefaultWebViewFragment.onLoginSuccess(loginResult)
        }
        // 로그인 에러 페이지 이동 시도 확인
        else if (loginUrlSupport.isLoginFailUrl(url)) {
            loginDefaultWebViewFragment.resetLoginState()
        }
    }
    //endregion

    val loginManager: LoginManager?
        get() {
            // Resolved again on each access, and null once the fragment has no context.
            return loginDefaultWebViewFragment.context?.let {
                LoginManager.getOrCreate(it)
            }
        }

    companion object {
        private val log: Logger = LoggerFactory.createLogger("Login")
    }
}

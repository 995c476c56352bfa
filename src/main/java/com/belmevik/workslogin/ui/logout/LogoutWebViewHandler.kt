/*
 * Runs a logout in an off-screen WebView and reports its outcome as a flow. startWebViewLogout
 * builds a JavaScript-enabled WebView on the main thread and loads the logout URL. Its
 * LogoutWebViewClient sets the shared logoutSuccess, hasError and logoutError fields as pages
 * start or requests fail. checkLogout polls those fields once a second, emits one LogoutResult and
 * then tears down the WebView, so the WebView has about three seconds to reach a result.
 */
package com.belmevik.workslogin.ui.logout

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.support.WebLoginUrlSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds

class LogoutWebViewHandler(
    private val loginUrlSupport: WebLoginUrlSupport
) {
    companion object {
        private val log: Logger = LoggerFactory.createLogger("Login")
    }

    private var logoutSuccess = false
    private var hasError = false
    private var logoutError: Error = Error()
    private var webView: WebView? = null

    /**
     * Checks up to four times. The first check runs at once, and each one-second delay is followed
     * by a higher retryCount, so with neither flag set the fourth pass (count 4 > 3) reports a
     * timeout about three seconds in. If both flags are set, the error wins over success.
     */
    fun checkLogout(): Flow<LogoutResult> = flow {
        var retryCount = 0

        while(true) {
            retryCount++
            if (hasError || logoutSuccess || retryCount > 3) {
                if (hasError) {
                    emit(
                        LogoutResult.Failure(logoutError)
                    )
                } else if (logoutSuccess) {
                    log.debug { "[WorksLoginSDK] Logout Success" }
                    emit(
                        LogoutResult.Success
                    )
                } else {
                    log.warn { "[WorksLoginSDK] Logout Failed - timeout" }
                    emit(
                        LogoutResult.Failure(
                            Error(message = "Logout Failed - timeout")
                        )
                    )
                }

                // Destroys the WebView on the main thread, because WebView calls must run there,
                // and clears the reference so a later logout starts fresh.
                withContext(Dispatchers.Main) {
                    webView?.destroy()
                    webView = null
                }

                // The flow body runs in the collector's coroutine, so this cancels the collecting
                // job. The delay that follows then throws and ends the loop instead of emitting
                // again.
                coroutineContext.job.cancel()
            }
            delay(1000.milliseconds)
        }
    }

    /**
     * 화면 없이 WebView 로 로그아웃을 처리한다.
     */
    suspend fun startWebViewLogout(context: Context, userAgentName: String) {
        withContext(Dispatchers.Main) {
            log.debug { "[WorksLoginSDK] logout start : web view" }
            // Destroys any WebView left from an earlier call before replacing it.
            webView?.destroy()
            val logoutWebView = WebView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                webViewClient = LogoutWebViewClient()
                settings.apply {
                    javaScriptEnabled = true
                    // An empty name keeps the WebView's default user agent.
                    if (userAgentName.isNotEmpty()) {
                        this.userAgentString = userAgentName
                    }
                }

                resumeTimers() // 정지된 timer 재 실행.
                clearCache(true) // 로그아웃 직전에 캐시는 항상 지우고 실행.
                clearHistory() // 로그아웃 시 내역은 항상 지우고 실행.
                loadUrl(loginUrlSupport.getLogoutUrl())
            }
            webView = logoutWebView
        }
    }

    /**
     * 모니터링을 위한 Custom WebView Client
     */
    private inner class LogoutWebViewClient : WebViewClient() {
        /**
         * Holds the start time in milliseconds for each URL that began loading; a repeated URL
         * overwrites its earlier time.
         */
        private val processTimeMap = mutableMapOf<String, Long>()

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // onPageStarted 가 발생한 url 을 기록한다.
            url?.takeIf { it.isNotEmpty() }?.also {
                recordStartTime(it)

                // 로그아웃 성공 URL 이 호출된 상태면 로그아웃 성공
                if (loginUrlSupport.isLogoutSuccessUrl(it)) {
                    // Only sets the flag; checkLogout picks it up on its next one-second check.
                    logoutSuccess = true
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // 마지막 url 로딩 종료가 된 상태에서 종료하지는 않는다.
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            val url = request.url.toString()
            // Set before hasError so the poller never sees the flag without its matching error.
            // Every reported request error is treated as a logout failure, with no check on which
            // request failed.
            logoutError =
                Error(code = error.errorCode.toString(), message = error.description.toString())
            log.warn { buildErrorMessage(this@LogoutWebViewHandler, url, this) }
            hasError = true
        }

        private fun recordStartTime(url: String?) {
            if (url.isNullOrEmpty()) {
                return
            }

            processTimeMap[url] = System.currentTimeMillis()
        }

        private fun elapsedTime(url: String?): Long {
            if (url.isNullOrEmpty()) {
                return 0L
            }

            // Returns zero when the URL never started. For example, a start at 1000 and an error
            // at 1350 give 350.
            return processTimeMap[url]?.let { System.currentTimeMillis() - it } ?: 0L
        }

        private fun buildErrorMessage(
            logoutWebViewHandler: LogoutWebViewHandler,
            url: String,
            webViewClient: LogoutWebViewClient
        ): String {
            return with(logoutWebViewHandler) {
                val error = this.logoutError
                val elapsedTime = webViewClient.elapsedTime(url)
                "[WorksLoginSDK] Logout Failed - error : $error, url : $url (${elapsedTime}ms)"
            }
        }
    }
}

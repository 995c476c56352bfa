/*
 * Holds the second-step login inputs that the fragment sets and turns them into events for the
 * fragment. loadByLoginType picks a URL and device-id headers for the login kind and posts a
 * LoadWebView event. startSnsLogin posts a Naver login request whose completion posts either a
 * failure or a navigation to the social login screen. evaluateCallback posts a script for the
 * page. loginType is derived on each read from the four string fields, so those fields must be set
 * before anything is loaded.
 */
package com.belmevik.workslogin.ui.login.step2

import android.app.Application
import androidx.core.os.bundleOf
import com.belmevik.workslogin.R
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.support.LoginEncodeSupport
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginBaseViewModel
import java.util.Locale

internal class LoginStep2ViewModel(application: Application) :
    LoginBaseViewModel(application) {

    var loginParam: String = ""

    var countryCode: String = ""

    var ssoResultRedirectUrl: String = ""

    var appToAppRedirectUrl: String = ""

    private var fromShareAccount: Boolean = false

    /**
     * Built once from the login configuration when the view model is created.
     */
    private var webLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)
        private set

    /**
     * Checked in order, so a non-empty SSO URL wins over everything. For example, loginParam "abc"
     * with countryCode "82" gives PHONE, with countryCode "" it gives USER_ID, and all-empty
     * fields give NONE.
     */
    val loginType: LoginType
        get() = when {
            ssoResultRedirectUrl.isNotEmpty() -> LoginType.SSO
            appToAppRedirectUrl.isNotEmpty() -> LoginType.APP_TO_APP
            loginParam.isNotEmpty() && countryCode.isNotEmpty() -> LoginType.PHONE
            loginParam.isNotEmpty() -> LoginType.USER_ID
            else -> LoginType.NONE
        }

    fun loadByLoginType() {
        when (loginType) {
            // Both kinds share one URL builder; for USER_ID the country code passed is the empty
            // string.
            LoginType.PHONE, LoginType.USER_ID -> {
                val loginUrl = webLoginUrlSupport.getLoginUrl(
                    loginParam,
                    countryCode,
                    isIdOnly = fromShareAccount
                )

                // Headers are rebuilt on each load from the context and the configured encode key.
                val headers = LoginEncodeSupport.createDeviceIdHeaders(context, loginManager.configuration.encodeKey)
                logger.debug { loginUrlMessage(loginUrl, headers) }
                postEvent(LoginEvent.LoadWebView(loginUrl, headers))
            }
            LoginType.SSO -> {
                // The SSO redirect goes through the URL support to produce the page URL, while the
                // app-to-app case below loads its redirect URL as given.
                val ssoUrl = webLoginUrlSupport.getEncodedLoginUrl(ssoResultRedirectUrl)
                val headers = LoginEncodeSupport.createDeviceIdHeaders(context, loginManager.configuration.encodeKey)
                logger.debug { ssoLoginUrlMessage(ssoUrl, headers) }
                postEvent(LoginEvent.LoadWebView(ssoUrl, headers))
            }
            LoginType.APP_TO_APP -> {
                val headers = LoginEncodeSupport.createDeviceIdHeaders(context, loginManager.configuration.encodeKey)
                logger.debug { appToAppUrlMessage( headers) }
                postEvent(LoginEvent.LoadWebView(appToAppRedirectUrl, headers))
            }
            else -> { /* Do nothing */
            }
        }
    }

    private fun loginUrlMessage(url: String, headers: Map<String, String>?): String {
        return "[WorksLoginSDK] loadWebView() - loginUrl: $url, headers: $headers"
    }

    private fun ssoLoginUrlMessage(url: String, headers: Map<String, String>?): String {
        return "[WorksLoginSDK] loadWebView() - ssoLoginUrl: $url, headers: $headers"
    }

    private fun appToAppUrlMessage(headers: Map<String, String>?): String {
        return "[WorksLoginSDK] loadWebView() - appToAppUrl: $appToAppRedirectUrl, headers: $headers"
    }

    fun startSnsLogin(snsCode: String) {
        // Codes that are not recognised post no event, so the page gets no response.
        when (SnsCode.find(snsCode)) {
            SnsCode.NAVER -> {
                // The completion captures snsCode so the result handler can pass it on with the
                // token.
                postEvent(LoginEvent.StartNaverLogin { result ->
                    onNaverLoginResult(snsCode, result)
                })
            }
            else -> { /* Do nothing */ }
        }
    }

    private fun onNaverLoginResult(snsCode: String, result: Result<String?>) {
        val accessToken = result.getOrNull()
        // A failed result, a null token and an empty token all lead to the same failure event,
        // which carries the raw result.
        if (accessToken.isNullOrEmpty()) {
            postEvent(LoginEvent.FailedNaverLogin(result))
        } else {
            val args = bundleOf(
                "ARGS_SNS_CODE" to snsCode,
                "ARGS_ACCESS_TOKEN" to accessToken
            )
            // The SNS code and token travel to the social login screen under these two keys.
            postEvent(LoginEvent.Navigate(R.id.socialLoginFragment, args))
        }
    }

    fun useOtherAccount() {
        postEvent(LoginEvent.UseOtherAccount)
    }

    fun evaluateCallback(callback: String) {
        // The page receives "naver" only when Naver login info is configured, and an empty string
        // otherwise.
        var loginManagerToken: String = ""
        if (loginManager.configuration.naverLoginInfo != null) {
            loginManagerToken = "naver"
        }
        // For example, a callback "onSns" becomes "javascript:onSns('naver')" or
        // "javascript:onSns('')"; the fixed locale keeps the formatting the same on every device.
        postEvent(
            LoginEvent.EvaluateJS(String.format(Locale.US, "javascript:%s('$loginManagerToken')", callback))
        )
    }
}

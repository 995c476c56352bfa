/*
 * Holds the SNS code and access token set by SocialLoginFragment and turns them into events.
 * loadLoginPage posts a LoadWebView event with the SNS login URL and a header carrying the token.
 * It posts only when a code is set and the token is non-empty; otherwise it posts nothing.
 * useOtherAccount posts UseOtherAccount.
 */
package com.belmevik.workslogin.ui.login.social

import android.app.Application
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.support.LoginEncodeSupport
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginBaseViewModel

class SocialLoginViewModel(
    application: Application
): LoginBaseViewModel(application) {

    var snsCode: SnsCode? = null
    var accessToken: String = ""

    /**
     * Built once at construction from the login manager's configuration.
     */
    private var webLoginUrlSupport: WebLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)

    fun loadLoginPage() {
        snsCode?.let {
            if (accessToken.isNotEmpty()) {
                val snsLoginUrl = webLoginUrlSupport.getSnsLoginUrl(it)
                // The access token is sent as a request header, not as part of the URL.
                val headers = LoginEncodeSupport.buildHeaders(context, "X-WORKS-Sns-AccessToken" to accessToken)
                postEvent(
                    LoginEvent.LoadWebView(
                        url = snsLoginUrl,
                        headers = headers,
                    )
                )
            }
        }
    }

    fun useOtherAccount() {
        postEvent(LoginEvent.UseOtherAccount)
    }
}

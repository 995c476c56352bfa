/*
 * Keeps the SSO email and turns user actions into LoginEvent posts that the waiting fragment
 * collects. openLoginPage builds the SSO login URL from the login manager's configuration and the
 * stored email.
 */
package com.belmevik.workslogin.ui.login.sso

import android.app.Application
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginBaseViewModel
import com.belmevik.worksloginresource.R

internal class LoginSsoWaitingViewModel(application: Application) : LoginBaseViewModel(application) {

    /**
     * Empty until setEmail runs, and openLoginPage uses whatever value is stored at call time.
     */
    private var email = ""

    fun getMessage() = context.getString(R.string.login_sso_waiting_message) + "\n" + context.getString(R.string.login_sso_waiting_description)

    fun useOtherAccount() {
        postEvent(LoginEvent.UseOtherAccount)
    }

    fun openLoginPage() {
        val url = WebLoginUrlSupport(loginManager.configuration).getLoginUrl(loginParam = email, isSsoLogin = true)
        postEvent(LoginEvent.OpenBrowser(url))
    }

    fun setEmail(email: String) {
        this.email = email
    }
}

/*
 * Sealed set of one-off login events, each carrying only the data its handler needs: navigation
 * targets, URLs, scripts, messages or a callback. Because the hierarchy is closed, a `when` over
 * LoginEvent can be exhaustive.
 */
package com.belmevik.workslogin.model

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavOptions

sealed class LoginEvent {
    /**
     * bundle and navOptions default to null, so a bare destination id is enough.
     */
    data class Navigate(
        @IdRes val destinationId: Int,
        val bundle: Bundle? = null,
        val navOptions: NavOptions? = null,
    ) : LoginEvent()
    data object UseOtherAccount: LoginEvent()
    data class LoadWebView(val url: String, val headers: Map<String, String>?): LoginEvent()
    data class Start2StepVerify(val url: String): LoginEvent()
    data object ShowCountryList: LoginEvent()
    data class FailedNaverLogin(val result: Result<Any?>): LoginEvent()
    data class ErrorToast(val message: String): LoginEvent()
    data class ErrorAlert(val message: String): LoginEvent()
    data object CloseView: LoginEvent()
    data class LinkLogin(val isLinked: Boolean, val loginType: LoginType?): LoginEvent()
    data class OpenBrowser(val url: String): LoginEvent()
    data class OpenInAppBrowser(val url: String): LoginEvent()
    data object StartDisconnect2StepVerify: LoginEvent()
    data object Disconnect2StepVerify: LoginEvent()
    data object FailedDisconnect2StepVerifyForNecessary: LoginEvent()
    data object ShowNetworkError: LoginEvent()
    data object ShowShareAccounts : LoginEvent()
    data object Logout: LoginEvent()
    data class StartPhoneLink(val url: String): LoginEvent()
    data class EvaluateJS(val script: String): LoginEvent()
    /**
     * Because completion is a lambda, data-class equality compares the function reference, so two
     * events with different callbacks are never equal.
     */
    data class StartNaverLogin(val completion: (Result<String>) -> Unit) : LoginEvent()
}

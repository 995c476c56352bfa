/*
 * Hosts a login web page in a WebView and turns a successful web login into a registered account.
 * It attaches a chrome client and a JavaScript bridge, so page scripts can call back into this
 * fragment through LoginScriptCallback. onLoginViewReady builds the options and URL support from
 * the login manager's configuration and then calls initSettings. Because webView is lateinit, it
 * must be assigned before onViewCreated, back handling or any page load touches it. addAccount
 * registers the account in a coroutine and reports start, result and stop through
 * LoginEventHandler.
 */
package com.belmevik.workslogin.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.belmevik.core.ui.utils.UiUtils
import com.belmevik.workslogin.account.Account
import com.belmevik.workslogin.common.coresupport.NetworkUtils
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LoginResult
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.preference.SingleAccountPreference
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.event.LoginDoneEvent
import com.belmevik.workslogin.ui.event.LoginEventHandler
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.ui.login.LoginWebViewOptions
import com.belmevik.workslogin.web.LoginScriptCallback
import com.belmevik.workslogin.web.LoginScriptInterface
import com.belmevik.worksloginresource.R
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * Login default web view fragment
 *
 */
abstract class LoginDefaultWebViewFragment: LoginBaseFragment(), LoginScriptCallback {

    var loginWebViewOptions: LoginWebViewOptions? = null
        private set

    var webLoginUrlSupport: WebLoginUrlSupport? = null
        private set

    /**
     * Holds at most one error dialog at a time; the dismiss listener sets it back to null, so the
     * next error builds a fresh dialog.
     */
    private var errorDialog: AlertDialog? = null
    lateinit var webView: WebView
    private var loginChromeClient: LoginChromeClient? = null

    override fun onLoginViewReady() {
        loginChromeClient = LoginChromeClient(this)
        loginWebViewOptions = LoginWebViewOptions(loginManager.configuration)
        webLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)
        initSettings()
    }

    /**
     * Runs once the options and URL support are ready and before the web view is used: a screen
     * sets webView here.
     */
    open fun initSettings() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.webChromeClient = loginChromeClient
        // Page scripts reach LoginScriptInterface under the name "worksAuth", and that interface
        // reports back to this fragment.
        webView.addJavascriptInterface(LoginScriptInterface(this), "worksAuth")
    }

    fun loadBlankPage() {
        webView.loadUrl("about:blank")
    }

    open fun resetLoginState() {
        webView.clearHistory()
        cookieStore.clearCookies()
    }

    private fun createErrorDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())
        val dialog = builder
            .setMessage(R.string.error_dialog_message)
            .setCancelable(false)
            .setPositiveButton(R.string.error_dialog_positive) { dialog, _ ->
                dialog.dismiss()
                // Dismissing first clears errorDialog through the dismiss listener. Then the
                // network is checked again, so if the device is still offline a new dialog is
                // built and shown.
                handleLoadError()
            }
            .setOnDismissListener {
                errorDialog = null
            }
            .create()

        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun showErrorDialog() {
        // This guard keeps repeated load errors from stacking several dialogs on top of each
        // other.
        if (errorDialog?.isShowing == true) {
            return
        }

        if (errorDialog == null) {
            errorDialog = createErrorDialog()
        }
        errorDialog?.show()
    }

    open fun onWebViewReset() {
        // Can override if needed
    }

    override fun onBackPressed() {
        with(webView) {
            when {
                // Back steps through the web page history first. The fragment's own back handling
                // runs only once no earlier page is left.
                canGoBack() -> goBack()
                else -> super.onBackPressed()
            }
        }
    }

    open fun handleLoadError() {
        // When offline, a blank page and the error dialog are shown. When online, the cache and
        // history are wiped and no dialog is shown.
        if (NetworkUtils.isNetworkUnavailable(context)) {
            loadBlankPage()
            showErrorDialog()
        } else {
            webView.clearCache(true)
            webView.clearHistory()
        }
    }

    open fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {

    }

    fun addAccount(loginType: LoginType, loginSuccessResult: LoginSuccessResult, countryCode: String? = null) {
        lifecycleScope.launch {
            LoginEventHandler.emit(LoginProgressEvent.START)
            // The lambda is handed an Account and asks the login manager to log that account out.
            // A false result leads to the failure event below.
            if (accountManager.registerAccount(
                    loginType,
                    loginSuccessResult,
                ) { workAccount: Account ->
                    loginManager.logoutAccount(workAccount, true)
                }
            ) {
                // The context is null if the fragment was detached while registration was
                // suspended. In that case the preferences are skipped, but the done event is still
                // emitted.
                context?.let {
                    with(SingleAccountPreference(it)) {
                        recentLoginMethod = loginType
                        // A null or empty code keeps the stored country code; for example, passing
                        // null leaves the earlier value in place.
                        if (!countryCode.isNullOrEmpty()) {
                            this.countryCode = countryCode
                        }
                    }
                }

                val currentAccount = accountManager.currentAccount
                val loginSuccessType = loginSuccessResult.loginSuccessType?.code
                val loginResultSuccess = LoginResult.Success(currentAccount, loginSuccessType)
                LoginEventHandler.emit(LoginDoneEvent(loginResultSuccess))
            } else {
                val loginFailResult = LoginResult.Failure(Error(message = "Failed to registerAccount"))
                LoginEventHandler.emit(LoginDoneEvent(loginFailResult))
            }
        }.invokeOnCompletion {
            // Always stop the progress once the registration job has ended
            lifecycleScope.launch(NonCancellable) {
                // This runs on any completion, including cancellation. NonCancellable detaches the
                // emit from the scope's job, so STOP still goes out even after the lifecycle scope
                // is cancelled.
                LoginEventHandler.emit(LoginProgressEvent.STOP)
            }
        }
    }

    override fun navigateAfterLogin() {
        // History and cookies are cleared before moving on, so a later login in this web view
        // starts without the old session.
        resetLoginState()
        super.navigateAfterLogin()
    }

    override fun close() {
        UiUtils.runOnMainThread {
            // The qualified super call goes straight to the base back handling and skips this
            // class's web history walk. Because of this, close always leaves the screen, even when
            // the page has history.
            super@LoginDefaultWebViewFragment.onBackPressed()
        }
    }
}

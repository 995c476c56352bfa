/*
 * Bridges a login page's JavaScript to its hosting fragment. Each @JavascriptInterface method
 * except openBrowser forwards its arguments unchanged to the fragment, cast to LoginScriptCallback
 * when this object is built. These calls arrive on the WebView's bridge thread, so receivers
 * switch threads themselves where they touch the UI.
 */
package com.belmevik.workslogin.web

import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.belmevik.core.ui.utils.UiUtils
import com.belmevik.workslogin.common.coreui.BrowserSupport

class LoginScriptInterface(private val fragment: Fragment) : LoginScript, LoginScriptCallback {

    /**
     * Throws ClassCastException at construction if the fragment does not implement
     * LoginScriptCallback.
     */
    private val getLoginScriptCallback: LoginScriptCallback = fragment as LoginScriptCallback

    @JavascriptInterface
    override fun clearWebView() {
        getLoginScriptCallback.clearWebView()
    }

    @JavascriptInterface
    override fun close() {
        getLoginScriptCallback.close()
    }

    @JavascriptInterface
    override fun login(snsCode: String) {
        getLoginScriptCallback.login(snsCode)
    }

    @JavascriptInterface
    override fun join(snsCode: String, redirectUrl: String) {
        getLoginScriptCallback.join(snsCode, redirectUrl)
    }

    @JavascriptInterface
    override fun loginOtherMethod() {
        getLoginScriptCallback.loginOtherMethod()
    }

    @JavascriptInterface
    override fun didFinishConnect2StepVerify(result: Boolean) {
        getLoginScriptCallback.didFinishConnect2StepVerify(result)
    }

    @JavascriptInterface
    override fun supportableSNSLogin(callback: String) {
        getLoginScriptCallback.supportableSNSLogin(callback)
    }

    @JavascriptInterface
    fun openBrowser(url: String) {
        // The activity is read on the calling thread. A detached fragment makes the call a no-op;
        // otherwise the browser is opened on the main thread.
        val activity = fragment.activity ?: return
        UiUtils.runOnMainThread {
            BrowserSupport.openUrl(activity, Uri.parse(url))
        }
    }

    @JavascriptInterface
    override fun openJoinAccountOptions(callback: String) {
        getLoginScriptCallback.openJoinAccountOptions(callback)
    }

    @JavascriptInterface
    override fun linkOtherLogin(otherLoginType: String, result: Boolean, message: String?) {
        getLoginScriptCallback.linkOtherLogin(otherLoginType, result, message)
    }

    companion object {
        /**
         * Name under which this object is meant to be exposed to page scripts.
         */
        const val LOGIN_SCRIPT_INTERFACE_NAME = "worksAuth"
    }
}

/*
 * Web view client for the modal login screen. It keeps the base login handling and, after each
 * finished page load, calls refreshToolbar so the hosting fragment can update its toolbar.
 */
package com.belmevik.workslogin.ui.modal

import android.webkit.WebView
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginDefaultWebViewClient

internal class LoginModalWebViewClient(
    fragment: LoginModalWebViewFragment,
    loginUrlSupport: WebLoginUrlSupport,
    private val refreshToolbar: () -> Unit
) : LoginDefaultWebViewClient(
    loginDefaultWebViewFragment = fragment,
    loginUrlSupport = loginUrlSupport
) {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        refreshToolbar()
    }
}

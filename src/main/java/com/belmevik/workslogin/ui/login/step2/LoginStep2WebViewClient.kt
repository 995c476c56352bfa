/*
 * WebView client for the second login step, adding no behavior of its own to the default login
 * client it extends.
 */
package com.belmevik.workslogin.ui.login.step2

import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginDefaultWebViewClient

internal class LoginStep2WebViewClient(fragment: LoginStep2Fragment, loginUrlSupport: WebLoginUrlSupport) : LoginDefaultWebViewClient(fragment, loginUrlSupport)

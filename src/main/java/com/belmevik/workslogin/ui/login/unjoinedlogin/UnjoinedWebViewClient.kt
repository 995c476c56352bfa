/*
 * WebView client for the not-joined login screen, taking all of its behavior from the default
 * login client.
 */
package com.belmevik.workslogin.ui.login.unjoinedlogin

import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginDefaultWebViewClient

internal class UnjoinedWebViewClient(fragment: UnJoinedWebFragment, loginUrlSupport: WebLoginUrlSupport) : LoginDefaultWebViewClient(fragment, loginUrlSupport)

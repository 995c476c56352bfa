/*
 * Adds nothing to LoginDefaultWebViewClient and only constructs it with a JoinFragment as the
 * fragment.
 */
package com.belmevik.workslogin.ui.join

import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginDefaultWebViewClient

internal class JoinWebViewClient(
    fragment: JoinFragment,
    loginUrlSupport: WebLoginUrlSupport
) : LoginDefaultWebViewClient(fragment, loginUrlSupport)

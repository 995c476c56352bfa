/*
 * Checks each finished page load in the social login web view and, when the support object reports
 * a mobile login URL that has an email query parameter, passes that email to the fragment's
 * step-two navigation.
 */
package com.belmevik.workslogin.ui.login.social

import android.net.Uri
import android.webkit.WebView
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginDefaultWebViewClient

internal class SocialLoginWebViewClient(
    private val fragment: SocialLoginFragment,
    private val loginUrlSupport: WebLoginUrlSupport
) :
    LoginDefaultWebViewClient(fragment, loginUrlSupport) {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        if (url.isNullOrEmpty()) return
        if (url.contains("about:blank", ignoreCase = true)) return

        if (loginUrlSupport.isMobileLoginUrl(url)) {
            val uri = Uri.parse(url)
            // getQueryParameter throws on opaque URIs such as mailto:, so only hierarchical URIs
            // are read.
            if (!uri.isHierarchical) return

            val email = uri.getQueryParameter("email")
            if (email != null) {
                fragment.navigateToLoginStep2(email)
            }
        }
    }
}

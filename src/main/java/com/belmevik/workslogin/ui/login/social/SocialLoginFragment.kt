/*
 * Shows a social sign-in page in a WebView. onCreate copies the SNS code and access token from the
 * arguments into SocialLoginViewModel. Once the login view is ready, the bound WebView is
 * configured and given a SocialLoginWebViewClient. handleLoadError asks the view model to load the
 * login page. The view model answers through its events flow, which onPostViewCreated collects to
 * load the URL or navigate away. A successful login adds the account under the login type matched
 * from the SNS code.
 */
package com.belmevik.workslogin.ui.login.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.FragmentSocialLoginBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.LoginDefaultWebViewFragment
import kotlinx.coroutines.flow.collectLatest

class SocialLoginFragment : LoginDefaultWebViewFragment() {

    companion object {
        internal const val ARGS_SNS_CODE = "ARGS_SNS_CODE"
        internal const val ARGS_ACCESS_TOKEN = "ARGS_ACCESS_TOKEN"
    }

    private var binding: FragmentSocialLoginBinding? = null

    private val viewModel: SocialLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the view model keeps a null code and an empty token, so loadLoginPage
        // posts nothing.
        val args = arguments ?: return

        viewModel.apply {
            // A missing argument is passed to SnsCode.find as an empty string.
            snsCode = SnsCode.find(args.getString(ARGS_SNS_CODE) ?: "")
            accessToken = args.getString(ARGS_ACCESS_TOKEN) ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentSocialLoginBinding>(
            inflater, R.layout.fragment_social_login, container, false
        ).apply {
            // Gives the binding a lifecycle owner, so that the layout can observe lifecycle-aware
            // data from the view model it is given below.
            lifecycleOwner = this@SocialLoginFragment
            viewModel = this@SocialLoginFragment.viewModel
        }

        return binding?.root
    }

    override fun onLoginViewReady() {
        super.onLoginViewReady()

        // The bound WebView replaces webView only when the binding exists.
        binding?.socialLoginWebview?.let { webView = it }

        // Zoom is off for the social page.
        loginWebViewOptions?.apply(webView, false)

        // The custom client is installed only when webLoginUrlSupport is available.
        webLoginUrlSupport?.let {
            webView.webViewClient = SocialLoginWebViewClient(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first load reuses the error path, because the override below asks the view model to
        // post a LoadWebView event.
        handleLoadError()
    }

    override fun onPostViewCreated() {
        repeatOnStarted {
            // Collecting with collectLatest cancels the handling of an earlier event when a newer
            // one arrives; event types not matched here are ignored.
            viewModel.events.collectLatest {
                when (it) {
                    is LoginEvent.UseOtherAccount -> navigateAfterLogin()
                    is LoginEvent.LoadWebView -> {
                        loadWebView(it)
                    }
                    else -> {}
                }
            }
        }
    }

    fun navigateToLoginStep2(email: String) {
        navigateTo(
            id = R.id.loginStep2Fragment,
            bundle = bundleOf("LOGIN_STEP2_LOGIN_PARAM" to email)
        )
    }

    private fun loadWebView(event: LoginEvent.LoadWebView) {
        // The plain overload is used when the event carries no extra headers.
        if (event.headers == null) {
            webView.loadUrl(event.url)
        } else {
            webView.loadUrl(event.url, event.headers)
        }
    }

    override fun handleLoadError() {
        super.handleLoadError()
        viewModel.loadLoginPage()
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // If no SNS code was set, the success result is dropped and no account is added.
        viewModel.snsCode?.let {
            addAccount(
                loginType = LoginType.fromCode(it.code),
                loginSuccessResult = loginSuccessResult,
            )
        }
    }
}

/*
 * Runs the second login step inside a web view. It copies the login inputs from its arguments into
 * the view model, inflates a data-bound layout, and then asks the view model to load the page that
 * fits the login kind. View model events come back through a collector started in
 * onPostViewCreated, which loads URLs, navigates, starts the Naver login or runs script in the
 * page. The overridden login callbacks are posted to the main thread before they reach the view
 * model. While the view exists, the window's soft input mode is set to adjust-resize and a layout
 * listener hides the other-account button when the keyboard is up; onDestroyView undoes both.
 */
package com.belmevik.workslogin.ui.login.step2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.core.ui.utils.KeyboardLayoutUtils
import com.belmevik.core.ui.utils.UiUtils
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.FragmentLoginStep2Binding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.LoginDefaultWebViewFragment
import com.belmevik.worksloginresource.R as ResourceR
import kotlinx.coroutines.flow.collectLatest

@Suppress("unused")
internal class LoginStep2Fragment : LoginDefaultWebViewFragment() {
    /**
     * Shared across recreations of the view, so the inputs copied in onCreate stay there for later
     * loads and for onLoginSuccess.
     */
    private val viewModel by viewModels<LoginStep2ViewModel>()

    companion object {
        private val log = LoggerFactory.createLogger("Login")

        const val LOGIN_STEP2_LOGIN_PARAM = "LOGIN_STEP2_LOGIN_PARAM"
        const val LOGIN_STEP2_COUNTRY_CODE = "LOGIN_STEP2_COUNTRY_CODE"
        const val LOGIN_STEP2_SSO_REDIRECT_URL = "LOGIN_STEP2_SSO_REDIRECT_URL"
        const val LOGIN_STEP2_APP_TO_APP_REDIRECT_URL = "LOGIN_STEP2_APP_TO_APP_REDIRECT_URL"
        const val LOGIN_STEP2_FROM_SHARE_ACCOUNT = "LOGIN_STEP2_FROM_SHARE_ACCOUNT"
    }

    private lateinit var binding: FragmentLoginStep2Binding

    private var fromShareAccount: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the view model keeps its empty defaults, so loginType is NONE and the
        // load does nothing; a missing string key becomes "", which loginType treats as absent.
        arguments?.also {
            viewModel.apply {
                loginParam = it.getString(LOGIN_STEP2_LOGIN_PARAM) ?: ""
                countryCode = it.getString(LOGIN_STEP2_COUNTRY_CODE) ?: ""
                ssoResultRedirectUrl = it.getString(LOGIN_STEP2_SSO_REDIRECT_URL) ?: ""
                appToAppRedirectUrl = it.getString(LOGIN_STEP2_APP_TO_APP_REDIRECT_URL) ?: ""
            }
            // A missing key reads as false, which selects the ordinary other-account text.
            fromShareAccount = it.getBoolean(LOGIN_STEP2_FROM_SHARE_ACCOUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The current mode is saved before it is overridden so onDestroyView can put it back; with
        // no activity the field keeps its unspecified default.
        activity?.window?.let {
            windowSoftInputMode = it.attributes.softInputMode
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_login_step2,
            container,
            false
        )
        // The layout expressions read the view model, so this lets bound observable values update
        // the views while the fragment is alive.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    private var windowSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED

    /**
     * Held so onDestroyView can unregister the exact instance that observeGlobalLayout added.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onDestroyView() {
        globalLayoutListener?.let { listener ->
            // The view is already out of the window here; the listener sits in the window's observer.
            val observer = activity?.window?.decorView?.viewTreeObserver
            if (observer?.isAlive == true) {
                observer.removeOnGlobalLayoutListener(listener)
            }
        }
        globalLayoutListener = null
        // Restores the mode captured in onCreateView, so other screens of the activity do not
        // inherit adjust-resize.
        activity?.window?.setSoftInputMode(windowSoftInputMode)
        super.onDestroyView()
    }

    override fun onLoginViewReady() {
        super.onLoginViewReady()

        // Reads binding, so this must run after onCreateView has inflated the layout.
        webView = binding.loginWebview

        loginWebViewOptions?.apply(webView, useZoom = false)

        // The step-specific client is installed only when the URL support object exists; otherwise
        // the web view keeps whatever client it had.
        webLoginUrlSupport?.let {
            webView.webViewClient = LoginStep2WebViewClient(this, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateOtherAccountText()
        // The listener is registered here, after the view exists, because it measures this root
        // view.
        observeGlobalLayout(view)
        // Serves as the first load as well as a retry: it ends in loadByLoginType, which posts the
        // LoadWebView event.
        handleLoadError()
    }

    override fun handleLoadError() {
        super.handleLoadError()
        viewModel.loadByLoginType()
    }

    override fun finishIfNoBackStack() {
        // Back steps through the web page history first and leaves the step only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            navigateAfterLogin()
        }
    }

    override fun onPostViewCreated() {
        repeatOnStarted {
            viewModel.events.collectLatest { event ->
                when (event) {
                    // Handled the same way as loginOtherMethod, by leaving through
                    // navigateAfterLogin.
                    LoginEvent.UseOtherAccount -> navigateAfterLogin()
                    is LoginEvent.LoadWebView -> loadWebView(event)
                    is LoginEvent.Navigate ->
                        navigateTo(event.destinationId, event.bundle, event.navOptions)
                    is LoginEvent.StartNaverLogin ->
                        naverLoginManager?.requestLogin(event.completion)
                    is LoginEvent.EvaluateJS -> webView.evaluateJavascript(
                        event.script
                    ) { ignoreResult(it) }
                    else -> {}
                }
            }
        }
    }

    /**
     * These overrides may be reached off the main thread, so each one hops to it before touching
     * the view model or the web view.
     */
    override fun login(snsCode: String) {
        UiUtils.runOnMainThread { onLoginSnsCode(snsCode) }
    }

    override fun loginOtherMethod() {
        UiUtils.runOnMainThread { onLoginOtherMethod() }
    }

    override fun supportableSNSLogin(callback: String) {
        UiUtils.runOnMainThread { onSupportableSnsLogin(callback) }
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // loginType is worked out again from the view model fields at this moment, so it matches
        // the kind used for the load.
        this.addAccount(viewModel.loginType, loginSuccessResult, viewModel.countryCode)
    }

    private fun onLoginSnsCode(snsCode: String) {
        viewModel.startSnsLogin(snsCode)
    }

    private fun onLoginOtherMethod() {
        navigateAfterLogin()
    }

    private fun onSupportableSnsLogin(callback: String) {
        viewModel.evaluateCallback(callback)
    }

    private fun ignoreResult(result: String) {
        // Ignore this response from Webview
    }


    private fun observeGlobalLayout(rootView: View) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            updateKeyboardLayout(rootView)
        }
        globalLayoutListener = listener
        rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    // Hides the other-account button while the keyboard is shown and remembers the keyboard height
    private fun updateKeyboardLayout(view: View) {
        // Layout passes can still arrive after the fragment is detached; in that case nothing is
        // measured or stored.
        val context = context ?: return

        val height = KeyboardLayoutUtils.measureKeyboardHeight(view)
        val threshold = KeyboardLayoutUtils.getKeyboardThreshold(context)

        // For example, with a threshold of 200 a height of 800 hides the button and stores 800, a
        // height of 0 shows it again, and a height of 100 changes nothing, so the button keeps its
        // last state.
        if (height > threshold) {
            binding.loginUseOtherAccount.root.visibility = View.GONE
            // Writes only when the measured height differs, so repeated layout passes at the same
            // height do not rewrite the stored value.
            if (KeyboardLayoutUtils.getKeyboardHeight(context) != height) {
                KeyboardLayoutUtils.setKeyboardHeight(context, height)
            }
        } else if (height == 0) {
            binding.loginUseOtherAccount.root.visibility = View.VISIBLE
        }
    }

    private fun updateOtherAccountText() {
        binding.loginUseOtherAccount.text.setText(
            if (fromShareAccount) {
                ResourceR.string.login_use_other_account_from_share
            } else {
                ResourceR.string.login_use_other_account
            }
        )
    }

    private fun loadWebView(event: LoginEvent.LoadWebView) {
        log.debug { loadUrlMessage(event) }

        // Without headers the plain overload is used, so the request carries only the web view's
        // defaults.
        event.headers?.let {
            webView.loadUrl(event.url, it)
        } ?: webView.loadUrl(event.url)
    }

    private fun loadUrlMessage(event: LoginEvent.LoadWebView): String {
        return "[WorksLoginSDK] loadUrl - ${event.url}"
    }
}

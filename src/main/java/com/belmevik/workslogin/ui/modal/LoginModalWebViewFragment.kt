/*
 * Shows a login page in a modal WebView and ends its host activity with a result. initSettings
 * swaps the base class's webView for the one inflated from the binding, and onViewCreated then
 * loads the URL from the arguments once LoginUrlChecker has vetted it. The arguments also decide
 * whether the close toolbar and the back/forward/refresh/outlink/close bar are shown, and
 * refreshToolbar keeps the bar's enabled states in step with WebView history. Page-script
 * callbacks for two-step verification and other-login linking switch to the main thread, set the
 * activity result and finish the activity.
 */
package com.belmevik.workslogin.ui.modal

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.belmevik.core.network.support.util.LocaleUtils
import com.belmevik.core.ui.utils.UiUtils
import com.belmevik.workslogin.common.coreui.BrowserSupport
import com.belmevik.workslogin.databinding.FragmentLoginModalBinding
import com.belmevik.workslogin.support.extension.toVisibility
import com.belmevik.workslogin.ui.LoginDefaultWebViewFragment
import com.belmevik.workslogin.web.LoginUrlChecker
import com.belmevik.worksloginresource.R

class LoginModalWebViewFragment : LoginDefaultWebViewFragment() {
    /**
     * Set in onCreateView and null before that, so every access goes through safe calls.
     */
    private var binding: FragmentLoginModalBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoginModalBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
        super.onResume()
    }

    /**
     * The bound WebView is assigned after super.initSettings, so the options and client below go
     * to the view that is on screen. If the binding is still null, the base class's webView is
     * kept.
     */
    override fun initSettings() {
        super.initSettings()
        binding?.webview?.let {
            super.webView = it
        }
        loginWebViewOptions?.apply(webView, false)
        webLoginUrlSupport?.let {
            // refreshToolbar is passed to the client as a callback it may use to update the
            // navigation bar.
            webView.webViewClient = LoginModalWebViewClient(this@LoginModalWebViewFragment, it, ::refreshToolbar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigationBar()
        // Nothing loads when the URL argument is absent. A URL rejected by sanitizeUrl, such as
        // one containing "JavaScript:", loads about:blank instead. Every load sends the
        // Device-Language header.
        arguments?.getString(ARG_URL)?.let {
            val url = LoginUrlChecker.sanitizeUrl(it)
            webView.loadUrl(url ?: "about:blank", getDeviceLanguageHeaders())
        }
    }

    private fun getDeviceLanguageHeaders(): Map<String, String> {
        return mapOf("Device-Language" to LocaleUtils.supportedLoginLanguage)
    }

    private fun setupNavigationBar() {
        // A missing flag reads as false, which hides the bar.
        val useToolBar = arguments?.getBoolean(ARG_USE_TOOLBAR) ?: false
        binding?.webviewToolBar?.visibility = useToolBar.toVisibility()
        if (useToolBar) {
            binding?.webviewToolBar?.apply {
                setNavigationIcon(R.drawable.ic_toolbar_close)
                setNavigationOnClickListener {
                    activity?.finish()
                }
            }
        }

        val useNavigationBar = arguments?.getBoolean(ARG_USE_NAVIGATION_BAR) ?: false
        binding?.webviewNavigationBar?.root?.visibility = useNavigationBar.toVisibility()

        // Listeners are attached even when the bar is hidden. Back and forward start disabled and
        // are enabled only by refreshToolbar once history exists.
        binding?.webviewNavigationBar?.apply {
            webviewBack.setOnClickListener {
                if (webView.canGoBack()) {
                    webView.goBack()
                }
                refreshToolbar()
            }
            webviewForward.setOnClickListener {
                if (webView.canGoForward()) {
                    webView.goForward()
                }
                refreshToolbar()
            }
            webviewRefresh.setOnClickListener {
                webView.reload()
                refreshToolbar()
            }
            webviewOutlink.setOnClickListener {
                // A null or blank current URL makes this button do nothing.
                webView.url?.let { url ->
                    if (url.isNotBlank()) {
                        BrowserSupport.openUrl(activity, Uri.parse(url))
                    }
                }
            }
            webviewClose.setOnClickListener {
                activity?.finish()
            }
            webviewBack.isEnabled = false
            webviewForward.isEnabled = false
        }
    }

    private fun refreshToolbar() {
        binding?.webviewNavigationBar?.apply {
            webviewRefresh.isEnabled = true
            webviewBack.isEnabled = webView.canGoBack()
            webviewForward.isEnabled = webView.canGoForward()
        }
    }

    /**
     * Reached through the page's script bridge, which Android calls off the main thread, so the
     * result is set on the main thread. The activity's own intent is returned with RESULT_OK or
     * RESULT_CANCELED. Nothing happens if the fragment is detached.
     */
    override fun didFinishConnect2StepVerify(result: Boolean) {
        UiUtils.runOnMainThread {
            activity?.also {
                val intent = it.intent
                if (result) {
                    it.setResult(RESULT_OK, intent)
                } else {
                    it.setResult(RESULT_CANCELED, intent)
                }
                it.finish()
            }
        }
    }

    /**
     * Always reports RESULT_OK; the real outcome travels in the login_result extra.
     * login_error_message is added only for a non-null message, and all extras are written into
     * the activity's existing intent.
     */
    override fun linkOtherLogin(otherLoginType: String, result: Boolean, message: String?) {
        UiUtils.runOnMainThread {
            activity?.also {
                val intent = it.intent.apply {
                    putExtra("login_type", otherLoginType)
                    putExtra("login_result", result)
                    message?.also {
                        putExtra("login_error_message", it)
                    }
                }
                it.setResult(RESULT_OK, intent)
                it.finish()
            }
        }
    }

    companion object {
        val TAG: String = LoginModalWebViewFragment::class.java.simpleName

        /**
         * Packs the three options into the arguments that onViewCreated and setupNavigationBar
         * read.
         */
        fun newInstance(
            url: String, useToolBar: Boolean, useNavigationBar: Boolean
        ): LoginModalWebViewFragment {
            return LoginModalWebViewFragment().apply {
                arguments =
                    bundleOf(
                        ARG_URL to url,
                        ARG_USE_TOOLBAR to useToolBar,
                        ARG_USE_NAVIGATION_BAR to useNavigationBar
                    )
            }
        }

        private const val ARG_URL: String = "WEB_VIEW_URL"
        private const val ARG_USE_TOOLBAR: String = "USE_TOOLBAR"
        private const val ARG_USE_NAVIGATION_BAR: String = "USE_NAVIGATION_BAR"
    }
}

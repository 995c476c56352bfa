/*
 * Shows a web login page for a user who has not joined and adds the account once login succeeds.
 * The not-joined info is read from the hosting activity's intent in onCreate, before any view
 * exists. After the view is created, the toolbar is colored from that info and handleLoadError
 * makes the first page load. onLoginViewReady binds the layout's WebView and gives it an
 * UnjoinedWebViewClient built from this fragment.
 */
package com.belmevik.workslogin.ui.login.unjoinedlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.databinding.FragmentUnjoinedWebBinding
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.support.extension.getParcelableExtraCompat
import com.belmevik.workslogin.ui.LoginDefaultWebViewFragment
import com.belmevik.worksloginresource.R

class UnJoinedWebFragment : LoginDefaultWebViewFragment() {

    /**
     * Set only between onCreateView and onDestroyView, and cleared afterwards so the fragment does
     * not keep the destroyed view hierarchy.
     */
    private var binding: FragmentUnjoinedWebBinding? = null
    private val viewModel: UnJoinedViewModel by viewModels()

    private var unJoinedInfo: UnJoinedInfo? = null

    private fun setupToolbar() {
        binding?.toolBar?.apply {
            // Falls back to library colors when no info was passed or it sets no color, so the
            // toolbar is still tinted.
            setBackgroundColor(ContextCompat.getColor(context, unJoinedInfo?.backgroundColor ?: R.color.h))
            val drawable = AppCompatResources.getDrawable(context, R.drawable.b)?.apply {
                setTint(
                    ContextCompat.getColor(
                        context,
                        unJoinedInfo?.backButtonColor ?: R.color.f,
                    ),
                )
            }

            navigationIcon = drawable

            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    override fun handleLoadError() {
        super.handleLoadError()
        // With no info there is no URL to build, so a blank page is loaded instead.
        unJoinedInfo ?: run {
            loadBlankPage()
        }

        // This is also the first load, since onViewCreated calls this method.
        unJoinedInfo?.let {
            webView.loadUrl(viewModel.getLoginUrl(unJoinedInfo = it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read from the activity intent rather than fragment arguments, and null when the extra is
        // absent.
        unJoinedInfo = activity?.intent?.getParcelableExtraCompat(
            "EXTRA_UN_JOINED_INFO",
            UnJoinedInfo::class.java,
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentUnjoinedWebBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onLoginViewReady() {
        super.onLoginViewReady()
        binding?.unjoinedWebview?.let { unjoinedWebView ->
            webView = unjoinedWebView
            loginWebViewOptions?.apply(
                webView,
                false,
            )
            // The client is set only when the base class provides URL support; otherwise the
            // WebView keeps its current client.
            webLoginUrlSupport?.let {
                webView.webViewClient = UnjoinedWebViewClient(
                    this@UnJoinedWebFragment,
                    it,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        handleLoadError()
    }

    override fun onLoginSuccess(loginSuccessResult: LoginSuccessResult) {
        // This screen has no particular login type, so the account is added as NONE.
        addAccount(
            loginType = LoginType.NONE,
            loginSuccessResult = loginSuccessResult,
        )
    }
}

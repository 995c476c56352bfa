/*
 * Shows the SSO waiting screen while the user signs in through an external browser. onCreate gives
 * the view model the email from the fragment arguments, so it must run before openLoginPage builds
 * the URL. The first view creation then asks the view model to open the login page. Once the view
 * exists, the fragment collects view model events to launch the browser or to continue with
 * another account.
 */
package com.belmevik.workslogin.ui.login.sso

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.workslogin.R
import com.belmevik.workslogin.common.coreui.BrowserSupport
import com.belmevik.workslogin.databinding.FragmentSsoWaitingBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.LoginBaseFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * SSO 로그인 시 브라우저로 로그인 페이지를 열고 기다리는 화면
 */
internal class LoginSsoWaitingFragment : LoginBaseFragment() {

    private var binding: FragmentSsoWaitingBinding? = null

    /**
     * Kept in the fragment instance because a view rebuilt after a back-stack return gets a null
     * savedInstanceState again. Without this flag the browser would reopen then.
     */
    private var loginPageOpened = false

    private val viewModel: LoginSsoWaitingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key gives an empty email, which then becomes the login parameter.
            viewModel.setEmail(it.getString(LOGIN_SSO_EMAIL) ?: "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<FragmentSsoWaitingBinding>(
            inflater,
            R.layout.fragment_sso_waiting, container, false
        )

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.apply { this@LoginSsoWaitingFragment.binding = this }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The browser is opened only on the first view creation of this screen.
        if (!loginPageOpened && savedInstanceState == null) {
            loginPageOpened = true
            viewModel.openLoginPage()
        }
    }

    override fun onPostViewCreated() {
        repeatOnStarted {
            // A new event cancels any still-running handling of the previous one.
            viewModel.events.collectLatest {
                when (it) {
                    is LoginEvent.UseOtherAccount -> {
                        navigateAfterLogin()
                    }
                    is LoginEvent.OpenBrowser -> {
                        // requireActivity throws if the fragment is no longer attached when the
                        // event arrives.
                        BrowserSupport.openUrl(requireActivity(), Uri.parse(it.url))
                    }
                    else -> Unit
                }
            }
        }
    }


    companion object {
        /**
         * Key for the email argument that callers put in the bundle and onCreate reads.
         */
        const val LOGIN_SSO_EMAIL = "LOGIN_SSO_EMAIL"
    }
}

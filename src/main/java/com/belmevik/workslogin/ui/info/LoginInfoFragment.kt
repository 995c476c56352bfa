/*
 * Shows a user's login info screen and turns view-model events into Android actions such as
 * opening web-view activities, showing dialogs and toasts, and finishing the host activity.
 * onCreate reads a view configuration from the host activity's intent, and onCreateView inflates
 * the data-bound layout and builds the view binder from that configuration. onPostViewCreated then
 * collects events and observes UI state and errors. Three result launchers, registered as fields,
 * send the results of phone linking, two-step verification and account switching back into the
 * binding or the host activity. Dialog button clicks come back through onPositiveButtonClicked,
 * matched by alert id.
 */
package com.belmevik.workslogin.ui.info

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.belmevik.core.ui.common.CommonAlertDialog
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.databinding.FragmentLoginInfoBinding
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.support.extension.getParcelableExtraCompat
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.LoginBaseFragment
import com.belmevik.workslogin.ui.modal.LoginModalWebViewActivity
import com.belmevik.worksloginresource.R
import kotlinx.coroutines.flow.collectLatest

internal class LoginInfoFragment : LoginBaseFragment(), CommonAlertDialog.CommonAlertDialogHost {

    private val viewModel: LoginInfoViewModel by viewModels()
    /**
     * Nullable and read with safe calls, so result callbacks that arrive while no view exists do
     * nothing to the UI.
     */
    private var binding: FragmentLoginInfoBinding? = null
    /**
     * Assigned only in onCreateView when inflation gives a binding, so event handlers and
     * observers that use it depend on the view having been created first.
     */
    private lateinit var viewBinder: LoginInfoViewBinder
    /**
     * Holds a default until onCreate replaces it, and onCreateView hands it to the binder.
     */
    private var loginInfoViewConfiguration: LoginInfoViewConfiguration = LoginInfoViewConfiguration()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null activity, a null intent or a missing extra each falls back to a default
        // configuration.
        loginInfoViewConfiguration = activity?.intent
            ?.getParcelableExtraCompat(
                "EXTRA_LOGIN_VIEW_CONFIG",
                LoginInfoViewConfiguration::class.java
            )
            // NOTE: 혹시 지정한 설정이 없을 경우 기본 값을 사용하도록 한다.
            ?: LoginInfoViewConfiguration()
    }

    // 외부 링크 결과
    private val phoneLoginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            // Comparing with true makes a null intent or an absent extra count as failure.
            val loginResult = intent?.getBooleanExtra(BUNDLE_KEY_LOGIN_RESULT, false) == true
            val loginType = intent?.getStringExtra(BUNDLE_KEY_LOGIN_TYPE)
            val loginErrorMessage = intent?.getStringExtra(BUNDLE_KEY_LOGIN_ERROR_MESSAGE)

            // Success needs both the flag and a type equal to the PHONE code, so a true flag with
            // another type still shows an error toast.
            if (loginResult && LoginType.PHONE.code == loginType) {
                // Marks the phone switch directly without refetching, and the next onResume fetch
                // refreshes the state anyway.
                binding?.loginLinkPhone?.setChecked(true)
                context?.let {
                    loginManager.toast.showResourceMessage(it, R.string.phoneLinkSuccessMessage, Toast.LENGTH_SHORT)
                }
            } else {
                // A null message here falls back to the general error text inside showErrorToast.
                showErrorToast(loginErrorMessage)
            }
        } else if (result.resultCode != Activity.RESULT_CANCELED) {
            // 유저의 명시적인 실행취소 액션을 제외한 모든 케이스로 간주합니다.
            showErrorToast(null)
        }
    }

    // 2단계 인증 결과
    private val twoStepVerifyResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is handled, so a cancelled or failed verification leaves the toggle
            // and shows nothing.
            binding?.login2stepVerifyToggle?.setChecked(true)

            context?.let {
                loginManager.toast.showResourceMessage(it, R.string.toastMessageAfterRegister2StepVerify, Toast.LENGTH_SHORT)
            }
        }
    }

    private val loginActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A successful result from the shared-accounts flow means the account changed, so the
            // host activity returns an account-change logout result and closes.
            val account = LogoutResult.SuccessChangeAccount
            activity?.let {
                it.setResult(Activity.RESULT_OK, loginManager.createLogoutResultIntent(account))
                it.finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's root view is returned and attached by the
        // fragment machinery.
        binding = DataBindingUtil.inflate<FragmentLoginInfoBinding>(
            inflater,
            com.belmevik.workslogin.R.layout.fragment_login_info,
            container,
            false
        ).apply {
            // Setting the lifecycle owner lets LiveData expressions in the layout update the
            // views.
            lifecycleOwner = this@LoginInfoFragment
            viewModel = this@LoginInfoFragment.viewModel
        }

        binding?.let {
            viewBinder = LoginInfoViewBinder(it, loginManager.configuration, loginInfoViewConfiguration)
        }
        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        // Refetching on every resume also refreshes the screen after returning from the web views
        // launched here.
        viewModel.fetchLoginInfo()
    }

    override fun onPostViewCreated() {
        repeatOnStarted {
            // collectLatest cancels the handling of an event if a newer one arrives before it
            // finishes.
            viewModel.events.collectLatest { event ->
                when (event) {
                    is LoginEvent.CloseView -> activity?.finish()
                    is LoginEvent.OpenInAppBrowser -> {
                        activity?.let {
                            // The in-app browser is started without a launcher, so its result is
                            // ignored, unlike phone linking and two-step verification.
                            it.startActivity(
                                LoginModalWebViewActivity.createIntent(activity, event.url, true)
                            )
                        }
                    }

                    is LoginEvent.StartPhoneLink -> phoneLoginResultLauncher.launch(
                        LoginModalWebViewActivity.createIntent(activity, event.url)
                    )

                    is LoginEvent.LinkLogin -> viewBinder.setLoginTypeLinked(event.loginType, event.isLinked)
                    is LoginEvent.StartNaverLogin -> naverLoginManager?.requestLogin { event.completion(it) }
                    is LoginEvent.FailedNaverLogin -> naverLoginManager?.showErrorDialog(
                        context,
                        event.result.map { it.toString() }
                    )

                    is LoginEvent.Start2StepVerify -> twoStepVerifyResultLauncher.launch(
                        LoginModalWebViewActivity.createIntent(activity, event.url)
                    )

                    is LoginEvent.StartDisconnect2StepVerify -> showDisconnectConfirmDialog()
                    is LoginEvent.Disconnect2StepVerify -> {
                        viewBinder.clearTwoStepVerify()
                    }

                    is LoginEvent.FailedDisconnect2StepVerifyForNecessary -> showDisconnectRetryDialog()
                    is LoginEvent.ErrorToast -> {
                        context?.let {
                            loginManager.toast.showMessage(it, event.message, Toast.LENGTH_SHORT)
                        }
                    }

                    is LoginEvent.ErrorAlert -> showErrorAlert(event.message)
                    is LoginEvent.ShowNetworkError -> viewBinder.showNetworkFail { viewModel.fetchLoginInfo() }
                    is LoginEvent.ShowShareAccounts -> {
                        activity?.let {
                            loginManager.showShareAccounts(
                                it,
                                loginActivityResultLauncher
                            )
                        }
                    }

                    is LoginEvent.Logout -> {
                        // The logout handler gets the first chance, and the view model logs out
                        // itself only when the handler reports it did not handle the logout.
                        val handled = loginManager.loginInfoLogoutHandler.handleLogout(activity)
                        if (!handled) {
                            viewModel.logoutAccount()
                        }
                    }

                    else -> {}
                }
            }
        }

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.loginInfoUiState.observe(viewLifecycleOwner) { viewBinder.bind(it) }
        viewModel.loginInfoError.observe(viewLifecycleOwner) { error ->
            if (error == null) return@observe
            loginManager.loginInfoLogoutHandler.handleLogoutError(activity, error)
            // Resetting to null keeps a re-attached observer from handling the same error again,
            // because LiveData delivers its latest value to new observers, and the null check
            // above skips this reset.
            viewModel.loginInfoError.value = null
        }
    }

    private fun showDisconnectConfirmDialog() {
        // Returns without showing anything when the fragment has no context.
        val context = context ?: return
        // Only the positive button leads anywhere, and it calls disconnect2StepVerify through
        // onPositiveButtonClicked. The negative button is shown but not handled.
        CommonAlertDialog.Builder(ALERT_ID_DISCONNECT)
            .withTitleResourceId(R.string.disconnectConfirmDialogTitle)
            .withMessageResourceId(R.string.disconnectConfirmDialogMessage)
            .withPositiveButtonResourceId(R.string.disconnectConfirmDialogPositive)
            .withShowNegativeButton(true)
            .build()
            .show(childFragmentManager, CommonAlertDialog.getTag())
    }

    // 로그인 연동해지 알럿 표시
    private fun showDisconnectRetryDialog() {
        val context = context ?: return
        // The only button is close, and its click triggers a refetch through the ALERT_ID_RETRY
        // branch.
        CommonAlertDialog.Builder(ALERT_ID_RETRY)
            .withTitleResourceId(R.string.disconnectFailAlertDialogTitle)
            .withMessageResourceId(R.string.disconnectFailAlertDialogMessage)
            .withPositiveButtonResourceId(R.string.close_button)
            .withShowNegativeButton(false)
            .build()
            .show(childFragmentManager, CommonAlertDialog.getTag())
    }

    private fun showErrorAlert(message: String) {
        val dialog = CommonAlertDialog.Builder(ALERT_ID_ERROR_CLOSE)
            .withMessage(message)
            .withPositiveButtonResourceId(R.string.close_button)
            .withShowNegativeButton(false)
            .build()
        // Not cancelable, so the alert can only be left through its close button.
        dialog.isCancelable = false
        dialog.show(childFragmentManager, CommonAlertDialog.getTag())
    }

    // 에러 토스트 메시지 표시
    private fun showErrorToast(errorMsg: String?) {
        val context = context ?: return
        // A null message is replaced with the general error text.
        val errorMessage = errorMsg ?: getString(R.string.generalErrorMessage)

        loginManager.toast.showMessage(context, errorMessage, Toast.LENGTH_SHORT)
    }

    override fun onPositiveButtonClicked(dialogId: Int, actionBundle: Bundle?) {
        // Any other id, including ALERT_ID_ERROR_CLOSE, takes no action here.
        when (dialogId) {
            ALERT_ID_DISCONNECT -> {
                viewModel.disconnect2StepVerify()
            }

            ALERT_ID_RETRY -> {
                viewModel.fetchLoginInfo()
            }
        }
    }

    companion object {
        val TAG: String = LoginInfoFragment::class.java.simpleName

        /**
         * These ids tell dialogs apart in onPositiveButtonClicked.
         */
        private const val ALERT_ID_ERROR_CLOSE = 0
        private const val ALERT_ID_DISCONNECT = 1001
        private const val ALERT_ID_RETRY = 1002
        /**
         * Keys read from the intent returned by the phone-link web view.
         */
        const val BUNDLE_KEY_LOGIN_RESULT = "login_result"
        const val BUNDLE_KEY_LOGIN_TYPE = "login_type"
        const val BUNDLE_KEY_LOGIN_ERROR_MESSAGE = "login_error_message"

        fun newInstance() = LoginInfoFragment()
    }
}

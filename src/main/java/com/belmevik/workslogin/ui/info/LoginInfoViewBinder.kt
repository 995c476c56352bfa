/*
 * Fills the login info screen from a LoginInfoUiState and switches between that content and a
 * network failure panel. bind hides the failure panel and shows the scroll view. It then sets the
 * two-step section, the account rows and the link-row visibility, and finally checks each linked
 * login type. showNetworkFail does the reverse swap, so calling bind again after a successful
 * retry restores the content.
 */
package com.belmevik.workslogin.ui.info

import android.view.View
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.databinding.FragmentLoginInfoBinding
import com.belmevik.workslogin.model.LoginAuthInfo
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.support.extension.toVisibility
import com.belmevik.worksloginresource.R

internal class LoginInfoViewBinder(
    private val binding: FragmentLoginInfoBinding,
    private val config: Configuration,
    private val loginInfoViewConfiguration: LoginInfoViewConfiguration,
) {
    /**
     * Link-row visibility comes from loginAuthInfo, while checked state comes from linkInfo. Types
     * absent from linkInfo keep whatever checked state they already had.
     */
    fun bind(loginInfoUiState: LoginInfoUiState) {
        binding.networkFailLayout.root.visibility = View.GONE
        binding.loginInfoScrollView.visibility = View.VISIBLE
        bindTwoStepVerify(
            loginInfoUiState.twoStepDomainLogin2StepStatus,
            loginInfoUiState.twoStepUserLogin2StepStatus,
        )
        bindAccountInfo(
            loginInfoUiState.accountId,
            loginInfoUiState.enableChangeId,
            loginInfoUiState.enableShareAccount,
        )
        bindAuthInfo(loginInfoUiState.loginAuthInfo)
        loginInfoUiState.linkInfo.forEach { loginType ->
            setLoginTypeLinked(loginType, true)
        }
    }

    /**
     * Only PHONE and NAVER have rows here; any other type, or null, is ignored.
     */
    fun setLoginTypeLinked(loginType: LoginType?, isLinked: Boolean) {
        when (loginType) {
            LoginType.PHONE -> {
                binding.loginLinkPhone.setChecked(isLinked)
            }

            LoginType.NAVER -> {
                binding.loginLinkNaver.setChecked(isLinked)
            }

            else -> {
                // nothing to do
            }
        }
    }

    /**
     * Each call replaces the retry button's listener, so a click runs only the latest retryTask.
     */
    fun showNetworkFail(retryTask: Runnable) {
        binding.networkFailLayout.root.visibility = View.VISIBLE
        binding.loginInfoScrollView.visibility = View.GONE

        binding.networkFailLayout.networkFailMessageRetryButton.setOnClickListener {
            retryTask.run()
        }
    }

    fun clearTwoStepVerify() {
        binding.login2stepVerifyToggle.setChecked(false)
        binding.login2stepVerifyMethod.visibility = View.GONE
    }

    /**
     * The id row shows accountId as its state text, and its icon follows enableShareAccount. The
     * password row's main text is one of two strings, chosen by enableChangeId.
     */
    private fun bindAccountInfo(
        accountId: String,
        enableChangeId: Boolean,
        enableShareAccount: Boolean,
    ) {
        binding.loginInfoId.setLinkStateText(accountId)
        binding.loginInfoId.setLinkStateIconVisible(enableShareAccount)

        binding.loginInfoPw.setLinkMainText(
            if (enableChangeId) R.string.login_info_pw_change_enabled else R.string.login_info_pw_change_disabled
        )
    }

    private fun bindAuthInfo(authInfo: LoginAuthInfo) {
        binding.loginInfoPw.visibility = authInfo.isPasswordChangeAvailable.toVisibility()
        binding.loginInfoDescription.visibility =
            authInfo.isPasswordChangeAvailable.toVisibility()

        val isLinkedPhone = authInfo.availableLoginTypes.contains(LoginType.PHONE)
        binding.loginLinkPhone.visibility = isLinkedPhone.toVisibility()

        // Naver needs both NAVER in availableLoginTypes and a non-null config.naverLoginInfo. If
        // naverLoginInfo is null, the row stays hidden even when NAVER is available.
        val isLinkedNaver = authInfo.availableLoginTypes.contains(LoginType.NAVER) &&
            (config.naverLoginInfo != null)
        binding.loginLinkNaver.visibility = isLinkedNaver.toVisibility()

        // The linkage container is shown when at least one of the two rows is shown.
        binding.loginLinkageLayout.visibility = (isLinkedPhone || isLinkedNaver).toVisibility()
    }

    /**
     * Every view is reset first, so repeated binds start from the same state. When the
     * configuration hides two-step verification or domainYn is true, a read-only label replaces
     * the toggle. In that case an error also appears if userYn is false; for example, domainYn
     * true and userYn false shows both the label and the error. Otherwise the toggle mirrors
     * userYn, and the method row hides when userYn is false.
     */
    private fun bindTwoStepVerify(domainYn: Boolean, userYn: Boolean) {
        binding.login2stepVerifyError.visibility = View.GONE
        binding.login2stepVerifyMethod.visibility = View.VISIBLE
        binding.login2stepVerifyToggle.visibility = View.VISIBLE
        binding.login2stepVerifyLabel.visibility = View.GONE

        if (loginInfoViewConfiguration.isTwoStepVerifyHidden() || domainYn) {
            binding.login2stepVerifyToggle.visibility = View.GONE
            binding.login2stepVerifyLabel.visibility = View.VISIBLE
            binding.login2stepVerifyLabel.setLinkStateIconVisible(false)
            binding.login2stepVerifyLabel.setLinkStateText(R.string.login_2step_verify_label)
            if (!userYn) {
                binding.login2stepVerifyError.visibility = View.VISIBLE
                binding.login2stepVerifyError.setDescriptionText(R.string.login_2step_verify_error)
            }
        } else {
            binding.login2stepVerifyToggle.setChecked(userYn)
            if (!userYn) {
                binding.login2stepVerifyMethod.visibility = View.GONE
            }
        }
    }
}

/*
 * Backs the login-info settings screen. It loads account, linked-login and two-step status through
 * four repositories and publishes the result as LoginInfoUiState. It reacts to toggles either by
 * calling a repository or by posting a LoginEvent for the UI to act on. Most flows run in
 * viewModelScope, pass thrown exceptions to apiExceptionHandler, and report outcomes through
 * postEvent or the base-class toast and alert helpers. fetchLoginInfo is the exception: it uses
 * its own handler and pairs progress START with STOP.
 */
package com.belmevik.workslogin.ui.info

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevik.workslogin.common.coresupport.NetworkUtils
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LoginEvent
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.repository.Login2StepAuthRepository
import com.belmevik.workslogin.repository.LoginAuthInfoRepository
import com.belmevik.workslogin.repository.LoginDomainVerifyRepository
import com.belmevik.workslogin.repository.LoginLinkRepository
import com.belmevik.workslogin.social.NaverLoginManager
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.ui.LoginBaseViewModel
import com.belmevik.workslogin.ui.event.LoginEventHandler
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.ui.info.item.ItemToggle
import com.belmevik.worksloginresource.R
import kotlinx.coroutines.launch

internal class LoginInfoViewModel(
    application: Application
) : LoginBaseViewModel(application) {

    /**
     * Builds the URLs for the web flows (two-step verification, password change, phone linking)
     * from the shared login manager's configuration.
     */
    private var webLoginUrlSupport: WebLoginUrlSupport = WebLoginUrlSupport(loginManager.configuration)
    /**
     * Used here only to sign out of naverLoginManager after the server unlinks a Naver login.
     */
    private var naverLoginManager: NaverLoginManager = NaverLoginManager(
        context = context,
        naverLoginClientInfo = loginManager.configuration.naverLoginInfo
    )

    // Repositories
    private var login2StepAuthRepository: Login2StepAuthRepository = Login2StepAuthRepository(loginManager)
    private var loginLinkRepository: LoginLinkRepository = LoginLinkRepository(context, loginManager)
    private var loginAuthInfoRepository: LoginAuthInfoRepository = LoginAuthInfoRepository(loginManager)
    private var loginDomainVerifyRepository: LoginDomainVerifyRepository = LoginDomainVerifyRepository(context, loginManager)

    // State
    private val _loginInfoUiState = MutableLiveData<LoginInfoUiState>()
    /**
     * Read-only view of the last fetched state; it stays unset until a fetchLoginInfo run passes
     * every response check.
     */
    val loginInfoUiState: LiveData<LoginInfoUiState>
        get() = _loginInfoUiState

    /**
     * Holds the error from a failed logout; it starts as null, and in this class it is written
     * only by onLogoutFailure.
     */
    val loginInfoError = MutableLiveData<Error?>(null)

    /**
     * Bound to this view model so it can post ShowNetworkError; it is attached only to the
     * fetchLoginInfo coroutine.
     */
    private val fetchLoginInfoExceptionHandler: FetchLoginInfoExceptionHandler = FetchLoginInfoExceptionHandler(this)

    /**
     * Links an SNS account to the signed-in user with the token from that SNS login. On success
     * the toast text is chosen per code; on failure the server message is shown as an alert,
     * falling back to a local string when the message is empty.
     */
    private fun connectSNS(code: SnsCode, token: String) {
        viewModelScope.launch(apiExceptionHandler) {
            val response = loginLinkRepository.requestInterLink(code, token)
            if (response.isSuccess) {
                // The NAVER branch posts LinkLogin(true, NAVER) as a side effect so the toggle
                // shows linked, then yields its resource id; other codes only yield an id.
                val event = when (code) {
                    SnsCode.NAVER -> {
                        postEvent(LoginEvent.LinkLogin(true, LoginType.NAVER))
                        R.string.F
                    }

                    else -> R.string.D
                }
                postErrorToastEvent(context.getString(event))
            } else {
                postErrorAlertEvent(response.message.ifEmpty { context.getString(R.string.m) })
            }
        }
    }

    /**
     * Runs from invokeOnCompletion whether the fetch succeeded, returned early or threw, so the
     * START emitted in fetchLoginInfo gets a matching STOP. emit suspends and a completion handler
     * cannot, so it is launched as a new coroutine; the Throwable is not inspected.
     */
    private fun onFetchLoginInfoDone(model: LoginInfoViewModel, e: Throwable?) {
        model.viewModelScope.launch {
            LoginEventHandler.emit(LoginProgressEvent.STOP)
        }
    }

    private fun onLogoutSuccess(result: LogoutResult) {
    }

    /**
     * Publishes the logout error to observers of loginInfoError.
     */
    private fun onLogoutFailure(model: LoginInfoViewModel, failureResult: LogoutResult.Failure) {
        model.loginInfoError.value = failureResult.error
    }

    /**
     * A failed Result and a successful but null or empty token are both reported as
     * FailedNaverLogin with the original Result; only a non-empty token goes on to link the
     * account on the server.
     */
    private fun onNaverLoginResult(model: LoginInfoViewModel, v: Result<String>) {
        val token = v.getOrNull()
        if (token.isNullOrEmpty()) {
            model.postEvent(LoginEvent.FailedNaverLogin(v))
        } else {
            model.connectSNS(SnsCode.NAVER, token)
        }
    }

    private fun startTwoStepVerify() {
        // fromSetting = true is passed to the URL builder, and the URL reaches the UI through
        // Start2StepVerify.
        val url = webLoginUrlSupport.get2StepLoginUrl(fromSetting = true)
        postEvent(LoginEvent.Start2StepVerify(url))
    }

    /**
     * Asks the server to turn off two-step verification. A null response and an unrecognised
     * failure show the same toast, and an already-disconnected account is treated as success plus
     * a toast. A response that is neither isSuccess nor isFailed posts nothing.
     */
    fun disconnect2StepVerify() {
        viewModelScope.launch(apiExceptionHandler) {
            val response = login2StepAuthRepository.disconnect2StepAuth()

            if (response == null) {
                postErrorToastEvent(context.getString(R.string.t))
            } else if (response.isSuccess) {
                postEvent(LoginEvent.Disconnect2StepVerify)
            } else if (response.isFailed) {
                if (response.isAlreadyDisconnected) {
                    postEvent(LoginEvent.Disconnect2StepVerify)
                    postErrorToastEvent(context.getString(R.string.x))
                } else if (response.isDomainSettingNecessary) {
                    // When isDomainSettingNecessary is set, a dedicated event is posted instead of
                    // a toast.
                    postEvent(LoginEvent.FailedDisconnect2StepVerifyForNecessary)
                } else {
                    postErrorToastEvent(context.getString(R.string.t))
                }
            }
        }
    }

    fun fetchLoginInfo() {
        // The offline check runs before any coroutine starts, so no START is emitted and no STOP
        // is needed on this path.
        if (NetworkUtils.isNetworkUnavailable(context)) {
            postEvent(LoginEvent.ShowNetworkError)
            return
        }

        val model: LoginInfoViewModel = this
        // The four requests below run one after another, not in parallel. Exceptions go to
        // FetchLoginInfoExceptionHandler, and invokeOnCompletion sends STOP afterwards on each
        // path.
        viewModelScope.launch(fetchLoginInfoExceptionHandler) {
            LoginEventHandler.emit(LoginProgressEvent.START)

            // With no current account, the domain check is made with an empty user id.
            val currentUserId = loginManager.currentAccount?.userId ?: ""
            val domainTemporaryIdResponse = loginDomainVerifyRepository.verifyDomain(currentUserId)
            val interLoginUsersResponse = loginLinkRepository.getOtherLoginUserInfo()
            val twoStepAuthStatusResponse = login2StepAuthRepository.get2StepAuthStatus()
            val loginAuthInfoResponse = loginAuthInfoRepository.getLoginAuthInfo()

            // Any failed or null response fails the whole fetch; domainTemporaryIdResponse is only
            // checked for isFailed because its type is not nullable.
            val isSuccess: Boolean =
                !domainTemporaryIdResponse.isFailed &&
                interLoginUsersResponse != null && !interLoginUsersResponse.isFailed &&
                twoStepAuthStatusResponse != null && !twoStepAuthStatusResponse.isFailed &&
                loginAuthInfoResponse != null

            if (!isSuccess) {
                // Returning from launch still completes the job, so invokeOnCompletion still stops
                // the progress.
                postEvent(LoginEvent.ShowNetworkError)
                return@launch
            }

            // isTempId is nullable. Only a definite value is copied into the in-memory account and
            // into the account manager, so null leaves both unchanged.
            val temporaryId = domainTemporaryIdResponse.isTempId
            if (temporaryId != null) {
                loginManager.currentAccount?.isTempId = temporaryId
                loginManager.accountManager.setCurrentAccountTempId(temporaryId)
            }

            val userId = loginManager.currentAccount?.userId ?: ""
            // Here null counts as false. For example, isTempId = true with
            // isPasswordChangeAvailable = false gives enableChangeId = false; only true and true
            // enables it.
            val isTempId = domainTemporaryIdResponse.isTempId == true
            val showChangeAccount = isTempId && loginAuthInfoResponse.isPasswordChangeAvailable
            // The share button appears when at least one registered account exists.
            val showShareAccountsButton = loginManager.accountManager.getAllRegisteredAccounts().isNotEmpty()
            // Each code in the linked-login list becomes a LoginType through fromCode.
            val loginTypes = interLoginUsersResponse.data.map { LoginType.fromCode(it) }

            // viewModelScope runs on the main dispatcher, so value can be assigned directly.
            _loginInfoUiState.value = LoginInfoUiState(
                accountId = userId,
                enableChangeId = showChangeAccount,
                enableShareAccount = showShareAccountsButton,
                loginAuthInfo = loginAuthInfoResponse,
                linkInfo = loginTypes,
                twoStepUserLogin2StepStatus = twoStepAuthStatusResponse.userLogin2StepStatus,
                twoStepDomainLogin2StepStatus = twoStepAuthStatusResponse.domainLogin2StepStatus
            )
        }.invokeOnCompletion { e ->
            onFetchLoginInfoDone(model, e)
        }
    }

    /**
     * Logs out the current account, which may be null, through the login manager. Success triggers
     * nothing in this class, and failure goes to loginInfoError.
     */
    fun logoutAccount() {
        val model: LoginInfoViewModel = this
        loginManager.logout(
            context = context,
            account = loginManager.currentAccount,
            onSuccess = { result ->
                onLogoutSuccess(result)
            },
            onFailed = { failureResult ->
                onLogoutFailure(model, failureResult)
            }
        )
    }

    fun onTwoStepVerifyClick() {
        startTwoStepVerify()
    }

    /**
     * Views other than ItemToggle are ignored. A checked toggle only posts
     * StartDisconnect2StepVerify rather than disconnecting here; an unchecked one opens the web
     * verification flow.
     */
    fun onTwoStepVerifyToggle(view: View) {
        val naverLoginToggle = view as? ItemToggle ?: return

        if (naverLoginToggle.getChecked()) {
            postEvent(LoginEvent.StartDisconnect2StepVerify)
        } else {
            startTwoStepVerify()
        }
    }

    fun closeView() {
        postEvent(LoginEvent.CloseView)
    }

    fun showShareAccounts() {
        postEvent(LoginEvent.ShowShareAccounts)
    }

    fun logout() {
        // Only posts Logout for the UI; it does not call logoutAccount.
        postEvent(LoginEvent.Logout)
    }

    /**
     * When checked, the tap unlinks Naver on the server. When unchecked, the UI starts a Naver
     * login whose Result comes back through onNaverLoginResult and then connectSNS.
     */
    fun onNaverLoginToggle(view: View) {
        val naverLoginToggle = view as? ItemToggle ?: return

        if (naverLoginToggle.getChecked()) {
            viewModelScope.launch(apiExceptionHandler) {
                val response = loginLinkRepository.otherLoginDisconnect(LoginType.NAVER)
                val errorMessage = response.message
                if (response.isSuccess) {
                    postEvent(LoginEvent.LinkLogin(false, LoginType.NAVER))
                    postErrorToastEvent(context.getString(R.string.G))

                    // 네이버 로그인 매니저에서도 로그아웃
                    naverLoginManager.logout()
                } else if (response.isAlreadyDisconnected) {
                    // A login that is already unlinked is still marked unlinked so the toggle
                    // updates, but the server message is shown as a toast and naverLoginManager is
                    // not signed out.
                    postEvent(LoginEvent.LinkLogin(false, LoginType.NAVER))
                    postErrorToastEvent(errorMessage)
                } else if (response.noOtherLoginType()) {
                    // The noOtherLoginType case and any other failure both show the server message
                    // as an alert.
                    postErrorAlertEvent(errorMessage)
                } else {
                    postErrorAlertEvent(errorMessage)
                }
            }
        } else {
            val model: LoginInfoViewModel = this
            // The event carries a callback that captures model, so the UI can hand the Naver
            // Result back to this view model.
            postEvent(
                event = LoginEvent.StartNaverLogin { v ->
                    onNaverLoginResult(model, v)
                }
            )
        }
    }

    fun openInAppBrowser() {
        // Password change happens on a web page that the UI opens through OpenInAppBrowser.
        val url = webLoginUrlSupport.getPasswordChangeUrl()
        postEvent(LoginEvent.OpenInAppBrowser(url))
    }

    /**
     * Follows the same pattern as onNaverLoginToggle, except that a successful unlink has nothing
     * to sign out of, and linking opens a web page through StartPhoneLink instead of using a
     * callback.
     */
    fun onPhoneLoginToggle(view: View) {
        val phoneLoginToggle = view as? ItemToggle ?: return

        if (phoneLoginToggle.getChecked()) {
            viewModelScope.launch(apiExceptionHandler) {
                val response = loginLinkRepository.otherLoginDisconnect(LoginType.PHONE)
                val errorMessage = response.message
                if (response.isSuccess) {
                    postEvent(LoginEvent.LinkLogin(false, LoginType.PHONE))
                    postErrorToastEvent(context.getString(R.string.E))
                } else if (response.isAlreadyDisconnected) {
                    postEvent(LoginEvent.LinkLogin(false, LoginType.PHONE))
                    postErrorToastEvent(errorMessage)
                } else if (response.noOtherLoginType()) {
                    postErrorAlertEvent(errorMessage)
                } else {
                    postErrorAlertEvent(errorMessage)
                }
            }
        } else {
            val url = webLoginUrlSupport.getPhoneLinkViewUrl()
            postEvent(LoginEvent.StartPhoneLink(url))
        }
    }
}

/*
 * Runs the splash screen's startup checks: connectivity, stored login errors, token refresh, user
 * data and quota, passcode state and the one-time permission guide. Each public entry point runs
 * as an Orbit intent and reports its outcome through emitSideEffect, which posts a SplashStep and
 * also records it as lastState in SplashState. Preference flows are read once with first() instead
 * of being observed. FCM registration runs outside the container: the token callback launches a
 * coroutine in viewModelScope that registers the device and then sets the admin push flag, in that
 * order.
 */
package com.rennedex.works.drive.ui

import android.content.Context
import account.AccountReset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.wrappers.AppHistoryService
import api.wrappers.AuthApiClient
import app.common.DeviceId
import app.common.NetworkUtils
import app.common.ServerConfig
import app.drive.net.Result
import app.mdm.preferences.MdmPreferencesRepository
import app.passwd.PasswordDataRepository
import app.ui.common.ToastHelper
import app.userdata.MiscRepository
import app.userdata.NotificationRemoteSource
import app.userdata.SettingsPreferencesRepository
import app.userdata.ShowOncePreferencesRepository
import app.userdata.UserDataRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

class SplashViewModel(
    private val context: Context,
    private val loginManager: LoginManager,
    private val accountReset: AccountReset,
    private val userDataRepository: UserDataRepository,
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
    private val showOncePreferencesRepository: ShowOncePreferencesRepository,
    private val passwordDataRepository: PasswordDataRepository,
    private val mdmPreferencesRepository: MdmPreferencesRepository,
    private val notificationsRepository: NotificationRemoteSource,
    private val miscRepository: MiscRepository,
    private val authApiClient: AuthApiClient,
    private val statisticsApiClient: AppHistoryService,
) : ViewModel(), ContainerHost<SplashState, SplashStep> {

    /**
     * Starts from a default SplashState. This class changes only isLoading, showPermissionDialog
     * and lastState.
     */
    override val container = container<SplashState, SplashStep>(SplashState())

    private fun checkSignedIn(): Boolean {
        return loginManager.hasAccount()
    }

    private fun checkOffline(): Boolean {
        // Offline means hasAnyTransport found no transport at all. Callers stop with
        // NoNetworkState before making any network request.
        return !NetworkUtils.hasAnyTransport(context)
    }

    private suspend fun requestManageDevice(fcmToken: String) {
        val deviceId = DeviceId.getDeviceId(context)
        // The token is saved locally only after the server accepts it, so a failed call leaves the
        // stored push token unchanged.
        when (val result = notificationsRepository.updateDeviceInfo(1, deviceId, fcmToken)) {
            is Result.Success -> {
                settingsPreferencesRepository.setPushToken(fcmToken)
                Timber.d("requestManageDevice() token=$fcmToken")
            }

            is Result.Failure -> {
                Timber.w(result.throwable, "requestManageDevice() token=$fcmToken, code=${result.code}, errorResponse=${result.errorResponse}")
            }
        }
    }

    private suspend fun setAdminNotification(fcmToken: String) {
        // The default is true unless ServerConfig.isLineWorksProduct() holds. A non-null stored
        // user choice overrides it: with no stored value on such a product, false is sent.
        var showAdminNoti = !ServerConfig.isLineWorksProduct()
        val userSetting = settingsPreferencesRepository.showWorksPushFlow.first()
        if (userSetting != null) {
            showAdminNoti = userSetting
        }
        when (val result = notificationsRepository.setPushEnabled(fcmToken, showAdminNoti)) {
            is Result.Success -> {
                settingsPreferencesRepository.setShowWorksPush(showAdminNoti)
            }

            is Result.Failure -> {
                // On failure the stored flag becomes true whatever value was sent. The next run
                // then reads true as the user setting.
                settingsPreferencesRepository.setShowWorksPush(true)
                Timber.w(result.throwable, "setAdminNotification() token=$fcmToken, code=${result.code}, errorResponse=${result.errorResponse}")
            }
        }
    }

    fun checkPasscode() = intent {
        val usePasscodeLock = settingsPreferencesRepository.usePasscodeLockFlow.first()
        val isPasscodeForced = userDataRepository.getPasscodeForced().first()
        val passcodeLockType = userDataRepository.getPasscodeLockType().first()
        Timber.d("checkPasscode() usingPasscode=$usePasscodeLock, isPasscodeForced=$isPasscodeForced, passcodeLockType=$passcodeLockType")
        // Passcode lock off: a forced, non-empty server type asks for setup, and anything else
        // means no passcode. Passcode lock on: the stored and server types are compared below.
        if (!usePasscodeLock) {
            if (isPasscodeForced && passcodeLockType.isNotEmpty()) {
                emitSideEffect(SplashStep.SetPasscodeState(passcodeLockType))
            } else {
                emitSideEffect(SplashStep.NoPasscodeState)
            }
        } else {
            val currentPasscode = settingsPreferencesRepository.currentPasscodeType.first()
            // Types are compared without their first character. "x6" against "y6" compares "6"
            // with "6" and falls through to the check, while "x6" against "y4" asks for a change.
            // An empty server type never triggers a change.
            if (passcodeLockType.isNotEmpty() && currentPasscode.drop(1) != passcodeLockType.drop(1)) {
                emitSideEffect(SplashStep.ChangePasscodeState(currentPasscode, passcodeLockType))
            } else {
                // A non-empty server type becomes the stored current type. The check itself still uses the
                // value read before this write.
                if (passcodeLockType.isNotEmpty()) settingsPreferencesRepository.setCurrentPasscodeType(passcodeLockType)
                emitSideEffect(SplashStep.CheckPasscodeState(currentPasscode))
            }
        }
    }

    fun checkPermissions() = intent {
        val showPermissionDialog: Boolean = showOncePreferencesRepository.showPermissionsGuideDialog.first()
        Timber.d("checkPermissions() showPermissionDialog=$showPermissionDialog")
        // The guide is shown once. The stored flag is cleared after the dialog state is set, so
        // the next launch goes straight to startApp.
        if (!showPermissionDialog) {
            startApp()
        } else {
            reduce {
                state.copy(showPermissionDialog = true)
            }
            showOncePreferencesRepository.setShowPermissionsGuideDialog(false)
        }
    }

    fun initPassCodeLockSetting() {
        // Runs in viewModelScope, not as an intent, and emits no step. The PIN is cleared before
        // the lock flag is turned off.
        viewModelScope.launch {
            passwordDataRepository.clearPinString()
            settingsPreferencesRepository.setUsePasscodeLock(false)
        }
    }

    fun login() = intent {
        Timber.d("login()")
        // Sets the loading flag and hides the permission dialog before any branch runs. The checks
        // then run in a fixed priority: offline, stored MDM login error, stored logout reason,
        // existing account, and finally a new user.
        reduce {
            state.copy(isLoading = true, showPermissionDialog = false)
        }
        loginManager.clearLoginState()
        if (checkOffline()) {
            emitSideEffect(SplashStep.NoNetworkState)
            return@intent
        }
        val loginError = mdmPreferencesRepository.getLoginErrorMessage().first()
        val logoutReason = showOncePreferencesRepository.getLogoutReason().first()
        if (loginError.isNotEmpty()) {
            // The stored MDM message is passed with code 1234 and then cleared, so it is reported
            // only once.
            emitSideEffect(SplashStep.LoginFailedState(1234, ErrorResponse(loginError)))
            mdmPreferencesRepository.setLoginErrorMessage(null)
        } else if (logoutReason.isNotEmpty()) {
            emitSideEffect(SplashStep.LoginFailedState(401, ErrorResponse(logoutReason)))
            // Cleared after emitting, so the logout reason is reported only once.
            showOncePreferencesRepository.setLogoutReason(null)
        } else if (checkSignedIn()) {
            refreshLogin()
        } else {
            // NewUserState is emitted from accountReset's callback, after the reset.
            accountReset.reset {
                emitSideEffect(SplashStep.NewUserState)
            }
        }
    }

    fun emitSideEffect(step: SplashStep) = intent {
        // Each call opens its own intent. The step is posted before lastState is updated to it.
        postSideEffect(step)
        reduce {
            state.copy(lastState = step)
        }
    }

    fun postAppAccessLog() = intent {
        val userId = userDataRepository.getId().first()
        val deviceId = DeviceId.getDeviceId(context)
        // Sends the access log and returns. A failure is only logged and changes no state.
        when (val result = authApiClient.postAccessLog(userId, deviceId)) {
            is Result.Success -> {}
            is Result.Failure -> {
                Timber.e(result.throwable, "postAppAccessLog() ERROR ${result.code}, ${result.errorResponse}")
            }
        }
    }

    fun postAppHistory() = intent {
        val deviceId = DeviceId.getDeviceId(context)
        // Same as the access log: a failure is only logged.
        when (val result = statisticsApiClient.sendAppHistory(deviceId)) {
            is Result.Success -> {}
            is Result.Failure -> {
                Timber.e(result.throwable, "postAppHistory() ERROR ${result.code}, ${result.errorResponse}")
            }
        }
    }

    fun refreshLogin() = intent {
        Timber.d("refreshLogin()")
        // Each callback opens a new intent so its step goes through the container.
        loginManager.extendToken(
            {
                intent {
                    emitSideEffect(SplashStep.LoginSuccessState())
                }
            },
            { failure ->
                intent {
                    Timber.w("refreshLogin() ${failure.error}")
                    // Code "20" is checked first. A failure with code "20" and message
                    // "NETWORK_FAIL" therefore becomes a 401 and not NoNetworkState. Any other
                    // failure is reported with code 200 and the server's code and message.
                    if (failure.error.code == "20") {
                        // 401 = Unauthorized
                        emitSideEffect(SplashStep.LoginFailedState(401, ErrorResponse(failure.error.code, failure.error.message)))
                    } else if (failure.error.message == "NETWORK_FAIL") {
                        emitSideEffect(SplashStep.NoNetworkState)
                    } else {
                        emitSideEffect(SplashStep.LoginFailedState(200, ErrorResponse(failure.error.code, failure.error.message)))
                    }
                }
            }
        )
    }

    fun registerFcm() {
        Timber.d("registerFCM")
        FirebaseMessaging.getInstance()
            .token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.w(task.exception, "Fetching FCM registration token failed")
                    return@addOnCompleteListener
                }

                // Get the token and send it to your backend server
                task.result?.let { token ->
                    viewModelScope.launch {
                        // Both calls run one after the other in one coroutine.
                        // setAdminNotification runs even when device registration fails.
                        requestManageDevice(token)
                        setAdminNotification(token)
                    }
                }
            }
    }

    fun requestLogoutAndRestart() = intent {
        val activeAccount = loginManager.currentAccount
        Timber.d("requestLogoutAndRestart() activeAccount=$activeAccount")
        when {
            // With no active account (an MDM refusal's dialog after its logout) the app restarts,
            // to its first screen. A failed logout restarts the app without wiping local data.
            activeAccount != null -> {
                loginManager.logout(context, activeAccount,
                    { result ->
                        Timber.d("LOGOUT SUCCESS $result")
                        // The callbacks launch in viewModelScope because wipeOut and restart are
                        // suspend calls.
                        viewModelScope.launch {
                            accountReset.wipeOut()
                        }
                    },
                    { failure ->
                        Timber.d("LOGOUT FAILED $failure")
                        viewModelScope.launch {
                            accountReset.restart()
                        }
                    })
            }

            else -> accountReset.restart()
        }
    }

    fun requestNewLogin() = intent {
        val activeAccount = loginManager.currentAccount
        Timber.d("requestNewLogin() activeAccount=$activeAccount")
        when {
            activeAccount != null -> {
                // login() runs whether logout succeeds or fails. With no account it runs at once,
                // and it clears any login state itself.
                loginManager.logout(context, activeAccount,
                    { result ->
                        Timber.d("LOGOUT SUCCESS $result")
                        login()
                    },
                    { failure ->
                        Timber.d("LOGOUT FAILED $failure")
                        login()
                    }
                )
            }

            else -> {
                login()
            }
        }
    }

    fun requestPermissions() = intent {
        Timber.d("requestPermissions()")
        emitSideEffect(SplashStep.RequestPermissionState)
    }

    fun requestUserData() = intent {
        Timber.d("requestUserData()")
        if (checkOffline()) {
            emitSideEffect(SplashStep.NoNetworkState)
            return@intent
        }
        when (val result = userDataRepository.requestUserData()) {
            is Result.Success -> {
                val user = result.result
                when {
                    // The user needs both Drive flags. Otherwise a 403 is emitted and the return
                    // skips the account-switch toast below.
                    !user.hasDrive() || !user.hasOneDriveService() -> {
                        emitSideEffect(SplashStep.UserDataFailedState(403, ErrorResponse("ACCESS_DENIED", "Access is denied: Drive is not available.")))
                        return@intent
                    }

                    // A null serviceFunction or a usePrivateFolder that is not true counts as no
                    // private folder. In that case success is emitted without fetching the quota.
                    user.serviceFunction?.usePrivateFolder != true -> {
                        emitSideEffect(SplashStep.UserDataSuccessState())
                    }

                    else -> {
                        // A null quota result emits no step.
                        userDataRepository.requestQuota()?.let { result ->
                            if (result is Result.Success) {
                                val quota = result.result
                                emitSideEffect(SplashStep.UserDataSuccessState())
                            }
                            if (result is Result.Failure) {
                                val code = result.code
                                val errorResponse = result.errorResponse
                                val throwable = result.throwable
                                Timber.e(throwable, "code=$code, errorResponse=$errorResponse")
                                emitSideEffect(SplashStep.UserDataFailedState(code, errorResponse))
                            }
                        }
                    }
                }
                // Runs on every non-403 path, including a quota failure. The switched flag is
                // cleared before the toast, so the toast appears only once.
                val accountChanged = miscRepository.isAccountSwitched().first()
                if (accountChanged) {
                    miscRepository.setAccountSwitched(false)
                    ToastHelper.showFormatted(R.string.account_switching_to_user, user.userName ?: "", user.userEmail ?: "")
                }
            }

            is Result.Failure -> {
                val code = result.code
                val errorResponse = result.errorResponse
                val throwable = result.throwable
                Timber.e(throwable, "code=$code, errorResponse=$errorResponse")
                emitSideEffect(SplashStep.UserDataFailedState(code, errorResponse))
            }

            // A null user-data result emits no step.
            null -> {}
        }
    }

    fun startApp() = intent {
        Timber.d("startApp()")
        // Only emits StartAppState. It is reached directly, or from checkPermissions when the
        // guide was already shown.
        emitSideEffect(SplashStep.StartAppState)
    }
}

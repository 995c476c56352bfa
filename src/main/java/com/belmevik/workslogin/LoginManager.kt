/*
 * Entry point for the login SDK: it launches the login, account-list and login-info screens
 * through caller-supplied result launchers, turns their results back into typed results, and runs
 * logout and token extension. A process-wide instance holds the configuration and the account
 * manager. `initialize` must run before any method that touches `configuration` or
 * `accountManager`. Background work runs in coroutines on the main dispatcher and reports back
 * through callbacks. Logout outcomes are also broadcast as `LogoutDoneEvent`s through
 * `LoginEventHandler`.
 */
package com.belmevik.workslogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.account.Account
import com.belmevik.workslogin.account.AccountManager
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.ExtendTokenResult
import com.belmevik.workslogin.model.LoginResult
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.model.ShareAccountResult
import com.belmevik.workslogin.model.SyncRequest
import com.belmevik.workslogin.model.SyncResponse
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.network.cookie.CookieStore
import com.belmevik.workslogin.preference.SingleAccountPreference
import com.belmevik.workslogin.support.LoginEncodeSupport
import com.belmevik.workslogin.support.RedirectUrlValidator
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.support.extension.getParcelableExtraCompat
import com.belmevik.workslogin.support.toast.DefaultLoginToast
import com.belmevik.workslogin.support.toast.LoginToast
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.event.LoginEventHandler
import com.belmevik.workslogin.ui.event.LogoutDoneEvent
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import com.belmevik.workslogin.ui.info.LoginInfoLogoutHandleable
import com.belmevik.workslogin.ui.info.LoginInfoLogoutHandler
import com.belmevik.workslogin.ui.logout.LogoutProcessor
import com.belmevik.workslogin.ui.logout.LogoutWebViewHandler
import com.belmevik.worksshareaccount.model.ShareAccountActionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stateful manager shared through `getOrCreate`. The handler and processor set here stay in place
 * across screens until they are replaced or reset.
 */
class LoginManager(appContext: Context) {

    /**
     * Built on first access from `configuration`. Touching it, even through `currentAccount`,
     * before `initialize` sets `configuration` throws `UninitializedPropertyAccessException`.
     */
    val accountManager: AccountManager by lazy { AccountManager(appContext, configuration) }
    lateinit var configuration: Configuration
    lateinit var loginViewConfiguration: LoginViewConfiguration
    var toast: LoginToast = DefaultLoginToast()
        private set
    /**
     * Replaced by `launchLoginInfo` and reset to a fresh default by `clearLoginState`. Because the
     * manager is shared, a handler set for one launch stays in effect until one of those runs.
     */
    var loginInfoLogoutHandler: LoginInfoLogoutHandleable = LoginInfoLogoutHandler()
        private set

    val singleAccountPreference = SingleAccountPreference(appContext)
    private val mainDispatcher = Dispatchers.Main
    /**
     * Combined context of the main dispatcher and a handler that only logs. Coroutines launched
     * with it report failures to no caller, so their errors surface only in the log.
     */
    private val commonCoroutineExceptionHandler = mainDispatcher + CoroutineExceptionHandler { _, exception ->
        log.warn(exception) { "[WorksLoginSDK] Occur LoginManager Coroutine Exception" }
    }

    /**
     * Null until `setLogoutProcessor` is called. When set, both `logout` and `logoutAccount` run
     * it before any logout request and stop if it returns false.
     */
    private var logoutProcessor: LogoutProcessor? = null

    // Activity / Fragment 에서 활용할수 있는 인스턴스를 제공
    companion object {
        @Volatile
        private var instance: LoginManager? = null

        private val log: Logger = LoggerFactory.createLogger("Login")

        fun getOrCreate(context: Context): LoginManager {
            // Double-checked locking over the volatile `instance`. Only the context from the first
            // successful call is used; later callers get the same manager whatever context they
            // pass.
            return instance ?: synchronized(this) {
                instance ?: LoginManager(context).also { instance = it }
            }
        }

        /**
         * Extra keys shared by `createLoginResultIntent`/`createLogoutResultIntent` and
         * `handleLoginResult`, so both sides must use the same constants.
         */
        const val LOGIN_ERROR_RESULT = "LOGIN_ERROR_RESULT"
        const val LOGOUT_ERROR_RESULT = "LOGOUT_ERROR_RESULT"
        const val LOGIN_MOBILE_TYPE_RESULT = "LOGIN_MOBILE_TYPE_RESULT"
        const val LOGOUT_CHANGE_ACCOUNT_RESULT = "LOGOUT_CHANGE_ACCOUNT_RESULT"
        /**
         * `launchSsoRedirect` compares against this value; any other result string rejects the
         * redirect.
         */
        private const val SUCCESS_SSO_LOGIN_RESULT = "0"
    }

    /**
     * Configuration must be assigned first, because both follow-up steps reach `accountManager`,
     * whose lazy initializer reads it.
     */
    fun initialize(config: Configuration, loginViewConfiguration: LoginViewConfiguration) {
        this.configuration = config
        this.loginViewConfiguration = loginViewConfiguration
        migrateShareAccountIfNeeded()
        removeRemainedUnJoinedAccount()
    }

    private fun createCookieStore(): CookieStore = CookieStore(configuration)

    /**
     * 브라우저를 통한 로그아웃 처리 및 상태 확인
     * @param context 로그아웃을 수행할 컨텍스트
     */
    private suspend fun logoutByWebView(context: Context, onSuccess: (LogoutResult) -> Unit, onFailed: (LogoutResult.Failure) -> Unit) {
        // Opens the web logout for the service URL, then collects the handler's result flow. Each
        // emitted item triggers one callback and one `LogoutDoneEvent`.
        val handler = LogoutWebViewHandler(WebLoginUrlSupport(configuration)).also {
            it.startWebViewLogout(context, configuration.serviceUrl)
        }

        handler.checkLogout().collect {
            // Only `LogoutResult.Success` counts as success here. Any other non-failure subtype
            // goes to `onFailed` with a generic error, while the event still carries the original
            // item.
            when (it) {
                is LogoutResult.Success -> {
                    createCookieStore().clearCookies()
                    // Removes the account that is current at the moment of success, not one chosen
                    // by the caller.
                    accountManager.removeAccount(currentAccount)
                    onSuccess(it)
                }

                is LogoutResult.Failure -> onFailed(it)
                else -> onFailed(LogoutResult.Failure(Error(message = "Failed logoutByWebView")))
            }

            LoginEventHandler.emit(LogoutDoneEvent(it))
        }
    }

    private fun migrateShareAccountIfNeeded() {
        // The account version is written on every initialize, even when migration is skipped.
        singleAccountPreference.setAccountVersion(1)

        // Migration is skipped only when the flag is set and stored accounts exist. If either is
        // missing, it runs again.
        if (singleAccountPreference.alreadyMigratedAccounts && accountManager.hasStoredAccounts()) {
            return
        }

        CoroutineScope(commonCoroutineExceptionHandler).launch {
            accountManager.startMigration()
            // Set only after `startMigration` returns. If it throws, the handler logs the error,
            // the flag stays false, and the next `initialize` retries.
            singleAccountPreference.alreadyMigratedAccounts = true
        }
    }

    private fun removeRemainedUnJoinedAccount() {
        currentAccount?.also {
            // Only a guest current account is logged out. It goes through `logoutAccount`, so
            // whatever logout processor is set when the coroutine runs can still cancel it.
            if (it.isGuest) {
                CoroutineScope(commonCoroutineExceptionHandler).launch {
                    logoutAccount(it)
                }
            }
        }
    }

    /**
     * Wraps the suspend lambda as the single `LogoutProcessor`, replacing any earlier one. A false
     * return aborts the logout before any request is sent.
     */
    fun setLogoutProcessor(logoutPreprocessJob: suspend () -> Boolean) {
        logoutProcessor = object : LogoutProcessor {
            override suspend fun process(): Boolean {
                return logoutPreprocessJob.invoke()
            }
        }
    }

    /**
     * Forgets what an earlier launch left on the shared manager: the login-info logout handler goes
     * back to the default one.
     */
    fun clearLoginState() {
        loginInfoLogoutHandler = LoginInfoLogoutHandler()
    }

    fun launchAddAccount(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        activityResultLauncher.launch(LoginActivity.createJoinIntent(activity))
    }

    fun launchLogin(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        // With no other stored accounts the plain login screen opens; otherwise the shared-account
        // list opens. The helper rechecks the list, so for a non-empty list its guard always
        // passes.
        if (accountManager.otherAccounts.isEmpty()) {
            launchLoginActivity(activity, activityResultLauncher)
        } else {
            launchLoginActivityIfAccountExists(activity, activityResultLauncher)
        }
    }

    fun launchLoginInfo(
        activity: Activity,
        loginInfoViewConfiguration: LoginInfoViewConfiguration,
        logoutHandler: LoginInfoLogoutHandleable,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // Stored before the launch so `LoginInfoActivity` can find the handler on this shared
        // instance when it starts.
        loginInfoLogoutHandler = logoutHandler
        activityResultLauncher.launch(LoginInfoActivity.createIntent(activity, loginInfoViewConfiguration))
    }

    fun showShareAccounts(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        activityResultLauncher.launch(LoginActivity.createShareAccountListIntent(activity))
    }

    fun launchLoginInfoWithDefaultHandler(
        activity: Activity,
        loginInfoViewConfiguration: LoginInfoViewConfiguration,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        launchLoginInfo(activity, loginInfoViewConfiguration, LoginInfoLogoutHandler(), activityResultLauncher)
    }

    // 내부적으로 하나 이상의 계정이 있을 경우에만 실행되도록 함
    fun launchLoginActivityIfAccountExists(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        if (accountManager.otherAccounts.isNotEmpty()) {
            activityResultLauncher.launch(LoginActivity.createShareAccountListIntent(activity))
        }
    }

    fun launchSsoRedirect(
        activity: Activity,
        result: String,
        redirectUrl: String,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ): Boolean {
        // Example: result "0" with an allowed URL launches the SSO login and returns true. Result
        // "1" returns false before the URL is even validated.
        if (result != SUCCESS_SSO_LOGIN_RESULT) return false

        // The URL is checked against the configured product. A rejected URL returns false and
        // launches nothing.
        val isAllowedRedirectUrl = RedirectUrlValidator(redirectUrl, configuration.product).isAllowedRedirectUrl()
        if (!isAllowedRedirectUrl) return false

        activityResultLauncher.launch(LoginActivity.createSsoLoginIntent(activity, redirectUrl))
        return true
    }

    /**
     * Reads the extras written by `createLoginResultIntent`. The success account is not taken from
     * the intent but from the account manager at the time of the call.
     */
    fun handleLoginResult(activityResult: ActivityResult): LoginResult =
        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                val error = activityResult.data?.getParcelableExtraCompat(LOGIN_ERROR_RESULT, Error::class.java)
                val account = currentAccount
                val mobileLoginType = activityResult.data?.getStringExtra(LOGIN_MOBILE_TYPE_RESULT)
                when {
                    // An error extra wins over everything. Without one, success also needs a
                    // current account, so a RESULT_OK with an empty store still yields a failure.
                    error != null -> LoginResult.Failure(error)
                    account == null -> LoginResult.Failure(Error(message = "account is null"))
                    else -> LoginResult.Success(account, mobileLoginType)
                }
            }

            Activity.RESULT_CANCELED -> LoginResult.Cancel
            else -> LoginResult.Failure(Error(message = "Failed Parse Login Result"))
        }

    /**
     * Maps the account-list screen's result. ADD needs no data; SELECT carries id and username
     * extras, which become empty strings when missing. A missing or blank action code, or a code
     * that maps to neither type, yields a failure.
     */
    fun handleShareAccountResult(activityResult: ActivityResult): ShareAccountResult =
        when (activityResult.resultCode) {
            Activity.RESULT_OK -> {
                val actionTypeCode = activityResult.data?.getStringExtra("EXTRA_ACTION_TYPE")
                if (actionTypeCode.isNullOrEmpty()) {
                    ShareAccountResult.Failure(Error(message = "share action type doesn't exist"))
                } else {
                    when (ShareAccountActionType.fromCode(actionTypeCode)) {
                        ShareAccountActionType.ADD ->
                            ShareAccountResult.Add

                        ShareAccountActionType.SELECT -> {
                            val id = activityResult.data?.getStringExtra("EXTRA_SHARE_ACCOUNT_ID").orEmpty()
                            val userId = activityResult.data?.getStringExtra("EXTRA_SHARE_ACCOUNT_USERNAME").orEmpty()
                            ShareAccountResult.Select(id, userId)
                        }

                        else ->
                            ShareAccountResult.Failure(Error(message = "invalid share action type"))
                    }
                }
            }

            Activity.RESULT_CANCELED -> ShareAccountResult.Cancel
            else -> ShareAccountResult.Failure(Error(message = "Failed Parse ShareAccount Result"))
        }

    /**
     * Returns null, and launches nothing, when there is no current account. Otherwise it asks the
     * account manager to delete the accounts for the current key and looks up the accounts for the
     * returned keys. It then returns a `SyncResponse` of those accounts at once, before the
     * launched coroutine has run.
     */
    fun synchronize(request: SyncRequest? = null): SyncResponse? {
        // Cookies are restored from the stored account before the current account is read.
        accountManager.restoreCookiesFromAccount()
        val accountKey = currentAccount?.accountKey ?: return null
        val willDeleteAccounts = accountManager.deleteAccounts(listOf(accountKey))
            .let { keys -> accountManager.findAccountsByKeys(keys) }

        // Runs later on the main thread. It first reports the accounts to the request's callback,
        // if any, then logs out each non-guest one, one after another.
        CoroutineScope(commonCoroutineExceptionHandler).launch {
            request?.willDeleteIDs?.invoke(willDeleteAccounts)
            willDeleteAccounts.forEach { account ->
                if (account.isGuest.not()) {
                    logoutAccount(account)
                }
            }
        }
        accountManager.otherAccounts.forEach {
            if (it.id != accountKey) accountManager.hasAccount(it.id)
        }

        return SyncResponse(willDeleteAccounts)
    }

    /**
     * Both extras are always written, as null when absent: a success writes a null error, so
     * `handleLoginResult` takes its success path; a failure writes a null mobile type.
     */
    fun createLoginResultIntent(loginResult: LoginResult): Intent {
        val error = (loginResult as? LoginResult.Failure)?.error
        val mobileLoginType = (loginResult as? LoginResult.Success)?.mobileLoginType

        return Intent().apply {
            putExtra(LOGIN_ERROR_RESULT, error)
            putExtra(LOGIN_MOBILE_TYPE_RESULT, mobileLoginType)
        }
    }

    /**
     * The change-account flag is true only for `SuccessChangeAccount`. The error extra is non-null
     * only for a failure.
     */
    fun createLogoutResultIntent(logoutResult: LogoutResult): Intent {
        val error = (logoutResult as? LogoutResult.Failure)?.error
        val isChangeAccount = logoutResult is LogoutResult.SuccessChangeAccount

        return Intent().apply {
            putExtra(LOGOUT_ERROR_RESULT, error)
            putExtra(LOGOUT_CHANGE_ACCOUNT_RESULT, isChangeAccount)
        }
    }

    /**
     * With no current account, `onFailed` runs synchronously before returning. Otherwise both
     * callbacks run later on the main thread.
     */
    fun extendToken(onSuccess: (ExtendTokenResult.Success) -> Unit, onFailed: (ExtendTokenResult.Failure) -> Unit) {
        if (hasAccount().not()) {
            onFailed(ExtendTokenResult.Failure(Error(message = "Account is null")))
            return
        }

        // A thrown exception, whether from the network call or from a callback, is logged and
        // turned into a failure through `Error.fromThrowable`.
        CoroutineScope(
            mainDispatcher + CoroutineExceptionHandler { _, exception ->
                log.warn(exception) { "[WorksLoginSDK] Extend Token failure." }
                onFailed(
                    ExtendTokenResult.Failure(Error.fromThrowable(exception)),
                )
            },
        ).launch {
            // An account without cookies sends an empty cookie header rather than skipping the
            // request.
            val cookiesHeader = currentAccount?.cookies?.toHeaderString().orEmpty()
            val extendTokenResponse = AuthApiClient.extendToken(configuration, cookiesHeader)
            if (extendTokenResponse.isSuccess) {
                onSuccess(ExtendTokenResult.Success(extendTokenResponse.remainTime))
            } else {
                onFailed(ExtendTokenResult.Failure(Error(extendTokenResponse.returnCode, extendTokenResponse.returnMessage)))
            }
        }
    }

    /**
     * Read through on every access rather than cached, so it reflects the latest stored account.
     */
    val currentAccount: Account?
        get() = accountManager.currentAccount

    fun hasAccount(): Boolean = currentAccount != null

    /**
     * Exceptions go to `onFailed` through the scope's handler. A non-null context selects the
     * web-view logout even when an account is also given. When both are null, nothing runs after
     * the preprocessor and no callback is invoked.
     */
    fun logout(context: Context? = null, account: Account? = null, onSuccess: (LogoutResult) -> Unit, onFailed: (LogoutResult.Failure) -> Unit) {
        CoroutineScope(
            mainDispatcher + CoroutineExceptionHandler { _, exception ->
                log.warn(exception) { "[WorksLoginSDK] Logout failure." }
                onFailed(
                    LogoutResult.Failure(Error.fromThrowable(exception)),
                )
            },
        ).launch {

            // A false result from the preprocessor ends the coroutine after reporting
            // `LOGOUT_PREPROCESS_JOB_FAIL`, so no web or API logout is attempted.
            logoutProcessor?.also {
                val successProcessJob = it.process()
                if (successProcessJob.not()) {
                    log.warn { "[WorksLoginSDK] Failed Logout Preprocessor Job." }
                    onFailed(LogoutResult.Failure(Error("LOGOUT_PREPROCESS_JOB_FAIL", "Failed Logout Preprocessor Job")))
                    return@launch
                }
            }

            if (context != null) {
                logoutByWebView(context, onSuccess, onFailed)
            } else if (account != null) {
                logoutByApi(account, onSuccess, onFailed)
            }
        }
    }

    private fun launchLoginActivity(activity: Activity, activityResultLauncher: ActivityResultLauncher<Intent>) {
        activityResultLauncher.launch(LoginActivity.createLoginIntent(activity))
    }

    /**
     * Suspends until the logout finishes. The callbacks are empty, so the outcome is visible only
     * through the `LogoutDoneEvent` that `logoutByApi` emits.
     */
    suspend fun logoutAccount(account: Account, isChangeAccount: Boolean = false) {
        withContext(commonCoroutineExceptionHandler) {
            logoutProcessor?.also {
                val successProcessJob = it.process()
                if (successProcessJob.not()) {
                    log.warn { "[WorksLoginSDK] Failed Logout Preprocessor Job." }
                    // A rejected preprocessor returns silently here, with no event and no
                    // callback, unlike `logout`.
                    return@withContext
                }
            }

            logoutByApi(account, {}, {}, isChangeAccount)
        }
    }

    private suspend fun logoutByApi(account: Account, onSuccess: (LogoutResult) -> Unit, onFailed: (LogoutResult.Failure) -> Unit, isChangeAccount: Boolean = false) {
        // The user id is Base64-URL encoded before being sent with the account's cookie header,
        // which is empty when the account has no cookies.
        val userIdEncoded = LoginEncodeSupport.encodeBase64Url(account.userId)
        val cookiesHeader = account.cookies?.toHeaderString().orEmpty()
        val logoutResponse = AuthApiClient.logout(configuration, userIdEncoded, cookiesHeader)

        if (logoutResponse.isSuccess()) {
            createCookieStore().clearCookies()
            // Removes the account passed in, which may differ from the current one. The configured
            // cookie store is cleared before removal.
            accountManager.removeAccount(account)
            // `isChangeAccount` only chooses which success type is reported; the request and
            // cleanup are the same.
            val successResult = if (isChangeAccount) LogoutResult.SuccessChangeAccount else LogoutResult.Success
            onSuccess(successResult)
            // The event is emitted after the callback in both branches, so listeners see every API
            // logout outcome even when the callbacks are empty.
            LoginEventHandler.emit(LogoutDoneEvent(successResult))
        } else {
            val failureResult = LogoutResult.Failure(Error(logoutResponse.returnCode, logoutResponse.returnMessage))
            onFailed(failureResult)
            LoginEventHandler.emit(LogoutDoneEvent(failureResult))
        }
    }
}

/*
 * Decides what the login entry screen does each time it is shown. In share-account-list mode it
 * opens the shared account picker with the other stored accounts, then turns the picker's result
 * into a navigation step. A selected account with a stored token is exchanged for an app-to-app
 * code, and the callback URL is forwarded to step 2. Otherwise the flow opens step 1, with the
 * username filled in where one is known, or closes the activity on failure or cancel. The
 * awaitingShareAccountResult flag keeps onResume from reopening the picker while a result is
 * handled.
 */
package com.belmevik.workslogin.ui

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.model.ShareAccountResult
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.support.WebLoginUrlSupport
import com.belmevik.workslogin.support.extension.getSerializableExtraCompat
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.ui.ShareAccountUiCallback
import com.belmevik.worksshareaccount.ui.ShareAccountUiSupporter
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginEntryFragment : LoginBaseFragment() {

    private val loginViewConfiguration: LoginViewConfiguration
        get() = loginManager.loginViewConfiguration

    /**
     * Read once in onCreate from the launching intent, and NONE when the extra is absent.
     */
    private lateinit var loginActivityMode: LoginActivityMode
    /**
     * Set when a picker result is handled and cleared in onStart; while true, onResume does not
     * launch the picker.
     */
    private var awaitingShareAccountResult = false

    /**
     * Registered as a property initializer, before the fragment is created, as the Activity Result
     * API requires; every picker result goes to onShareAccountResult.
     */
    private val shareAccountActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onShareAccountResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            readLoginActivityMode()
        }
    }

    override fun onDestroy() {
        // Clears the callback set in showShareAccountList, which captures this fragment's
        // activity, from the shared singleton.
        ShareAccountUiSupporter.getInstance().clearShareAccountUiCallback()

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        awaitingShareAccountResult = false
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the picker shows again each time the screen comes back unless a
        // result is being handled.
        showShareAccountListIfNeeded()
    }

    private fun readLoginActivityMode() {
        val intent = activity?.intent ?: return
        // A null result from the compat lookup falls back to NONE.
        loginActivityMode = intent.getSerializableExtraCompat(
            "EXTRA_LOGIN_MODE",
            LoginActivityMode::class.java
        )
            ?: LoginActivityMode.NONE
    }

    private fun showShareAccountListIfNeeded() {
        if (awaitingShareAccountResult) return
        when (loginActivityMode) {
            LoginActivityMode.SHARE_ACCOUNT_LIST -> showShareAccountList()
            else -> return
        }
    }

    private fun showShareAccountList() {
        val currentActivity = activity ?: return
        val accounts = accountManager.otherAccounts
        // With no other accounts there is nothing to pick, so no callback is set and the screen
        // stays as it is.
        if (accounts.isEmpty()) {
            return
        }

        val configuration = ShareAccountViewConfiguration(
            logoImage = loginViewConfiguration.logoImage
        )
        ShareAccountUiSupporter.getInstance().apply {
            setShareAccountUiCallback(object : ShareAccountUiCallback {
                override fun removeAccount(id: String, onResult: (Boolean) -> Unit) {
                    val currentAccount = loginManager.currentAccount
                    // Removing the signed-in account logs it out first. The stored account is
                    // removed only after logout succeeds, and a failed logout reports false
                    // without removing it.
                    if (currentAccount?.accountKey == id) {
                        loginManager.logout(
                            context = currentActivity,
                            onSuccess = {
                                onResult(accountManager.removeAccountById(id))
                            },
                            onFailed = {
                                onResult(false)
                            }
                        )
                    } else {
                        onResult(accountManager.removeAccountById(id))
                    }
                }
            })
            launchShareAccount(
                activity = currentActivity,
                activityResultLauncher = shareAccountActivityResultLauncher,
                config = configuration,
                accountList = accounts
            )
        }
    }

    private fun onShareAccountResult(activityResult: ActivityResult) {
        // Set before handling, so the onResume that follows this result does not reopen the
        // picker.
        awaitingShareAccountResult = true
        val shareAccountResult = loginManager.handleShareAccountResult(activityResult)

        when(shareAccountResult) {
            is ShareAccountResult.Select -> {
                reLogin(shareAccountResult.id, shareAccountResult.username)
            }
            is ShareAccountResult.Add -> {
                navigateToLoginParam()
            }
            is ShareAccountResult.Failure, is ShareAccountResult.Cancel -> {
                // Failure and cancel end the whole login activity instead of showing step 1.
                activity?.finish()
            }
        }
    }

    private fun reLogin(id: String, username: String) {
        val sessionKey = accountManager.getAccountToken(id)
        // Without a stored token no code can be requested, so step 1 opens with the username
        // filled in.
        if (sessionKey.isNullOrBlank()) {
            navigateToLoginParam(username)
            return
        }

        // Any exception thrown inside the coroutine is logged and handled like an unsuccessful
        // result.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            LoginActivity.log.i(throwable) { "[WorksLoginSDK] app to app code failure" }
            navigateToLoginParam(username)
        }

        // A new scope on the main dispatcher, so navigation runs on the main thread; the scope is
        // not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.Main + coroutineExceptionHandler).launch {
            val configuration = loginManager.configuration
            // The same random state is sent with the code request and put into the callback URL,
            // linking the two.
            val state = UUID.randomUUID().toString()
            val result = AuthApiClient.getAppToAppCode(
                configuration = configuration,
                state = state,
                cookieString = sessionKey
            )
            if (result.isSuccess) {
                val redirectUrl = WebLoginUrlSupport(configuration).getAppToAppCallbackUrl(
                    loginParam = username,
                    code = result.code,
                    state = state
                )
                forwardRedirectUrl(redirectUrl)
            } else {
                navigateToLoginParam(username)
            }
        }
    }

    private fun forwardRedirectUrl(redirectUrl: String) {
        val bundle = bundleOf(
            "LOGIN_STEP2_APP_TO_APP_REDIRECT_URL" to redirectUrl
        )
        navigateTo(
            id = R.id.loginStep2Fragment,
            bundle = bundle
        )
    }

    private fun navigateToLoginParam(loginParam: String? = null) {
        // The Add result passes no argument, which gives a null param and false; a non-blank
        // username gives true.
        val isShareAccount = !loginParam.isNullOrBlank()
        val bundle = bundleOf(
            "LOGIN_PARAM" to loginParam,
            "FROM_SHARE_ACCOUNT" to isShareAccount
        )

        navigateTo(
            id = R.id.loginStep1Fragment,
            bundle = bundle
        )
    }

}

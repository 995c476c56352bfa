/*
 * Hosts the main settings screen and the logout flow started from it. onCreate renders the
 * settings layout and collects view model side effects, and a ShowLoginInfo effect opens the login
 * info screen through the launcher registered below. That screen's result reaches
 * handleLogoutResult, which runs accountReset.wipeOut on either success case. Enter and exit
 * slides are paired between onCreate and finish.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.support.extension.getParcelableExtraCompat
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import settings2.LoginInfoAction
import settings2.SettingsViewModel
import settings2.SettingsScreenLayout
import timber.log.Timber
import org.orbitmvi.orbit.compose.collectSideEffect

@AndroidEntryPoint
class SettingsActivity : BaseActivity() {
    companion object {
        /**
         * Key of the extra where createIntentWithScreen stores the settings item to scroll to.
         */
        const val SCROLL_SCREEN = "scroll_screen"

        /**
         * Single-top makes an instance already at the top of the task receive the intent instead
         * of a new copy being stacked.
         */
        fun createIntent(context: Context) = Intent(context, SettingsActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        fun createIntentWithScreen(context: Context, scrollItem: SettingScreenItem) =
            Intent(context, SettingsActivity::class.java).apply {
                putExtra(SCROLL_SCREEN, scrollItem)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
    }

    val viewModel: SettingsViewModel by viewModels()

    /**
     * Created as a property so registration happens during construction, before the activity is
     * started, as the Activity Result API requires.
     */
    private val logoutResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleLogoutResult(it)
        }

    private fun handleLogoutResult(it: ActivityResult) {
        Timber.d("LoginInfoActivity Logout Result $it")
        // The logout hands back its error and whether the account was changed (LoginManager.createLogoutResultIntent).
        val error = it.data?.getParcelableExtraCompat(LoginManager.LOGOUT_ERROR_RESULT, Error::class.java)
        // Order decides the case: a non-OK result code is Cancel even if an error extra exists,
        // and an error wins over the change-account flag. With RESULT_OK and no data at all, the
        // flag check compares null to true and yields Success.
        val logoutResult = when {
            it.resultCode != RESULT_OK -> LogoutResult.Cancel
            error != null -> LogoutResult.Failure(error)
            it.data?.getBooleanExtra(LoginManager.LOGOUT_CHANGE_ACCOUNT_RESULT, false) == true -> LogoutResult.SuccessChangeAccount
            else -> LogoutResult.Success
        }
        // Failure and Cancel only log, so account data is left untouched.
        when (logoutResult) {
            is LogoutResult.Success, is LogoutResult.SuccessChangeAccount -> {
                Timber.d("LogoutResult $logoutResult")
                // Sets the switch flag before the wipe starts. The wipe runs outside the activity's
                // cancellation, so it completes even if this activity is destroyed.
                if (logoutResult is LogoutResult.SuccessChangeAccount) viewModel.setAccountSwitched()
                lifecycleScope.launch(NonCancellable) {
                    accountReset.wipeOut()
                }
            }
            is LogoutResult.Failure -> {
                Timber.d("LogoutResult.Failure ${logoutResult.error.message}")
            }
            is LogoutResult.Cancel -> {
                Timber.d("LogoutResult.Cancel")
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero means no enter animation for the activity underneath, while this one slides out to
        // the right.
        overridePendingTransition(0, R.anim.finish_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.root_in_from_bottom, 0)

        setContentWithTheme {
            viewModel.collectSideEffect { action ->
                when (action) {
                    is LoginInfoAction.ShowLoginInfo -> {
                        // The multi-domain value is read as the flow's first emission each time
                        // the effect arrives, so the collector suspends until it is available.
                        loginManager.launchLoginInfoWithDefaultHandler(
                            activity = this,
                            loginInfoViewConfiguration = LoginInfoViewConfiguration(active = userDataRepository.getIsMultiDomain().first()),
                            activityResultLauncher = logoutResultLauncher,
                        )
                    }
                }
            }
            SettingsScreenLayout.SettingsScreen()
        }
    }
}

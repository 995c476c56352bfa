/*
 * Handles integer MDM push commands; only the clear-or-wipe command 1003 has an effect, logging
 * the current account out and then resetting it. onMdmPushCommand first requires a current account
 * whose state is not NONE, then passes the command on to handleLogoutCommand. loginManager and
 * accountReset are lateinit, so both must be assigned before any command arrives. The reset work
 * runs in coroutines on the listener's own Default-dispatcher scope.
 */
package app.mdm.push

import app.mdm.preferences.MdmPreferencesRepository
import app.mdm.thirdparty.MdmDeviceDataManager
import account.AccountReset
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.AccountState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import android.content.Context

class MdmPushMessageListener (
    private val context: Context,
    private val mdmDeviceDataManager: MdmDeviceDataManager,
    private val mdmPreferencesRepository: MdmPreferencesRepository,
) {
    private val scope = CoroutineScope(Dispatchers.Default)

    lateinit var loginManager: LoginManager
    lateinit var accountReset: AccountReset

    private fun handleLogoutCommand(command: Int) {
        // Any command other than 1003 is ignored.
        when (command) {
            // Clear-or-wipe-data command: log out, then reset the account.
            1003 -> {
                val account = loginManager.currentAccount

                // Both callbacks end in wipeOut; only the first also records the command and
                // clears the account's data.
                loginManager.logout(context, account, {
                    scope.launch {
                        mdmPreferencesRepository.markExecuted("mdmClearOrWipeData")
                        mdmDeviceDataManager.clearAppData(account)
                        accountReset.wipeOut()
                    }
                }, {
                    scope.launch {
                        accountReset.wipeOut()
                    }
                })
            }
        }
    }

    fun onMdmPushCommand(command: Int) {
        try {
            // With no signed-in account there is nothing to log out, so the command is dropped.
            val account = loginManager.currentAccount ?: return

            if (account.state == AccountState.NONE) {
                return
            }

            handleLogoutCommand(command)

        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is caught; it is logged at debug level under the MDM
            // tag, and the command is dropped.
            Timber.tag("MDM").d("MdmPushMessageListener Error")
        }
    }
}

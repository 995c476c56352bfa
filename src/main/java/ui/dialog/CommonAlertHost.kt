package ui.dialog

import account.AccountReset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import component.ComponentApplication
import ui.push.SystemCommandAlert

/**
 * The alerts that every screen hosts over its content (BaseActivity's CommonBaseAction): the alert
 * for a system command received by push, with the app's AccountReset for its logout.
 */
@Composable
fun CommonAlertHost() {
    val context = LocalContext.current
    val accountReset = remember { (context.applicationContext as ComponentApplication).graph.get(AccountReset::class.java) }
    SystemCommandAlert(accountReset)
}

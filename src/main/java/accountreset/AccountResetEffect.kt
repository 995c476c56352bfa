package accountreset

import account.AccountReset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import event.EventBus
import event.RestartEvent

/**
 * Hosted by every screen (BaseActivity): a RestartEvent on the event bus (sent by
 * AccountReset.restart() where it cannot relaunch the app itself) relaunches the app.
 */
@Composable
fun AccountResetEffect(accountReset: AccountReset) {
    LaunchedEffect(accountReset) {
        EventBus.events.collect { event ->
            if (event == RestartEvent) {
                accountReset.restart()
            }
        }
    }
}

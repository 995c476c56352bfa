/*
 * Toolbar menu item that opens the notification settings screen and logs an analytics event on
 * each click.
 */
package notifications

import app.inject.LogHolder
import android.app.Activity
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.settings.SettingsNotificationsActivity
import toolbar.CommonToolbarMenuItem

internal class NotificationSettingsButton(
    private val activity: Activity?,
) {

    fun openNotificationSettings() {
        LogHolder.track("Feature_noti", "button", "noti_setting")
        // The event is logged even when the activity is null, and in that case no screen opens;
        // when an activity exists, it serves both as the intent's context and as the starter.
        activity?.let { it.startActivity(SettingsNotificationsActivity.createIntent(it, true)) }
    }

    @Composable
    fun renderSettingsIcon() {
        CommonToolbarMenuItem(
            { openNotificationSettings() },
            ToolbarMenuType.NOTIFICATION_SETTINGS,
        )
    }
}

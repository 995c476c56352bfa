package settings2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R

/**
 * The notification settings' first group: push on this device, and the drive's own notices the
 * server sends (folder shares, file locks).
 */
@Composable
fun NotificationItemsFirst(
    viewModel: SettingsNotificationsViewModel,
    spacerScope: ColumnScope,
    state: SettingsNotificationsState,
) {
    SettingsSwitch(
        title = stringResource(R.string.settings_notification_push),
        checked = state.showPush,
        onCheckedChanged = { viewModel.setShowPush(it) },
    )
    SettingsSwitch(
        title = stringResource(R.string.settings_notification_folder_share),
        checked = state.sendFolderShareNotification,
        onCheckedChanged = { viewModel.requestSendFolderShareNotification(it) },
    )
    SettingsSwitch(
        title = stringResource(R.string.settings_notification_file_lock),
        checked = state.sendFileLockNotification,
        onCheckedChanged = { viewModel.requestSendFileLockNotification(it) },
    )
}

/**
 * The second group: the works service's push for this device, once the server has answered its
 * setting.
 */
@Composable
fun NotificationItemsSecond(
    viewModel: SettingsNotificationsViewModel,
    state: SettingsNotificationsState,
) {
    if (state.worksPushSettingAvailable) {
        SettingsSwitch(
            title = stringResource(R.string.settings_notification_works_push),
            checked = state.showWorksPush,
            onCheckedChanged = { viewModel.setShowWorksPush(it) },
        )
    }
}

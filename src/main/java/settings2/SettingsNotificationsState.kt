/*
 * Holds notification settings: push visibility flags and per-event notification toggles, all off
 * by default.
 */
package settings2

data class SettingsNotificationsState(
    val showPush: Boolean = false,
    val worksPushSettingAvailable: Boolean = false,
    val showWorksPush: Boolean = false,
    val sendFolderShareNotification: Boolean = false,
    val sendFileLockNotification: Boolean = false,
    val sendCommentNotification: Boolean = false,
    val sendMentionNotification: Boolean = false,
)

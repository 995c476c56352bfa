/*
 * Builds settings-screen content as composable lambdas: an ordered list where each entry draws one
 * settings section or a description line, plus an object holding the description shown under the
 * passcode-lock rows. The lambdas do nothing until a caller invokes them during composition, which
 * stringResource and the section composables require.
 */
package settings2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.settings.SettingsAdmin
import com.rennedex.works.drive.ui.settings.SettingsDataUsage
import com.rennedex.works.drive.ui.settings.SettingsNotification
import com.rennedex.works.drive.ui.settings.SettingsOthers
import com.rennedex.works.drive.ui.settings.SettingsPrivacyAndSecurity
import com.rennedex.works.drive.ui.settings.SettingsStorageSpace
import com.rennedex.works.drive.ui.settings.showSettingsDevelopOption

/**
 * A caller that walks this list draws the items in this order, so inserting or moving an entry
 * shifts the index of every later one.
 */
val settingScreenItemLambdas: List<@Composable () -> Unit> = listOf(
    { SettingsPrivacyAndSecurity() },
    { SettingsStorageSpace() },
    { SettingsDataUsage() },
    { SettingsNotification() },
    { SettingsOthers() },
    { SettingsAdmin() },
    { showSettingsDevelopOption() },
    { SettingsDescription(description = stringResource(R.string.description_delete_token)) },
    { SettingsDescription(description = stringResource(R.string.description_delete_token)) }
)

/**
 * The lines under the passcode-lock row: what the lock does, under the switch and under the
 * read-only row of a domain-forced passcode alike.
 */
object SettingScreenItemLambdas {
    val pinLockedContent: @Composable () -> Unit = {
        SettingsDescription(description = stringResource(R.string.setting_pin_lock_description))
    }
    // This is the same lambda instance, so any edit to pinLockedContent changes both rows at once.
    val pinSwitchContent: @Composable () -> Unit = pinLockedContent
}

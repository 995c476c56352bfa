/*
 * Builds the Compose sections of the settings screen. Each SettingScreenItem entry maps by its
 * ordinal to a composable content lambda, and the functions here render the sections as
 * SettingsGroup blocks of links, switches and text. Most sections read SettingsViewModel state
 * through Orbit's collectAsState. Their click handlers either call view-model setters or start
 * other activities, and most log the tap with LogHolder.track first. Several sections render
 * nothing when a state flag or build option is off. The PIN rows launch PIN activities through
 * activity-result launchers and only change the view model once a result comes back.
 */
package com.rennedex.works.drive.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.passwd.PinChangeActivity
import com.rennedex.works.drive.ui.passwd.PinMode
import com.rennedex.works.drive.ui.passwd.PinNumberActivity
import com.rennedex.works.drive.ui.passwd.PinStringActivity
import com.rennedex.works.drive.ui.passwd.PasscodeFormat
import com.rennedex.works.drive.ui.settings.develop.DevelopOption
import com.rennedex.works.drive.ui.settings.develop.SettingsDevelopOptionActivity
import app.common.ServerConfig
import app.inject.LogHolder
import app.notice.CommonNoticeViewModel
import app.ui.common.ToastHelper
import app.util.formatFileSize
import org.orbitmvi.orbit.compose.collectAsState
import server.baseurl.AdminServerBaseUrl
import settings2.settingScreenItemLambdas
import settings2.SettingScreenItemLambdas
import settings2.SettingsGroup
import settings2.SettingsLink
import settings2.SettingsSwitch
import settings2.SettingsText
import settings2.SettingsViewModel
import theme.accentTextColor

/**
 * The rows of the settings screen, in order; SettingsActivity's scroll_screen extra names one.
 */
enum class SettingScreenItem {
    PrivacyAndSecurity,
    StorageSpace,
    DataUsage,
    Notification,
    Others,
    Admin,
    DevelopOption,
    DeleteTokenDescription,
    DeleteTokenDescription2;

    /**
     * The lambda is looked up by position, so the entries must stay in the same order as
     * settingScreenItemLambdas. Moving, adding or removing an entry shifts which content each row
     * shows.
     */
    val content: @Composable () -> Unit get() = settingScreenItemLambdas[ordinal]
}

@Composable
fun SettingsAdmin(
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state = viewModel.collectAsState()
    // Non-administrators get no admin group at all, not an empty one.
    if (!state.value.isAdministrator) {
        return
    }
    SettingsGroup(title = stringResource(id = R.string.setting_admin_title)) {
        // Opens the admin server's base URL in whatever app handles ACTION_VIEW, such as a
        // browser, after logging the tap.
        SettingsLink(
            title = stringResource(id = R.string.setting_admin_setting),
            onClick = {
                LogHolder.track("Setting", "normal", "admin")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(AdminServerBaseUrl().baseUrl)
                context.startActivity(intent)
            }
        )

        // The withdrawal link needs all three conditions: the edition is not dedicated, it is not
        // partner, and the user has domain-administrator rights. For example, a domain admin on a
        // partner edition sees only the admin settings link.
        if (!ServerConfig.isDedicatedEdition() && !ServerConfig.isPartnerEdition() && state.value.isDomainAdministrator) {
            SettingsLink(
                title = stringResource(id = R.string.setting_admin_withdraw),
                onClick = {
                    LogHolder.track("Setting", "normal", "account_delete")
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        // The withdrawal page is an external web page opened through ACTION_VIEW,
                        // not a screen inside the app.
                        data = Uri.parse("https://docs.vendor.example/da-lnb-unsubscribe")
                    }
                    context.startActivity(intent)
                },
            )
        }
    }
}

@Composable
fun SettingsDataUsage(viewModel: SettingsViewModel = hiltViewModel()) {
    val state = viewModel.collectAsState()

    SettingsGroup(
        title = stringResource(id = R.string.setting_item_data_usage_title)
    ) {
        // The switch shows the view-model value, and the callback receives the new checked state.
        // The stored value changes only through the setter, and the next state emission redraws
        // the switch.
        SettingsSwitch(
            title = stringResource(id = R.string.setting_data_usage_file_transfer),
            checked = state.value.useMobileDataForFileTransfer,
            onCheckedChanged = {
                LogHolder.track("Setting", "normal", if (it) "data_transfer_on" else "data_transfer_off")
                viewModel.setUseMobileDataForFileTransfer(it)
            }
        )
        // Follows the same pattern for video streaming, with its own log labels.
        SettingsSwitch(
            title = stringResource(id = R.string.setting_data_usage_video_streaming),
            checked = state.value.useMobileDataForVideoStreaming,
            onCheckedChanged = {
                LogHolder.track("Setting", "normal", if (it) "data_media_on" else "data_media_off")
                viewModel.setUseMobileDataForVideoStreaming(it)
            }
        )
    }
}

@Composable
fun showSettingsDevelopOption() {
    // Returns before reading the context, so the developer group is absent unless
    // DevelopOption.isEnabled is true; its link is also the only one here that logs nothing.
    if (!DevelopOption.isEnabled) {
        return
    }

    val context = LocalContext.current
    SettingsGroup(title = stringResource(id = R.string.setting_item_develop_title)) {
        SettingsLink(
            title = stringResource(id = R.string.setting_item_develop_options),
            onClick = {
                context.startActivity(SettingsDevelopOptionActivity.newIntent(context))
            }
        )
    }
}

@Composable
fun SettingsNotification() {
    val context = LocalContext.current
    SettingsGroup(title = stringResource(id = R.string.setting_item_notification_title)) {
        // Opens the notification settings screen after logging the tap.
        SettingsLink(
            title = stringResource(id = R.string.setting_item_notification_desc),
            onClick = {
                LogHolder.track("Setting", "normal", "noti_setting")
                context.startActivity(SettingsNotificationsActivity.createIntent(context))
            }
        )
    }
}

@Composable
fun SettingsOthers(
    viewModel: SettingsViewModel = hiltViewModel(),
    noticeViewModel: CommonNoticeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state = viewModel.collectAsState()
    val noticeState = noticeViewModel.collectAsState()
    SettingsGroup(title = stringResource(id = R.string.setting_item_others_title)) {
        val cacheSize = state.value.cacheSize
        // A cache size that is not yet known (null) shows an empty description rather than a
        // placeholder.
        val cacheString = if (cacheSize != null) cacheSize.formatFileSize() else ""

        SettingsLink(
            title = stringResource(id = R.string.setting_item_others_cache),
            description = cacheString,
            onClick = {
                LogHolder.track("Setting", "normal", "cache")
                context.startActivity(SettingsCacheActivity.createIntent(context))
            }
        )

        // Keyed on Unit, so fetch runs once when this group enters composition, not on every
        // recomposition. It refreshes the notice state whose newBadge highlights the app info row
        // below.
        LaunchedEffect(Unit) {
            noticeViewModel.fetch()
        }

        SettingsLink(
            title = stringResource(id = R.string.setting_item_others_app_info),
            highlighted = noticeState.value.newBadge,
            onClick = {
                LogHolder.track("Setting", "normal", "app_info")
                context.startActivity(SettingsAppInfoActivity.createIntent(context))
            }
        )
    }
}

/**
 * Builds the security group: login info, the pin lock switch or forced-lock text, and the
 * change-pin link. The two launchers are registered first so the click handlers inside the group
 * can use them.
 */
@Composable
fun SettingsPrivacyAndSecurity(viewModel: SettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val state = viewModel.collectAsState()

    // Receives the result of PinChangeActivity. The account-switch extra is checked first, so a
    // result carrying it leads to logout and restart whatever its result code. Otherwise only
    // RESULT_OK counts, and any other code is ignored.
    val changePasscodeLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when {
                // 계정 변경 처리
                result.data?.getBooleanExtra("extra_should_init_pin", false) == true -> {
                    viewModel.setAccountSwitched()
                    viewModel.requestLogoutAndRestart(context)
                }

                // 비밀번호 변경 처리
                result.resultCode == Activity.RESULT_OK -> {
                    viewModel.setUsePinLock(true)
                    // After the pin lock is stored as on, the confirmation toast follows 1000 ms
                    // later.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastHelper.showResource(R.string.pin_toast_pin_change_completed)
                    }, 1000)
                }
            }
        }
    // Receives results from the PIN entry screens launched by the pin switch, with the same
    // account-switch precedence as the change launcher.
    val pinLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when {
                // 계정 변경 처리
                result.data?.getBooleanExtra(
                    "extra_should_init_pin",
                    false
                ) == true -> {
                    viewModel.setAccountSwitched()
                    viewModel.requestLogoutAndRestart(context)
                }

                // 정상 입력 처리
                result.resultCode == Activity.RESULT_OK -> {
                    // On API 33 and above the typed getSerializableExtra overload is used; older
                    // versions use the untyped call with a cast. Both yield null when the extra is
                    // absent.
                    val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.data?.getSerializableExtra(
                            "extra_result_pin_mode",
                            PinMode::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        result.data?.getSerializableExtra("extra_result_pin_mode") as PinMode?
                    }

                    // Only SET and UNLOCK show a toast; any other mode or a null mode shows none.
                    mode?.let {
                        when (it) {
                            PinMode.SET -> {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    ToastHelper.showResource(R.string.pin_toast_pin_set_completed)
                                }, 1000)
                            }

                            PinMode.UNLOCK -> {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    ToastHelper.showResource(R.string.pin_toast_pin_canceled)
                                }, 1000)
                            }
                            else -> {
                            }
                        }
                    }

                    // Runs 200 ms after the result, ahead of the 1000 ms toasts, and stores true
                    // only for SET. UNLOCK, any other mode or a missing mode all turn the pin lock
                    // off.
                    Handler(Looper.getMainLooper()).postDelayed({
                        viewModel.setUsePinLock(mode == PinMode.SET)
                    }, 200)
                }
            }
        }

    SettingsGroup(title = stringResource(id = R.string.lnb_title_security)) {
        SettingsLink(
            title = stringResource(id = R.string.login_information),
            onClick = {
                LogHolder.track("Setting", "normal", "login")
                viewModel.showLoginInfo()
            }
        )

        // When the passcode is forced, a fixed text row replaces the switch, so the lock cannot be
        // turned off from this screen.
        if (state.value.isPasscodeForced) {
            SettingsText(
                title = stringResource(
                    id = R.string.setting_pin_lock_setting,
                ),
                subtitle = stringResource(id = R.string.setting_pin_lock_setting_locked),
                subtitleColor = accentTextColor,
                content = SettingScreenItemLambdas.pinLockedContent,
                topSpace = 5.dp,
            )
        } else {
            // Toggling does not set the value directly; it launches a PIN screen. usePasscodeLock
            // changes only in pinLauncher's result handler, so a screen closed without RESULT_OK
            // leaves the switch as it was.
            SettingsSwitch(
                title = stringResource(
                    id = R.string.setting_pin_lock_setting,
                ),
                checked = state.value.usePasscodeLock,
                content = SettingScreenItemLambdas.pinSwitchContent,
                bottomSpacing = 5.dp,
                onCheckedChanged = {
                    LogHolder.track("Setting", "normal", if (it) "pin_on" else "pin_off")
                    if (it) {
                        // Turning the lock on uses the configured lock type, or a built-in default
                        // format when that type is empty.
                        val newType = state.value.passcodeLockType.ifEmpty {
                            "F018_NF4|5"
                        }
                        // isNumberType picks the numeric or text PIN screen. When it returns null,
                        // no screen is launched and nothing changes.
                        val isNumeric = PasscodeFormat.isNumberType(newType)
                        if (isNumeric != null) {
                            if (isNumeric) {
                                pinLauncher.launch(
                                    PinNumberActivity.newIntent(
                                        context,
                                        newType,
                                        PinMode.SET,
                                        true
                                    )
                                )
                            } else {
                                pinLauncher.launch(
                                    PinStringActivity.newIntent(
                                        context,
                                        newType,
                                        PinMode.SET,
                                        true
                                    )
                                )
                            }
                        }
                    } else {
                        // Turning the lock off asks for the existing PIN in UNLOCK mode, using the
                        // type currently in effect rather than the configured one.
                        val prevType = state.value.currentPasscodeLockType
                        val isNumeric = PasscodeFormat.isNumberType(prevType)
                        if (isNumeric != null) {
                            if (isNumeric) {
                                pinLauncher.launch(
                                    PinNumberActivity.newIntent(
                                        context,
                                        prevType,
                                        PinMode.UNLOCK,
                                        true
                                    )
                                )
                            } else {
                                pinLauncher.launch(
                                    PinStringActivity.newIntent(
                                        context,
                                        prevType,
                                        PinMode.UNLOCK,
                                        true
                                    )
                                )
                            }
                        }
                    }
                }
            )
        }

        // The change link appears whenever a pin lock is in effect, whether forced or chosen. On
        // click it passes the current type as the old one and the configured type as the new one,
        // falling back to the current type. If both are empty, nothing is launched.
        if (state.value.isPasscodeForced || state.value.usePasscodeLock) {
            SettingsLink(
                title = stringResource(id = R.string.setting_change_pin_lock),
                highlighted = true,
                onClick = {
                    val prevType = state.value.currentPasscodeLockType
                    val newType = state.value.passcodeLockType.ifEmpty { prevType }
                    if (newType.isEmpty()) return@SettingsLink

                    changePasscodeLauncher.launch(
                        PinChangeActivity.createIntent(
                            context,
                            prevType,
                            newType
                        )
                    )
                }
            )
        }
    }
}

@Composable
fun SettingsStorageSpace(viewModel: SettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val state = viewModel.collectAsState()

    // Without a private folder, the whole storage group is skipped.
    if (!state.value.usePrivateFolder) return

    SettingsGroup(title = stringResource(R.string.space_mydrive_menu_title)) {
        // An unknown used size (null) shows an empty description.
        val sizeString = state.value.usedStorageSize?.formatFileSize() ?: ""
        SettingsLink(
            title = stringResource(R.string.setting_mydrive_capacity),
            description = sizeString,
            descriptionColor = accentTextColor,
            onClick = {
                LogHolder.track("Setting", "normal", "mydrive_capacity")
                context.startActivity(SettingsStorageActivity.createIntent(context))
            }
        )

        // The description only reports whether file revisions are on; changes are made on the
        // revision screen it opens.
        val versionSummary = if (state.value.useFileRevision)
            stringResource(id = R.string.setting_version_on)
        else
            stringResource(id = R.string.setting_version_off)
        SettingsLink(
            title = stringResource(R.string.drive_setting_version_manage_title),
            description = versionSummary,
            onClick = {
                LogHolder.track("Setting", "normal", "mydrive_version")
                context.startActivity(SettingsRevisionActivity.createIntent(context))
            }
        )
    }
}

/*
 * Builds the Compose dialogs and overlays that the splash screen shows while it starts up.
 * SplashContent reads several state pairs, each a value plus its setter, and picks what to draw.
 * ShowError maps a result code and ErrorResponse code to one alert, and a nonzero pin or passcode
 * value opens the passcode screens. The permission guide asks SplashViewModel to request
 * permissions, and update notices lead to a store page or an APK download whose progress comes
 * from downloadState. Each dialog button is a small composable that remembers its click lambda.
 * Where a flow is done, the button calls a callback that clears its state, so the dialog is gone
 * on the next recomposition.
 */
package app.maintab

import timber.log.Timber
import android.app.Activity
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import com.rennedex.works.drive.ui.SplashActivity
import com.rennedex.works.drive.ui.SplashState
import com.rennedex.works.drive.ui.SplashStep
import com.rennedex.works.drive.ui.SplashViewModel
import com.belmevik.one.notice.model.Notice
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import app.notice.ApkDownloadViewModel
import app.notice.CommonNoticeViewModel
import ui.dialog.CommonProgressDialog
import ui.dialog.CommonAlertDialog
import dialog.DialogButtons
import ui.dialog.DialogTextButton
import kotlin.system.exitProcess
import theme.AppTheme
import theme.swatch1
import theme.swatch2
import theme.swatch3
import theme.swatch4
import app.ui.common.ToastHelper

/**
 * Shows the third-party MDM update notice. Back press and outside taps are turned off, and
 * ExitAppButton calls onDismissRequest right before exitProcess(0), so anything that callback
 * schedules for later will not run.
 */
@Composable
fun ShowUpdate3rdMdmAlertDlg(onDismissRequest: () -> Unit) {
    // The dialog itself ignores dismiss requests; only the button closes it
    CommonAlertDialog(
        onDismissRequest = remember { {} },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = stringResource(R.string.update_3rd_mdm_title),
        text = stringResource(R.string.update_3rd_mdm_desc),
        buttons = {
            DialogButtons(positiveButton = { ExitAppButton(onDismissRequest) })
        }
    )
}

/**
 * Update prompt with a confirm button that calls onUpdate, plus a "next time" button that calls
 * onCancel unless isCancelBtnHidden is true. Dismiss requests are a remembered no-op, so the
 * caller must clear its own state inside those callbacks for the dialog to close.
 */
@Composable
fun ShowUpdateAlertDlg(title: String, desc: String, isCancelBtnHidden: Boolean, onUpdate: () -> Unit, onCancel: () -> Unit) {
    CommonAlertDialog(
        onDismissRequest = remember { {} },
        title = title,
        text = desc,
        buttons = {
            DialogButtons(
                negativeButton = if (!isCancelBtnHidden) { { UpdateCancelButton(onCancel) } } else null,
                positiveButton = { UpdateConfirmButton(onUpdate) }
            )
        }
    )
}

/**
 * Picks one alert from the error pair, tested in order so the first match wins. For example,
 * (1234, "ACCESS_DENIED") gets the MDM alert rather than the access-denied one, and (500,
 * "NO_NETWORK") reaches the no-network alert through its code. SplashContent's onDismiss resets
 * the error to code 0, which stops this from being composed again.
 */
@Composable
private fun ShowError(viewModel: SplashViewModel = androidx.lifecycle.viewmodel.compose.viewModel(), error: Pair<Int, ErrorResponse>, onDismiss: () -> Unit) {
    // The cast yields null when the context is not an Activity. Every finish() below is then
    // skipped and only onDismiss runs.
    val context = LocalContext.current as? Activity
    val (resultError, errorRes) = error

    when {
        resultError == 1234 -> {
            // Passed as the dialog's dismiss handler, so dismissing behaves like the confirm
            // button: requestLogoutAndRestart, then onDismiss.
            val onConfirm = remember(viewModel, onDismiss) { { viewModel.requestLogoutAndRestart(); onDismiss() } }
            // Only the code "mdmClearOrWipeData" picks the wipe-out title. Any other code,
            // including an empty one, uses the general MDM title.
            val titleRes = if (errorRes.code == "mdmClearOrWipeData") R.string.screen_lock_mdm_wipeout_title else R.string.screen_lock_mdm_title
            CommonAlertDialog(onDismissRequest = onConfirm, title = stringResource(titleRes), buttons = { DialogButtons(positiveButton = { MdmClearButton(viewModel, onDismiss) }) })
        }
        resultError == 401 -> {
            val onConfirm = remember(viewModel, onDismiss) { { viewModel.requestLogoutAndRestart(); onDismiss() } }
            // Worked case: (401, "blockOrSuspended") gives the account_blocked_or_suspended title
            // and its _message text. An unrecognised code falls back to the general title and the
            // session-expired message.
            val titleRes = when {
                errorRes.code == "accountChanged" -> R.string.change_login_info_device_msg_title
                errorRes.code == "blockOrSuspended" -> R.string.account_blocked_or_suspended
                else -> R.string.change_login_info_device_msg1_title
            }
            val msgRes = when {
                errorRes.code == "accountChanged" -> R.string.change_login_info_device_msg_message
                errorRes.code == "blockOrSuspended" -> R.string.account_blocked_or_suspended_message
                else -> R.string.session_expired_or_auth_failed
            }
            CommonAlertDialog(onDismissRequest = onConfirm, title = stringResource(titleRes), text = stringResource(msgRes), buttons = { DialogButtons(positiveButton = { AccountBlockedButton(viewModel, onDismiss) }) })
        }
        // Matches on either the numeric code or the ErrorResponse code. A 403 with any code and an
        // unrelated number with "DRIVE_FOLDER_NOT_EXIST" both land here, and the button reads
        // common_return_to_login.
        resultError == 403 || resultError == 404 || errorRes.code == "ACCESS_DENIED" || errorRes.code == "DRIVE_FOLDER_NOT_EXIST" -> {
            val onConfirm = remember(viewModel, onDismiss) { { viewModel.requestLogoutAndRestart(); onDismiss() } }
            CommonAlertDialog(onDismissRequest = onConfirm, text = stringResource(R.string.alert_renewal_subscription), buttons = { DialogButtons(positiveButton = { AccessDeniedButton(viewModel, onDismiss) }) })
        }
        // Unlike the branches above, this one only finishes the current activity and does not log
        // out. With a null context it just clears the error.
        resultError == -100 || errorRes.code == "NO_NETWORK" -> {
            val onConfirm = remember(context, onDismiss) { { context?.finish(); onDismiss() } }
            CommonAlertDialog(onDismissRequest = onConfirm, title = stringResource(R.string.device_info_401_exception), text = stringResource(R.string.device_info_401_exception_msg), buttons = { DialogButtons(positiveButton = { NoNetworkButton(context, onDismiss) }) })
        }
        // Same finish-and-clear handling as the branch above, with the alert_pre_app_text message
        // and no title.
        resultError == -999 -> {
            val onConfirm = remember(context, onDismiss) { { context?.finish(); onDismiss() } }
            CommonAlertDialog(onDismissRequest = onConfirm, text = stringResource(R.string.alert_pre_app_text), buttons = { DialogButtons(positiveButton = { ActivityFinishButton(context, onDismiss) }) })
        }
        else -> {
            // No dialog here. Any unmatched code logs, shows a toast with the alert_pre_app_text
            // string, finishes the activity and clears the error, all directly in composition.
            // Clearing the error keeps the next pass from repeating these steps.
            Timber.d("showError($resultError, $errorRes)")
            ToastHelper.showResource(R.string.alert_pre_app_text)
            context?.finish()
            onDismiss()
        }
    }
}

/**
 * Single-button prompt titled from textRes. Its dismiss handler is a no-op, so only the confirm
 * button, which calls onDismiss, closes it.
 */
@Composable
private fun ShowPasscodeSetDialog(textRes: Int, onDismiss: () -> Unit) {
    CommonAlertDialog(onDismissRequest = remember { {} }, title = stringResource(textRes), buttons = { DialogButtons(positiveButton = { PasscodeSetButton(onDismiss) }) })
}

/**
 * Dismissing the guide by back press or an outside tap calls onDismiss. SplashContent wires that
 * to requestPermissions, so dismissing ends the same way as the Allow button.
 */
@Composable
private fun ShowPermissionsGuideDialog(viewModel: SplashViewModel = androidx.lifecycle.viewmodel.compose.viewModel(), onDismiss: () -> Unit) {
    // Exact match: only API 29 switches the second guide entry. Earlier and later versions use the
    // default icon and texts.
    val isAndroid10 = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
    val onDismissButton = remember(onDismiss) { { onDismiss() } }
    Dialog(onDismissRequest = onDismissButton) {
        Surface(shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.surface) {
            PermissionsGuideContent(viewModel, isAndroid10)
        }
    }
}

/**
 * Each button remembers its click lambda keyed on its inputs. Recompositions reuse one instance
 * until the activity, view model or callback changes.
 */
@Composable private fun ActivityFinishButton(context: Activity?, onDismiss: () -> Unit) {
    val onClick = remember(context, onDismiss) { { context?.finish(); onDismiss() } }
    DialogTextButton(onClick, textRes = R.string.common_confirm)
}

/**
 * Same action as the MDM alert's dismiss handler, so the button and a dismissal stay in step.
 */
@Composable private fun MdmClearButton(viewModel: SplashViewModel, onDismiss: () -> Unit) {
    val onClick = remember(viewModel, onDismiss) { { viewModel.requestLogoutAndRestart(); onDismiss() } }
    DialogTextButton(onClick, textRes = R.string.common_confirm)
}

@Composable private fun AccountBlockedButton(viewModel: SplashViewModel, onDismiss: () -> Unit) {
    val onClick = remember(viewModel, onDismiss) { { viewModel.requestLogoutAndRestart(); onDismiss() } }
    DialogTextButton(onClick, textRes = R.string.common_confirm)
}

/**
 * Shows the return-to-login label, but runs the same logout and restart as the other account
 * buttons.
 */
@Composable private fun AccessDeniedButton(viewModel: SplashViewModel, onDismiss: () -> Unit) {
    val onClick = remember(viewModel, onDismiss) { { viewModel.requestLogoutAndRestart(); onDismiss() } }
    DialogTextButton(onClick, textRes = R.string.common_return_to_login)
}

@Composable private fun NoNetworkButton(context: Activity?, onDismiss: () -> Unit) {
    val onClick = remember(context, onDismiss) { { context?.finish(); onDismiss() } }
    DialogTextButton(onClick, textRes = R.string.common_confirm)
}

@Composable private fun PasscodeSetButton(onDismiss: () -> Unit) {
    val onClick = remember(onDismiss) { { onDismiss() } }
    DialogTextButton(onClick, textRes = R.string.common_confirm)
}

/**
 * Lays out three icon rows, a divider and a notice, followed by a full-width Allow button. Tapping
 * Allow calls requestPermissions but does not close the dialog. Hiding it depends on uiState
 * changing in SplashContent.
 */
@Composable
private fun PermissionsGuideContent(viewModel: SplashViewModel, isAndroid10: Boolean) {
    Box(contentAlignment = Alignment.Center) {
        Column {
            Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
                Spacer(Modifier.height(40.dp))
                Text(text = stringResource(R.string.device_info_storage_access_permission), color = swatch2, style = AppTheme.typography.titleLarge)
                Spacer(Modifier.height(30.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(45.dp).clip(CircleShape).background(swatch3)) {
                        Image(
                            painter = painterResource(R.drawable.ic_permission_storage),
                            contentDescription = stringResource(R.string.device_info_storage_access),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    Spacer(Modifier.width(15.dp))
                    Column {
                        Text(text = stringResource(R.string.device_info_storage_access), color = swatch2, style = AppTheme.typography.bodyMedium)
                        Spacer(Modifier.height(4.dp))
                        Text(text = stringResource(R.string.device_info_toggle_all_permissions), color = swatch4, style = AppTheme.typography.bodySmall)
                    }
                }
                Spacer(Modifier.height(24.dp))
                // Android 10 uses its own icon and texts for the second entry
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(45.dp).clip(CircleShape).background(swatch3)) {
                        Image(
                            painter = painterResource(if (isAndroid10) R.drawable.ic_permission_item2_q else R.drawable.ic_permission_item2),
                            contentDescription = stringResource(if (isAndroid10) R.string.device_info_permission_item2_title_q else R.string.device_info_permission_item2_title),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    Spacer(Modifier.width(15.dp))
                    Column {
                        Text(text = stringResource(if (isAndroid10) R.string.device_info_permission_item2_title_q else R.string.device_info_permission_item2_title), color = swatch2, style = AppTheme.typography.bodyMedium)
                        Spacer(Modifier.height(4.dp))
                        Text(text = stringResource(if (isAndroid10) R.string.device_info_permission_item2_desc_q else R.string.device_info_permission_item2_desc), color = swatch4, style = AppTheme.typography.bodySmall)
                    }
                }
                Spacer(Modifier.height(24.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(45.dp).clip(CircleShape).background(swatch3)) {
                        Image(
                            painter = painterResource(R.drawable.ic_permission_item3),
                            contentDescription = stringResource(R.string.device_info_storage_access),
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                    Spacer(Modifier.width(15.dp))
                    Column {
                        Text(text = stringResource(R.string.device_info_permission_item3_title), color = swatch2, style = AppTheme.typography.bodyMedium)
                        Spacer(Modifier.height(4.dp))
                        Text(text = stringResource(R.string.device_info_permission_item3_desc), color = swatch4, style = AppTheme.typography.bodySmall)
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
            // A 1dp-high Box filled with swatch3 acts as a full-width horizontal divider.
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(swatch3))
            Spacer(Modifier.height(9.5.dp))
            Text(
                text = stringResource(R.string.device_info_permission_guide_notice),
                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                color = swatch4,
                style = AppTheme.typography.bodySmall
            )
            Spacer(Modifier.height(15.dp))
            val onConfirm: () -> Unit = remember(viewModel) { { viewModel.requestPermissions() } }
            // Only the bottom corners are rounded, matching the 8dp Surface so the button sits
            // flush at the dialog's lower edge. Its content padding is cleared.
            Button(
                onClick = onConfirm,
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = swatch1),
                border = null,
                contentPadding = PaddingValues()
            ) {
                Text(text = stringResource(R.string.common_allow))
            }
        }
    }
}

/**
 * Colouring the label swatch4 sets the cancel button apart from the swatch1 confirm label.
 */
@Composable private fun UpdateCancelButton(onCancel: () -> Unit) {
    val onClick = remember(onCancel) { { onCancel() } }
    DialogTextButton(onClick, textRes = R.string.common_next_time, textColor = swatch4)
}

@Composable private fun UpdateConfirmButton(onUpdate: () -> Unit) {
    val onClick = remember(onUpdate) { { onUpdate() } }
    DialogTextButton(onClick, textRes = R.string.update_now, textColor = swatch1)
}

@Composable private fun ExitAppButton(onDismiss: () -> Unit) {
    // Runs the callback, then terminates the process
    val onClick = remember(onDismiss) { { onDismiss(); exitProcess(0) } }
    DialogTextButton(onClick, textRes = R.string.common_confirm, textColor = swatch1)
}

/**
 * What the splash shows behind and over its flow: the error dialogs, the passcode prompts (which
 * open the passcode screens), the permission guide, the update dialogs and the download progress.
 * Each state comes with its setter; a dialog that is done resets its state.
 */
@Composable
fun SplashContent(
    activity: SplashActivity,
    errorState: Pair<Pair<Int, ErrorResponse>, (Pair<Int, ErrorResponse>) -> Unit>,
    notice: Pair<Notice?, (Notice?) -> Unit>,
    dialogNotice: Notice?,
    pinState: Pair<Pair<Int, String>, (Pair<Int, String>) -> Unit>,
    passcodeState: Pair<Triple<Int, String, String>, (Triple<Int, String, String>) -> Unit>,
    downloadState: Pair<Pair<Boolean, Int>, (Pair<Boolean, Int>) -> Unit>,
    uiState: SplashState,
) {
    // viewModel() with no key returns the instance scoped to the nearest ViewModelStoreOwner.
    // ShowError and the permission guide receive this same instance rather than creating their
    // own.
    val viewModel: SplashViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
    val noticeViewModel: CommonNoticeViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
    val downloadViewModel: ApkDownloadViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
    // Drawn first so it sits under every dialog below, filling the screen with the theme
    // background.
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background))

    val (error, setError) = errorState
    // A first value of 0 means no error. The dismiss callback resets it to (0, ErrorResponse()),
    // which hides the alert.
    if (error.first != 0) {
        ShowError(viewModel, error) { setError(0 to ErrorResponse()) }
    }

    val (pin, setPin) = pinState
    if (pin.first != 0) {
        // Keyed on pin, so the passcode screen starts once per new nonzero value. Clearing pin
        // first removes this block on the next pass, while the running effect keeps its captured
        // pin.second for the launch.
        LaunchedEffect(pin) {
            setPin(0 to "")
            activity.startPasscodeActivity(false, pin.second)
        }
    }

    val (passcode, setPasscode) = passcodeState
    // A value of 1 forces setting a passcode through startPasscodeActivity(true, third). A value
    // of 2 opens the change screen with the second and third values. Any other value shows
    // nothing. The state is cleared before the screen opens so the prompt does not come back.
    when (passcode.first) {
        1 -> ShowPasscodeSetDialog(R.string.splash_passcode_forced) {
            setPasscode(Triple(0, "", ""))
            activity.startPasscodeActivity(true, passcode.third)
        }
        2 -> ShowPasscodeSetDialog(R.string.splash_passcode_changed) {
            setPasscode(Triple(0, "", ""))
            activity.startPasscodeChangeActivity(passcode.second, passcode.third)
        }
    }

    // Shown only while uiState asks for it and lastState is not RequestPermissionState. The
    // dismiss callback requests permissions instead of clearing any flag here.
    if (uiState.showPermissionDialog && uiState.lastState != SplashStep.RequestPermissionState) {
        ShowPermissionsGuideDialog(viewModel) { viewModel.requestPermissions() }
    }

    val (updateNotice, setUpdateNotice) = notice
    // An isForceUpdate of null counts as not forced, and a null popupContent shows an empty body.
    // Each callback clears the notice first, so the dialog disappears whatever follows. Cancelling
    // records showLater for the notice's uuid before calling actionNoUpdate.
    updateNotice?.let {
        ShowUpdateAlertDlg(
            title = it.title,
            desc = it.popupContent ?: "",
            isCancelBtnHidden = it.isForceUpdate == true,
            onUpdate = {
                setUpdateNotice(null)
                val link = it.downloadLinkUrl
                if (link.isNullOrEmpty()) {
                    // Reached when the download link is null or empty. It opens the URL from
                    // playStoreUrl(activity) and finishes the splash. A non-empty link is instead
                    // downloaded in-app through downloadApk.
                    activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(playStoreUrl(activity))))
                    activity.finish()
                } else {
                    downloadViewModel.downloadApk(link)
                }
            },
            onCancel = {
                setUpdateNotice(null)
                noticeViewModel.showLater(it.uuid)
                noticeViewModel.actionNoUpdate()
            },
        )
    }
    // Any non-null dialogNotice shows the MDM alert. Its button finishes the activity and then
    // exits the process.
    if (dialogNotice != null) {
        ShowUpdate3rdMdmAlertDlg { activity.finish() }
    }

    val (download, _) = downloadState
    // Progress is drawn as download.second out of a total of 100, so the value is read as a
    // percent. The dialog ignores dismissal and does nothing when progress completes.
    if (download.first) {
        CommonProgressDialog(onDismissRequest = {}, current = download.second, total = 100, onProgressDone = {})
    }
}

/*
 * Shows an activity's app-update and audit-capture dialogs and runs the in-app APK install, driven
 * by side effects from Orbit view models. CheckUpdateAndInstall joins the two update halves.
 * UpdateNotice turns notice results into an update prompt and sends the chosen link to a callback.
 * That callback either starts an APK download or opens a market link. InstallUpdate then collects
 * download side effects, shows progress, gets the "install unknown apps" permission if needed and
 * launches the package installer. AuditHandleSideEffect turns audit events into an alert dialog.
 */
package com.rennedex.works.drive.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notice.ApkInstallEvent
import com.rennedex.works.drive.R
import app.notice.ApkDownloadViewModel
import app.notice.CommonNoticeViewModel
import app.notice.NoticeCheckResult
import com.belmevik.one.notice.model.Notice
import com.rennedex.works.drive.audit.AuditEvent
import com.rennedex.works.drive.audit.AuditViewModel
import org.orbitmvi.orbit.compose.collectSideEffect
import timber.log.Timber
import ui.dialog.CommonConfirmButton
import ui.dialog.CommonIconDialog
import ui.dialog.CommonProgressDialog
import ui.dialog.TextButton
import app.common.safeStringResource
import app.common.ServerConfig
import app.maintab.ShowUpdate3rdMdmAlertDlg
import app.maintab.ShowUpdateAlertDlg
import app.maintab.playStoreUrl

@Composable
fun ShowAuditAlertDialog(onDismissRequest: () -> Unit, captureType: String) {
    // Only the VIDEO capture type gets the video strings; any other value, including an unknown
    // one, falls back to the capture strings.
    val (title, subTitle) = if (captureType == AuditViewModel.CaptureType.VIDEO.type()) {
        R.string.catch_video_event_alert_title to R.string.catch_video_event_alert_sub
    } else {
        R.string.catch_capture_event_alert_title to R.string.catch_capture_event_alert_sub
    }
    CommonIconDialog(
        title = title,
        content = safeStringResource(subTitle),
        rightButtonTextResId = R.string.close,
        onDismissRequest = onDismissRequest,
        rightButtonOnClick = { onDismissRequest() }
    )
}

@Composable
fun InstallUpdate(installViewModel: ApkDownloadViewModel = viewModel(), finish: () -> Unit) {
    val context = LocalContext.current

    // Holds whether the progress dialog is visible and its percent; `false to 0` hides and resets
    // it.
    var isProcess by remember { mutableStateOf(false to 0) }

    // Starts the package installer and calls finish() whatever result comes back, so the screen
    // closes once the installer returns.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Timber.d("Permissions Activity Result $it")
            finish()
        }

    // A plain lambda, not a registered launcher; the read-URI grant lets the installer open
    // fileUri, which must be set before this runs.
    val installPermissionLauncher:(Uri) -> Unit = { uri ->
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
        permissionLauncher.launch(intent)
    }

    // Result of the "install unknown apps" settings screen
    val checkInstallPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Timber.d("checkInstallPermissionLauncher Activity Result $it")
            // The user may come back from settings without granting the permission; in that case
            // nothing is installed and the screen finishes.
            if (context.packageManager.canRequestPackageInstalls()) {
                installPermissionLauncher(installViewModel.fileUri!!)
            } else {
                finish()
            }
        }


    // An Install event hides the progress dialog first; the "package:" URI opens the
    // unknown-sources settings page for this app only.
    installViewModel.collectSideEffect { event ->
        when (event) {
            is ApkInstallEvent.Install -> {
                isProcess = false to 0
                if (!context.packageManager.canRequestPackageInstalls()) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.packageName)
                    )
                    checkInstallPermissionLauncher.launch(intent)
                } else {
                    installPermissionLauncher(installViewModel.fileUri!!)
                }
            }

            is ApkInstallEvent.ShowProgressDlg -> {
                // For example, isShow = true with progress = 40 shows the dialog at 40 of 100.
                isProcess = event.isShow to event.progress
            }
        }
    }

    if (isProcess.first) {
        CommonProgressDialog(title = safeStringResource(R.string.install_process_content),
            current = isProcess.second,
            onDismissRequest = {
                isProcess = false to 0
            },
            total = 100,
            buttons = {
                TextButton {
                    // Cancel stops the download in the view model, hides the dialog and finishes.
                    CommonConfirmButton(
                        textResId = R.string.cancel,
                        onClick = {
                            installViewModel.cancelDownload()
                            isProcess = false to 0
                            finish()
                        },
                    )
                }
            },
            onProgressDone = {})
    }
}

@Composable
fun UpdateNotice(noticeViewModel: CommonNoticeViewModel = viewModel(), onClickUpdate: (String) -> Unit) {
    var noticeInfo by remember { mutableStateOf<Notice?>(null) }
    var error3rdMdm by remember { mutableStateOf<Notice?>(null) }

    // Results are collected only while the lifecycle is at least RESUMED; results other than the
    // two update kinds are ignored.
    noticeViewModel.collectSideEffect(Lifecycle.State.RESUMED) {
        when (it) {
            is NoticeCheckResult.ShouldUpdate -> {
                noticeInfo = it.notice
            }

            is NoticeCheckResult.ShouldUpdate3rdMdm -> {
                error3rdMdm = it.notice
            }

            else -> {}
        }
    }

    noticeInfo?.let { notice ->
        val title = notice.title
        // A null popupContent shows an empty description; a null isForceUpdate counts as not
        // forced, so the cancel button stays visible.
        var subTitle = notice.popupContent ?: ""
        val isForcedUpdate = notice.isForceUpdate ?: false
        ShowUpdateAlertDlg(title = title,
            desc = subTitle,
            isCancelBtnHidden = isForcedUpdate,
            onUpdate = {
                notice.downloadLinkUrl?.let {
                    onClickUpdate(it)
                }
                noticeInfo = null
            },
            onCancel = {
                noticeViewModel.actionNoUpdate()
                noticeInfo = null
            })
    }

    // Kept in its own state, so this dialog can show at the same time as the update dialog.
    if (error3rdMdm != null) {
        ShowUpdate3rdMdmAlertDlg(onDismissRequest = {
            error3rdMdm = null
        })
    }
}

@Composable
fun CheckUpdateAndInstall(
    downloadUpdateViewModel: ApkDownloadViewModel = viewModel(),
    viewMarket: (String) -> Unit,
    finish: () -> Unit
) {
    val context = LocalContext.current

    val onClickUpdate = { marketUrl: String ->
        if (ServerConfig.isAlphaServer()) {
            downloadUpdateViewModel.downloadApk(marketUrl)
        } else {
            val link = marketUrl.ifEmpty { playStoreUrl(context) }
            viewMarket(link)
        }
    }

    // Neither call passes a view model, so each uses its viewModel() default; within one
    // ViewModelStoreOwner, InstallUpdate gets the same ApkDownloadViewModel that downloadApk is
    // called on when the parameter is defaulted here.
    UpdateNotice(onClickUpdate = onClickUpdate)
    InstallUpdate(finish = finish)
}

@Composable
fun AuditHandleSideEffect(model: AuditViewModel = viewModel()) {
    var message by remember { mutableStateOf<String?>(null) }
    // The captureType is kept until the dialog is dismissed; while it is non-null, the alert stays
    // shown.
    model.collectSideEffect { event ->
        when (event) {
            is AuditEvent.ShowDialog -> {
                message = event.captureType
            }
        }
    }

    message?.let { captureType ->
        ShowAuditAlertDialog(onDismissRequest = { message = null }, captureType = captureType)
    }
}

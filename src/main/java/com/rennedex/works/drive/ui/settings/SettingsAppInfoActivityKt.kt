/*
 * Builds the app-info settings screen and the flow that installs an app update. The screen
 * triggers one notice fetch, then shows the installed version, the latest version, an update
 * button and links to detail pages. Each link opens only when the hosting context is an Activity.
 * The update button either opens a link in a viewer or asks ApkDownloadViewModel to download the
 * package, depending on ServerConfig.isNcsProduct(). ShowDownloadApkIfNeeded collects that view
 * model's side effects to show download progress and then starts installation through
 * startApkInstall and installApk, first sending the user to the unknown-sources permission screen
 * if needed.
 */
package com.rennedex.works.drive.ui.settings

import app.inject.LogHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.webview.WebViewActivity
import com.belmevik.one.notice.model.Notice
import settings2.SettingsLink
import app.common.ServerConfig
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent
import ui.dialog.CommonProgressDialog
import java.util.Locale
import logging.Logger
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.mdm.thirdparty.ManifestRestrictionReader
import theme.AppTheme
import theme.disabledButtonColor
import theme.swatch10
import theme.swatch3
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarNavigation
import app.maintab.playStoreUrl
import app.notice.ApkDownloadViewModel
import app.notice.ApkInstallEvent
import app.notice.CommonNoticeViewModel

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SettingsAppInfoScreen(
    commonNoticeViewModel: CommonNoticeViewModel = viewModel(),
    apkDownloadViewModel: ApkDownloadViewModel = viewModel()
) {
    val context = LocalContext.current
    // Null when the composition is not hosted directly by an Activity. In that case the back
    // button and every link below do nothing, though their log events are still sent.
    val activity = context as? Activity

    Scaffold(
        topBar = {
            CommonAppToolbar(
                title = stringResource(id = R.string.appinfo_title),
                navigationIcon = {
                    CommonToolbarNavigation(
                        onClick = { activity?.finish() },
                        type = ToolbarMenuType.BACK
                    )
                }
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(56.dp))
                Image(
                    painter = painterResource(id = R.drawable.src_icon_scalable_logo_app),
                    contentDescription = stringResource(id = R.string.appinfo_title),
                    modifier = Modifier.size(120.dp)
                )
                Spacer(modifier = Modifier.height(20.dp))

                // The Unit key runs fetch once when this enters composition. Recompositions caused
                // by the collected state below do not fetch again.
                LaunchedEffect(Unit) {
                    commonNoticeViewModel.fetch()
                }

                val state by commonNoticeViewModel.collectAsState()
                val noticeInfo = state.lastUpdateNotice

                Column(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Text(
                        text = stringResource(id = R.string.common_version) + " " + context.packageManager.getPackageInfo(context.packageName, 0).versionName,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = swatch10,
                        style = AppTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // A non-empty updateVersion such as "3.2.0" gives the newest-version label
                    // plus " 3.2.0". A null notice, a null version or an empty version falls back
                    // to the plain update-info title.
                    Text(
                        text = if (!noticeInfo?.updateVersion.isNullOrEmpty())
                            stringResource(
                                id = R.string.setting_newest_version
                            ) + " " + noticeInfo?.updateVersion
                        else
                            stringResource(id = R.string.update_info_title),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = swatch3,
                        style = AppTheme.typography.bodyMedium
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))
                // The update button needs a fetched notice and the absence of the manifest
                // restriction named by the build-config string. Otherwise a 12dp spacer takes its
                // place.
                if (noticeInfo != null
                    && ManifestRestrictionReader().hasRestrictionValue(
                        context = context,
                        key = context.getString(R.string.google_play_build_config_restriction)
                    ).not()
                ) {
                    Box(
                        modifier = Modifier.padding(18.dp, 12.dp)
                    ) {
                        Button(
                            modifier = Modifier,
                            onClick = {
                                openUpdate(
                                    notice = noticeInfo,
                                    apkDownloadViewModel = apkDownloadViewModel,
                                    context = context
                                )
                            },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = swatch3,
                                disabledContainerColor = disabledButtonColor
                            ),
                            border = BorderStroke(width = 1.dp, color = swatch3),
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            Text(
                                text = stringResource(id = R.string.common_update),
                                style = AppTheme.typography.labelLargeBold
                            )
                        }
                    }
                } else {
                    Spacer(modifier = Modifier.height(12.dp))
                }

                Spacer(modifier = Modifier.height(15.dp))
            }

            Spacer(modifier = Modifier.height(20.dp))

            // This collects the same view model state again for the link section below the header
            // block.
            val state by commonNoticeViewModel.collectAsState()
            val isShowUpdateLogBadge = state.newBadge
            val isShowUpdateLog = state.noticeList.isNotEmpty()

            // The update-log link appears only when the notice list has at least one entry. Its
            // highlight follows the newBadge flag.
            if (isShowUpdateLog) {
                SettingsLink(
                    title = stringResource(id = R.string.setting_app_update_info),
                    highlighted = isShowUpdateLogBadge,
                    onClick = { openUpdateLog(activity) }
                )
            }

            // Terms and privacy links are hidden for the NCS product. The legal link below is
            // shown in every case.
            if (ServerConfig.isNcsProduct().not()) {
                SettingsLink(
                    title = stringResource(id = R.string.setting_app_terms),
                    onClick = { openTerms(activity) }
                )
                SettingsLink(
                    title = stringResource(id = R.string.setting_app_privacy),
                    onClick = { openPrivacy(activity) }
                )
            }

            SettingsLink(
                title = stringResource(id = R.string.setting_app_legal),
                onClick = { openLicenses(activity) }
            )
        }
    }
}

@Composable
fun ShowDownloadApkIfNeeded(
    apkDownloadViewModel: ApkDownloadViewModel = viewModel()
) {
    // The first value says whether the dialog is visible, and the second is download progress out
    // of the dialog's total of 100. Every close path resets the pair to (false, 0), so a reopened
    // dialog starts from zero.
    var downloadDialogState by remember { mutableStateOf(Pair(false, 0)) }

    if (downloadDialogState.first) {
        CommonProgressDialog(
            onDismissRequest = { downloadDialogState = Pair(false, 0) },
            title = stringResource(R.string.common_update_downloading),
            current = downloadDialogState.second,
            total = 100,
            buttons = {
                CommonDialogButtonContent(
                    trailing = {
                        CommonDialogButton(
                            onClick = {
                                apkDownloadViewModel.cancelDownload()
                                downloadDialogState = Pair(false, 0)
                            },
                            textRes = R.string.common_cancel
                        )
                    }
                )
            },
            onProgressDone = {
                downloadDialogState = Pair(false, 0)
            }
        )
    }

    val context = LocalContext.current
    // The result code is ignored. After the user returns from the settings screen, only the
    // current install permission decides whether installation proceeds. If the permission is still
    // denied, nothing further happens.
    val checkInstallPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Logger.Forest.log("checkInstallPermissionLauncher Activity Result $it")
            if (context.packageManager.canRequestPackageInstalls()) {
                installApk(apkDownloadViewModel.fileUri, context)
            }
        }

    // ShowProgressDlg both shows or hides the dialog and updates progress. Install hands off to
    // startApkInstall with the launcher above, so a missing permission can be requested and the
    // install resumed from the result.
    apkDownloadViewModel.collectSideEffect { effect ->
        when (effect) {
            is ApkInstallEvent.ShowProgressDlg -> {
                downloadDialogState = Pair(effect.isShow, effect.progress)
            }

            ApkInstallEvent.Install -> {
                startApkInstall(context, checkInstallPermissionLauncher, apkDownloadViewModel)
            }
        }
    }
}

fun installApk(apkUri: Uri?, context: Context) {
    // The APK MIME type on ACTION_VIEW lets the system package installer handle the URI. A null
    // URI is passed through unchanged.
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(apkUri, "application/vnd.android.package-archive")
        // Assigning flags replaces any earlier flags, so the read-permission grant must be added
        // after this line. Reversing the two lines would drop the grant. NEW_TASK is needed
        // because the context may not be an Activity.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // This grants the installer read access to the content URI held by the view model.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
    }
    context.startActivity(intent)
}

fun startApkInstall(
    context: Context,
    checkInstallPermissionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    apkDownloadViewModel: ApkDownloadViewModel
) {
    // Without the permission, the per-package unknown-sources settings page opens through the
    // launcher, whose callback installs once permission is granted. With the permission,
    // installation starts immediately.
    if (context.packageManager.canRequestPackageInstalls().not()) {
        val intent = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("package:" + context.packageName)
        )
        checkInstallPermissionLauncher.launch(intent)
    } else {
        installApk(apkDownloadViewModel.fileUri, context)
    }
}

/**
 * The terms event is logged before the null check, so it is recorded even when no page opens.
 */
private fun openTerms(activity: Activity?) {
    LogHolder.logEvent("Setting", "normal", "terms")
    val url: String
    if (activity != null) {
        val locale = Locale.getDefault()
        // The comparison is exact equality on the default locale. Both ja_JP and plain ja select
        // the first page, while en_US or ja with another region (for example ja_US) selects the
        // second.
        if (locale == Locale.JAPAN || locale == Locale.JAPANESE) {
            url = "https://line-works.com/app/terms"
        } else {
            url = "https://line-works.com/en/app/terms"
        }
        // The chosen page opens inside the app's WebViewActivity rather than an external browser.
        val intent: Intent = WebViewActivity.createIntent(activity, url)
        activity.startActivity(intent)
    }
}

/**
 * This follows the same logging, locale and WebViewActivity steps as openTerms, using the privacy
 * pages instead.
 */
private fun openPrivacy(activity: Activity?) {
    LogHolder.logEvent("Setting", "normal", "privacy")
    val url: String
    if (activity != null) {
        val locale = Locale.getDefault()
        if (locale == Locale.JAPAN || locale == Locale.JAPANESE) {
            url = "https://line-works.com/app/privacy"
        } else {
            url = "https://line-works.com/en/app/privacy"
        }
        val intent: Intent = WebViewActivity.createIntent(activity, url)
        activity.startActivity(intent)
    }
}

/**
 * Logs the legal event, then opens SettingsLicensesActivity when an Activity is available.
 */
private fun openLicenses(activity: Activity?) {
    LogHolder.logEvent("Setting", "normal", "legal")
    if (activity != null) {
        activity.startActivity(SettingsLicensesActivity.createIntent(activity))
    }
}

private fun openUpdate(
    notice: Notice,
    apkDownloadViewModel: ApkDownloadViewModel,
    context: Context
) {
    LogHolder.logEvent("Setting", "normal", "update")

    // The value is a download link despite its name. A null link returns after the event has
    // already been logged, so nothing visible happens.
    val version = notice.downloadLinkUrl ?: return
    if (ServerConfig.isNcsProduct()) {
        // For the NCS product the link goes to the view model for an in-app download. Any progress
        // and install events it emits reach the screen only if ShowDownloadApkIfNeeded is composed
        // with the same view model instance.
        apkDownloadViewModel.downloadApk(version)
    } else {
        // An empty download link falls back to the store page
        val playStoreUri = if (version.isEmpty()) playStoreUrl(context) else version
        // The link, or the store URL derived from the context, is opened with ACTION_VIEW. The
        // startActivity call has no check that some app can handle it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUri))
        context.startActivity(intent)
    }
}

/**
 * Logs the update-log event and opens SettingUpdateInfoActivity. This is reachable only when the
 * notice list is non-empty.
 */
private fun openUpdateLog(activity: Activity?) {
    LogHolder.logEvent("Setting", "normal", "update_log")
    if (activity != null) {
        val intent = Intent(activity, SettingUpdateInfoActivity::class.java)
        activity.startActivity(intent)
    }
}

/*
 * Builds the more tab: a nested navigation host whose start page shows the user's profile, a
 * transfer-status row and menu rows that either move within the host or launch other activities.
 * MoreScreen owns the NavController and a shared SnackbarHostState, and hands navigation lambdas
 * to MoreMainScreen. After the host is composed it checks for a pending scheme, so a deep link can
 * jump straight to a sub-route or an activity. The profile parts, the top bar and the admin row
 * read Orbit state from MoreScreenViewModel, and user data is requested again on every resume.
 * Transfer counts come from TransferViewModel LiveData and are reduced by TransferUiStateMapper to
 * one combined state, which drives both the status display and the choice of which transfer tab to
 * open.
 */
package drive.ui.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import coil.compose.AsyncImage
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferUIState
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.BaseActivity
import com.rennedex.works.drive.ui.notifications.NotificationsActivity
import com.rennedex.works.drive.ui.offline.OfflineAccessActivity
import com.rennedex.works.drive.ui.scheme.SchemeHost
import com.rennedex.works.drive.ui.settings.SettingsActivity
import com.rennedex.works.drive.ui.transfer.TransferListActivity
import com.rennedex.works.drive.ui.webview.WebViewActivity
import androidx.compose.ui.text.font.FontWeight
import app.util.filesComposable as animatedComposable
import extension.noRippleClickable
import app.inject.LogHolder
import org.orbitmvi.orbit.compose.collectAsState
import scheme.SchemeContextUtils
import server.baseurl.AdminServerBaseUrl
import app.common.MiddleEllipsisText
import theme.AppTheme
import theme.GuideTextColor
import theme.SubTextColor
import theme.TransferAlertColor
import theme.TransferTextColor
import toolbar.CommonToolbarMenuItem
import app.transfer.TransferCountInfo
import app.transfer.TransferUiStateMapper
import transfer.TransferViewModel

/**
 * Argument keys for the ChangeFolder route. Each name appears twice, once as a "{key}" placeholder
 * in the route template and once in a navArgument declaration, so the two uses must stay spelled
 * the same.
 */
const val ARGUMENT_FILE_TREE_INFO = "argumentFileTreeInfo"
const val ARGUMENT_FILE_NAME = "argumentFileName"
const val ARGUMENT_IS_PROTECTED_SCREEN = "argumentIsProtectedScreen"

/**
 * The caller's lambdas decide where the protected, share-link and trash rows go. Every row logs a
 * "Tab_more" event before it navigates or starts an activity.
 */
@Composable
fun MoreMainScreen(
    onNavigateToProtected: () -> Unit,
    onNavigateToShareLink: () -> Unit,
    onNavigateToTrash: () -> Unit,
    viewModel: MoreScreenViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The safe cast yields null when the context is not a BaseActivity. In that case the top bar
    // falls back to its default view-model scope.
    val activity = context as? BaseActivity

    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        if (activity != null) {
            // Passing the activity as the store owner gives the top bar the activity-held
            // MoreScreenViewModel rather than one scoped to the nearest navigation entry.
            MoreTopBar(hiltViewModel<MoreScreenViewModel>(activity))
        } else {
            MoreTopBar()
        }
        // Only the area below the top bar scrolls. The bar itself stays fixed.
        Column(modifier = Modifier.fillMaxHeight().verticalScroll(rememberScrollState())) {
            // 프로필 부분
            MoreProfileBox()
            HorizontalDivider(
                modifier = Modifier.padding(top = 29.dp, bottom = 10.dp),
                thickness = 1.dp,
                color = Color(0x80E6E8EB),
            )
            Column {
                Text(
                    text = stringResource(id = 2132018453),
                    modifier = Modifier.padding(start = 18.dp, top = 20.dp, end = 18.dp),
                    color = SubTextColor,
                    style = AppTheme.typography.sectionTitle,
                )
                Spacer(modifier = Modifier.height(10.dp))
                // observeAsState returns null until the LiveData has emitted. Both infos can
                // therefore be null, and the mapper and each branch below have to handle that.
                val transferViewModel: TransferViewModel = hiltViewModel()
                val uploadTransferInfo = transferViewModel.uploadCountInfoEvent.observeAsState().value
                val downloadTransferInfo = transferViewModel.downloadCountInfoEvent.observeAsState().value
                // 메뉴 부분
                MoreMenu(
                    MoreMenuItem.Transfer,
                    content = {
                        when (TransferUiStateMapper.toCombinedUiState(uploadTransferInfo, downloadTransferInfo)) {
                            // Uploading shows the icon and "processed of total" in one Row. The
                            // whole Row is skipped if the upload info is null despite this state.
                            TransferUIState.UPLOADING -> {
                                uploadTransferInfo?.let { info ->
                                    Row {
                                        Image(
                                            painter = painterResource(id = 2131230953),
                                            contentDescription = null,
                                            modifier = Modifier.size(24.dp),
                                        )
                                        Text(
                                            text = stringResource(2132018962, info.processedCount, info.totalCount),
                                            modifier = Modifier.align(Alignment.CenterVertically),
                                            color = TransferTextColor,
                                            style = AppTheme.typography.transferStatus,
                                        )
                                    }
                                }
                            }

                            // Downloading uses the same drawable as the uploading branch, rotated
                            // 180 degrees. Unlike the upload branch, the icon is drawn even when
                            // the download info is null; only the count text depends on it.
                            TransferUIState.DOWNLOADING -> {
                                Image(
                                    painter = painterResource(id = 2131230953),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp).rotate(180f),
                                )
                                downloadTransferInfo?.let { info ->
                                    Text(
                                        text = stringResource(2132018953, info.processedCount, info.totalCount),
                                        color = TransferTextColor,
                                        style = AppTheme.typography.transferStatus,
                                    )
                                }
                            }

                            // Pause shows a fixed message in the alert color, with no counts.
                            TransferUIState.PAUSE -> {
                                Image(
                                    painter = painterResource(id = 2131230986),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                )
                                Text(
                                    text = stringResource(id = 2132018956),
                                    color = TransferAlertColor,
                                    style = AppTheme.typography.transferStatus,
                                )
                            }

                            // Fail follows the same pattern as pause, with its own icon and
                            // message.
                            TransferUIState.FAIL -> {
                                Image(
                                    painter = painterResource(id = 2131230990),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                )
                                Text(
                                    text = stringResource(id = 2132018955),
                                    color = TransferAlertColor,
                                    style = AppTheme.typography.transferStatus,
                                )
                            }

                            // Idle and finished states add nothing, so the row shows only its
                            // label and trailing icon.
                            TransferUIState.NONE, TransferUIState.COMPLETE -> {}
                        }
                    },
                    onClick = { openTransferList(uploadTransferInfo, downloadTransferInfo, context) },
                )
                // These three rows have no trailing content. In MoreScreen their lambdas navigate
                // inside the nested host rather than starting activities.
                MoreMenu(
                    MoreMenuItem.Protected,
                    content = {},
                    onClick = {
                        LogHolder.logEvent("Tab_more", "normal", "important")
                        onNavigateToProtected()
                    },
                )
                MoreMenu(
                    MoreMenuItem.ShareLink,
                    content = {},
                    onClick = {
                        LogHolder.logEvent("Tab_more", "normal", "link")
                        onNavigateToShareLink()
                    },
                )
                MoreMenu(
                    MoreMenuItem.Trash,
                    content = {},
                    onClick = {
                        LogHolder.logEvent("Tab_more", "normal", "trash")
                        onNavigateToTrash()
                    },
                )

                // A second section begins here, with a guide heading above the admin and help
                // rows.
                Spacer(modifier = Modifier.height(43.5.dp))
                Text(
                    text = stringResource(id = 2132018454),
                    modifier = Modifier.padding(horizontal = 18.dp),
                    color = GuideTextColor,
                    fontSize = 14.sp,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
                // The admin row is composed only while the view-model state has driveAdmin set.
                // Because the state is collected, the row appears or disappears as that flag
                // changes.
                if (viewModel.collectAsState().value.driveAdmin) {
                    MoreMenu(
                        MoreMenuItem.Admin,
                        content = {},
                        onClick = { openAdminConsole(context) },
                    )
                }
                MoreMenu(
                    MoreMenuItem.HelpCenter,
                    content = {},
                    onClick = { openHelpPage(context) },
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}

// 진행 중인 전송을 우선해 전송 목록에서 열 탭을 정한다
private fun openTransferList(upload: TransferCountInfo?, download: TransferCountInfo?, context: Context) {
    // The transfer-row click is logged before the tab is chosen.
    LogHolder.logEvent("Tab_more", "normal", "up_download")
    val state = TransferUiStateMapper.toCombinedUiState(upload, download)
    // The order of the cases sets priority: an active state from the mapper, then any non-paused
    // side with items remaining, then any side with a nonzero total, and finally upload as the
    // default. Example, assuming the mapper returns neither UPLOADING nor DOWNLOADING: upload is
    // null and download is paused with total 3 and remain 2. Both non-paused checks fail, the
    // upload total counts as 0, and download total 3 > 0, so the DOWNLOAD tab opens.
    val type = when {
        state == TransferUIState.UPLOADING -> TransferType.UPLOAD
        state == TransferUIState.DOWNLOADING -> TransferType.DOWNLOAD
        upload != null && !upload.isPause && upload.remainCount > 0 -> TransferType.UPLOAD
        download != null && !download.isPause && download.remainCount > 0 -> TransferType.DOWNLOAD
        (upload?.totalCount ?: 0) > 0 -> TransferType.UPLOAD
        (download?.totalCount ?: 0) > 0 -> TransferType.DOWNLOAD
        else -> TransferType.UPLOAD
    }
    // The Boolean is true for the upload tab and false for the download tab.
    context.startActivity(TransferListActivity.createIntent(context, type == TransferType.UPLOAD))
}

/**
 * Starts the admin console outside the app.
 */
private fun openAdminConsole(context: Context) {
    LogHolder.logEvent("Tab_more", "normal", "admin")
    // This is an implicit VIEW intent on the admin base URL, so the system chooses which app opens
    // it.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse(AdminServerBaseUrl().defaultUrl))
    context.startActivity(intent)
}

/**
 * Unlike the admin console, the help page loads inside the app's own WebViewActivity.
 */
private fun openHelpPage(context: Context) {
    LogHolder.logEvent("Tab_more", "normal", "help")
    val helpDocUrl = "https://help.example/da-more-hc"
    context.startActivity(WebViewActivity.createIntent(context, helpDocUrl))
}

/**
 * Launched from the notification button in MoreTopBar.
 */
private fun openNotifications(context: Context) {
    LogHolder.logEvent("Tab_more", "normal", "noti")
    context.startActivity(
        NotificationsActivity.createIntent(context)
    )
}

/**
 * Launched from the settings item in MoreTopBar.
 */
private fun openSettings(context: Context) {
    LogHolder.logEvent("Tab_more", "normal", "setting")
    context.startActivity(
        SettingsActivity.createIntent(context)
    )
}

/**
 * Lays out one 48dp row: a leading icon, a label, the caller's content and a fixed trailing icon.
 * The label has weight 1f, so it is measured after the others and gets only the width that
 * remains. Wide status content therefore shrinks the label rather than the icons.
 */
@Composable
private fun MoreMenu(
    menuItem: MoreMenuItem,
    content: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // The click modifier comes before the padding, so the padded edges of the row also respond to
    // taps.
    Row(
        modifier =
            Modifier
                .height(48.dp)
                .fillMaxWidth()
                .noRippleClickable { onClick() }
                .padding(start = 18.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
                .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(menuItem.iconResId),
            contentDescription = null,
            modifier = Modifier.height(24.dp).width(24.dp),
        )
        Text(
            modifier = Modifier.padding(start = 7.dp).weight(1f),
            text = stringResource(id = menuItem.menuResId),
            style = AppTheme.typography.menu,
        )
        content()
        Icon(
            painter = painterResource(id = 2131231328),
            contentDescription = null,
            modifier = Modifier.height(24.dp).width(24.dp),
        )
    }
}

@Composable
private fun MoreProfileBox(viewModel: MoreScreenViewModel = hiltViewModel()) {
    // Asks for fresh user data each time the lifecycle resumes, with nothing to undo on pause.
    // MoreTopBar makes the same request on resume, possibly on an activity-scoped instance, so a
    // single resume can trigger it twice.
    LifecycleResumeEffect(Unit) {
        viewModel.requestUserData()
        onPauseOrDispose { }
    }
    // The text column takes the remaining width, which pushes the profile image to the end.
    Row(
        modifier = Modifier.padding(start = 18.dp, top = 15.dp, end = 18.dp)
    ) {
        // Name, email and company are stacked with 1dp and 12dp gaps between them.
        Column(modifier = Modifier.weight(1f)) {
            MyName()
            Spacer(Modifier.height(1.dp))
            MyEmail()
            Spacer(Modifier.height(12.dp))
            MyCompany()
        }
        ProfileImage()
    }
}

@Composable
private fun ProfileImage(viewModel: MoreScreenViewModel = hiltViewModel()) {
    // Each profile part collects the view-model state on its own, so each recomposes independently
    // when that state changes.
    val state = viewModel.collectAsState().value
    Box(
        modifier = Modifier
            .padding(horizontal = 15.dp)
            .border(1.dp, Color(0x14000000), CircleShape)
    ) {
        // A null URL becomes an empty model. Because the placeholder and error painters use the
        // same drawable, loading and failure look the same.
        AsyncImage(
            model = state.profileImageUrl ?: "",
            contentDescription = null,
            modifier = Modifier.height(57.dp).width(57.dp).clip(CircleShape),
            placeholder = painterResource(id = 2131231068),
            error = painterResource(id = 2131231068),
        )
    }
}

@Composable
private fun MyName(viewModel: MoreScreenViewModel = hiltViewModel()) {
    val state = viewModel.collectAsState().value
    Text(
        text = run {
            // The name is shown alone when it equals the i18n name; otherwise the two are joined
            // with a space. Null values count as empty. For example, "A" and "A" give "A", while
            // "A" with a null i18n name gives "A " with a trailing space. Two nulls give an empty
            // string.
            val name = state.name ?: ""
            val i18nName = state.i18nName ?: ""
            if (name == i18nName) {
                name
            } else {
                "$name $i18nName"
            }
        },
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = AppTheme.typography.profileName,
    )
}

@Composable
private fun MyEmail(viewModel: MoreScreenViewModel = hiltViewModel()) {
    // The email falls back to an empty string when it is null, and may wrap to two lines before it
    // is cut off.
    val state = viewModel.collectAsState().value
    Text(
        text = state.email ?: "",
        color = SubTextColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = AppTheme.typography.profileEmail,
    )
}

@Composable
private fun MyCompany(viewModel: MoreScreenViewModel = hiltViewModel()) {
    val state = viewModel.collectAsState().value
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = R.drawable.icon_16_building_o),
            contentDescription = null,
            modifier = Modifier.height(20.dp).width(20.dp),
        )
        // The company name stays on one line and, if too long, is cut in the middle rather than at
        // the end.
        MiddleEllipsisText(
            text = state.company ?: "",
            modifier = Modifier.padding(start = 5.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 1,
            style = AppTheme.typography.profileCompany,
        )
    }
}

/**
 * Hosts the more tab's own navigation graph. The NavController and snackbar state are remembered,
 * so they survive recomposition but start fresh whenever this screen leaves composition.
 */
@Composable
fun MoreScreen() {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    // Main is the start route. All other routes use the animated composable variant.
    NavHost(navController, startDestination = NavRoute.Main.route) {
        composable(NavRoute.Main.route) {
            MoreMainScreen(
                onNavigateToProtected = { navController.navigate(NavRoute.Protected.route) },
                onNavigateToShareLink = { navController.navigate(NavRoute.ShareLink.route) },
                onNavigateToTrash = { navController.navigate(NavRoute.Trash.route) },
            )
        }
        // Each content builder is first called with the controller and snackbar state. It returns
        // a function, which is then invoked with the lambda's argument.
        animatedComposable(NavRoute.Protected.route) {
            ListDataTrueContent(
                navController = navController,
                scaffoldState = snackbarHostState,
            )(it)
        }
        animatedComposable(NavRoute.ShareLink.route) {
            ListDataFalseContent(
                navController = navController,
                scaffoldState = snackbarHostState,
            )(it)
        }
        // Trash receives only the controller and does not share the snackbar state.
        animatedComposable(NavRoute.Trash.route) { BackButtonContent(navController = navController)(it) }
        // Building ChangeFolder with "{key}" strings produces a route template. The argument list
        // tells NavHost to parse the first two values as strings and the third as a Boolean.
        animatedComposable(
            NavRoute.ChangeFolder(
                "{$ARGUMENT_FILE_TREE_INFO}",
                "{$ARGUMENT_FILE_NAME}",
                "{$ARGUMENT_IS_PROTECTED_SCREEN}",
            ).route,
            arguments = listOf(
                navArgument(ARGUMENT_FILE_TREE_INFO) { type = NavType.StringType },
                navArgument(ARGUMENT_FILE_NAME) { type = NavType.StringType },
                navArgument(ARGUMENT_IS_PROTECTED_SCREEN) { type = NavType.BoolType },
            )
        ) {
            DriveTypeContent(
                navController = navController,
                scaffoldState = snackbarHostState,
            )(it)
        }
    }
    // Called after NavHost in the same composition. Its navigation runs inside a LaunchedEffect,
    // which starts only after that composition, including the graph setup, has been applied.
    NavigateFromScheme(navController)
}

/**
 * Shows no title. The actions hold a notification button with a badge slot, followed by the
 * settings menu item.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreTopBar(viewModel: MoreScreenViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val state = viewModel.collectAsState().value
    // On every resume this refreshes both the new-notification flag and the user data.
    LifecycleResumeEffect(Unit) {
        viewModel.requestNewNotificationExist()
        viewModel.requestUserData()
        onPauseOrDispose { }
    }
    TopAppBar(title = {}, actions = {
        Row {
            Box(
                modifier = Modifier
                    .noRippleClickable { openNotifications(context) }
                    .size(30.dp)
                    .align(Alignment.CenterVertically)
            ) {
                Image(
                    painter = painterResource(R.drawable.appbar_icon_btn_notice),
                    contentDescription = stringResource(R.string.alert),
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
                )
                // The 16dp top-end slot is always reserved. The badge image inside it is drawn
                // only while newNotification is true.
                Box(modifier = Modifier.size(16.dp).align(Alignment.TopEnd)) {
                    if (state.newNotification) {
                        Image(
                            painter = painterResource(R.drawable.check_off),
                            contentDescription = stringResource(R.string.checked),
                        )
                    }
                }
            }
            // Sets the gap between the notification button and the settings item.
            Spacer(Modifier.width(4.5.dp))
        }
        CommonToolbarMenuItem(
            onClick = { openSettings(context) },
            type = ToolbarMenuType.SETTING,
        )
    })
}

// 스킴으로 들어온 경우 대상 화면으로 이동한 뒤 스킴 정보를 지운다
@Composable
private fun NavigateFromScheme(navController: NavHostController) {
    val context = LocalContext.current
    // Composes nothing and starts no effect when no scheme host is pending.
    val schemeHost = SchemeContextUtils.getSchemeHost(LocalContext.current) ?: return
    // Keyed on Unit, so it runs once for each entry into composition. As the header comment says,
    // the scheme extras are cleared only after the target has been opened.
    LaunchedEffect(Unit) {
        when (schemeHost) {
            SchemeHost.SETTINGS -> {
                context.startActivity(SettingsActivity.createIntent(context))
            }

            SchemeHost.TRANSFER_FILES -> {
                val intent = SchemeContextUtils.getActivityIntent(context)
                // The upload tab opens only when the "tab" extra equals "upload". A missing intent
                // or extra opens the download tab.
                val isUploadTab = intent?.getStringExtra("tab") == "upload"
                context.startActivity(TransferListActivity.createIntent(context, isUploadTab))
            }

            SchemeHost.SHARE_LINKS -> {
                // launchSingleTop stops a second copy of the route from stacking if that route is
                // already on top.
                navController.navigate(NavRoute.ShareLink.route) { launchSingleTop = true }
            }

            SchemeHost.PROTECT_FILES -> {
                navController.navigate(NavRoute.Protected.route) { launchSingleTop = true }
            }

            SchemeHost.TRASH -> {
                navController.navigate(NavRoute.Trash.route) { launchSingleTop = true }
            }

            SchemeHost.OFFLINE_FILES -> {
                // Offline files open as a separate activity rather than a route in this host.
                context.startActivity(Intent(context, OfflineAccessActivity::class.java))
            }

            SchemeHost.NOTIFICATIONS -> {
                val intent = SchemeContextUtils.getActivityIntent(context)
                // The toastMessage extra is read as a string and parsed to an Int. A missing value
                // or a non-numeric one becomes 0.
                val toastType = intent?.getStringExtra("toastMessage")?.toIntOrNull() ?: 0
                context.startActivity(NotificationsActivity.createIntent(context, toastType))
            }

            else -> {}
        }
        // Runs after every branch, including the catch-all for hosts with no handling here.
        SchemeContextUtils.clearSchemeExtras(context)
    }
}

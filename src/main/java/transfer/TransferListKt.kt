/*
 * Builds the transfer list screen: a top bar with close and overflow actions above a two-tab pager
 * of upload and download lists. The pager state made in TransferContent is passed to both the top
 * bar and the pager view, so both read the same current page. getTransferType maps that page to a
 * TransferType for the view model's action logging. The overflow menu either opens a dialog that
 * clears finished transfers through the view model or opens the settings screen, and an intent
 * extra can make the pager start on the second tab.
 */
package transfer

import android.view.Gravity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.common.transfer.TransferType
import app.ui.dropdown.CommonDialogDropdownMenu
import app.ui.dropdown.CommonDropdownMenuItem
import com.rennedex.works.drive.support.ui.dropdown.DropDownMenuType
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.common.CommonScrollableTabRow
import ui.dialog.CommonSimpleDialog
import com.rennedex.works.drive.ui.settings.SettingScreenItem
import com.rennedex.works.drive.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.distinctUntilChanged
import util.getActivity
import scheme.getActivityIntent

@Composable
fun TransferContent(
    viewModel: TransferViewModel = hiltViewModel(),
) {
    // The order of this list fixes page indices: page 0 is Upload and page 1 is Download, which
    // getTransferType and the scrollToPage(1) call in InitView rely on.
    val tabScreens = listOf(TransferTabScreen.Upload, TransferTabScreen.Download)

    // The page count comes from the tab list, so it is 2 here.
    val pagerState = rememberPagerState { tabScreens.size }

    // The first page emission only marks the tabs as ready; later ones are tab changes.
    var isTabInitialized by remember { mutableStateOf(false) }

    // snapshotFlow emits the current page once when collection starts and again on each change,
    // and distinctUntilChanged drops repeated values of the same page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect {
                if (isTabInitialized) {
                    // For example, swiping from page 0 to page 1 emits 1, which maps to DOWNLOAD,
                    // so the else branch logs "tab_download" with the UPLOAD type. In each branch
                    // the type passed is the other tab's.
                    when (getTransferType(tabScreens, pagerState)) {
                        TransferType.UPLOAD -> viewModel.logAction(TransferType.DOWNLOAD, "tab_upload")

                        else -> viewModel.logAction(TransferType.UPLOAD, "tab_download")
                    }
                } else {
                    // Without this flag, simply opening the screen would be logged as a tab
                    // change.
                    isTabInitialized = true
                }
            }
    }

    Scaffold(
        topBar = {
            TransferTopBar(tabScreens, pagerState)
        },
    ) {
        Surface(
            modifier = Modifier
                .padding(it),
        ) {
            InitView(tabScreens, pagerState)
        }
    }
}

/**
 * The opt-in is needed because TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TransferTopBar(
    tabScreens: List<TransferTabScreen>,
    pageState: PagerState,
    viewModel: TransferViewModel = hiltViewModel(),
) {
    // Menu and dialog visibility are kept apart because the menu closes itself right after a
    // choice, while the dialog must stay open.
    var isShowOverflowMenu by remember { mutableStateOf(false) }
    var showDeleteAllDialog by remember { mutableStateOf(false) }
    // getActivity may give null, and the close button then does nothing.
    val activity = LocalContext.current.getActivity()

    TopAppBar(
        title = {
            Text(
                text = stringResource(com.rennedex.works.drive.R.string.title_transfer_list),
            )
        },
        navigationIcon = {
            CommonToolbarNavigation(
                onClick = {
                    activity?.finish()
                },
                type = ToolbarMenuType.CLOSE,
            )
        },
        actions = {
            CommonToolbarMenuItem(
                onClick = {
                    viewModel.logAction(getTransferType(tabScreens, pageState), "more")
                    isShowOverflowMenu = true
                },
                type = ToolbarMenuType.MORE,
            )
        },
    )

    if (isShowOverflowMenu) {
        TransferMoreDropDownMenu(
            onDismissRequest = { isShowOverflowMenu = false },
            onClickMenu = {
                val transferType = getTransferType(tabScreens, pageState)
                when (it) {
                    DropDownMenuType.DELETE_ALL_RECORD -> {
                        showDeleteAllDialog = true
                        // Only the flag is set here; the dialog is composed below once the menu
                        // has dismissed itself.
                        viewModel.logAction(transferType, "delete_fail")
                    }
                    DropDownMenuType.SETTING_TRANSFER -> {
                        // Only logs; the settings screen itself is started inside
                        // TransferMoreDropDownMenu.
                        viewModel.logAction(transferType, "setting")
                    }
                    else -> Unit
                }
            },
        )
    }

    if (showDeleteAllDialog) {
        TransferClearConfirmDialog(
            onDismissRequest = {
                showDeleteAllDialog = false
            },
        )
    }
}

@Composable
private fun InitView(
    tabScreens: List<TransferTabScreen>,
    pageState: PagerState,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        val intent = LocalContext.current.getActivityIntent()
        // With no intent, the pager keeps its default first page.
        if (intent != null) {
            // A missing extra defaults to true, so only an explicit false moves the pager.
            val isInitTab = intent.getBooleanExtra("extra_init_tab", true)
            if (!isInitTab) {
                // Open on the second tab instead of the first one.
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this runs once while the branch stays in composition, so
                    // recompositions don't keep jumping back to page 1.
                    pageState.scrollToPage(1)
                }
            }
        }

        // The tab row and the pager share one state, so tapping a tab and swiping stay in step.
        CommonScrollableTabRow(
            tabs = tabScreens.map { it.title },
            pagerState = pageState,
        )

        HorizontalPager(
            state = pageState,
        ) { page ->
            tabScreens[page].content()
        }
    }
}

@Composable
fun TransferMoreDropDownMenu(
    onDismissRequest: () -> Unit,
    onClickMenu: (DropDownMenuType) -> Unit,
) {
    val context = LocalContext.current

    // The menu is anchored at the top end, where the overflow action sits.
    CommonDialogDropdownMenu(
        modifier = Modifier,
        gravity = Gravity.TOP or Gravity.END,
        onDismissRequest = onDismissRequest,
    ) {
        // Each item reports its type before dismissing, and the caller decides what follows.
        CommonDropdownMenuItem(
            onClick = {
                onClickMenu(DropDownMenuType.DELETE_ALL_RECORD)
                onDismissRequest()
            },
            modifier = Modifier
                .defaultMinSize(minHeight = 40.dp),
            type = DropDownMenuType.DELETE_ALL_RECORD,
        )
        // The settings screen is opened on its DataUsage section after the caller is told and the
        // menu is dismissed.
        CommonDropdownMenuItem(
            onClick = {
                onClickMenu(DropDownMenuType.SETTING_TRANSFER)
                onDismissRequest()
                context.startActivity(
                    SettingsActivity.createIntentWithScreen(
                        context,
                        SettingScreenItem.DataUsage,
                    ),
                )
            },
            modifier = Modifier
                .defaultMinSize(minHeight = 40.dp),
            type = DropDownMenuType.SETTING_TRANSFER,
        )
    }
}

@Composable
fun TransferClearConfirmDialog(
    onDismissRequest: () -> Unit,
    viewModel: TransferViewModel = hiltViewModel(),
) {
    // Strings are passed as raw resource ids. The positive button closes the dialog before
    // clearing done transfers, while the negative button and outside dismissal only close it.
    CommonSimpleDialog(
        title = stringResource(2132017631),
        negativeRes = 2132017256,
        positiveRes = 2132017599,
        onDismissRequest = onDismissRequest,
        onNegative = {
            onDismissRequest()
        },
        onClickPositive = {
            onDismissRequest()
            viewModel.clearDoneState()
        },
    )
}

/**
 * Any page that is not Upload counts as DOWNLOAD, and currentPage must be a valid index into
 * tabScreens.
 */
private fun getTransferType(
    tabScreens: List<TransferTabScreen>,
    pageState: PagerState,
): TransferType =
    if (tabScreens[pageState.currentPage] == TransferTabScreen.Upload) {
        TransferType.UPLOAD
    } else {
        TransferType.DOWNLOAD
    }

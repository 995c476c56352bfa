/*
 * Builds the Favorites tab in Jetpack Compose: a collapsing toolbar with search, a horizontal
 * strip of recent files, and a quick-access list of pinned items followed by recommended items,
 * with shimmer placeholders while a refresh runs. FavoriteMainScreen reads the view model's Orbit
 * state and three item flows, and turns taps into FavoriteEvent actions or FavoriteNavigation side
 * effects. handleSideEffect carries out those effects by starting activities, calling the host's
 * navigation callback or logging. Files open in the viewer through a launcher for a result, so the
 * viewer can ask for a refresh. Three flags and one shared selected item decide which variant of
 * the more sheet is shown.
 */
package ui.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.MoreBottomSheetViewModel
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import com.rennedex.works.drive.ui.search.SearchActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import emptypage.EmptyPage
import app.drive.filelist.SupportingContent as FileInfoText
import app.drive.filelist.FileListItem
import com.rennedex.works.drive.data.model.Status
import app.drive.filelist.ShimmerListItem as FileListItemSkeleton
import filelist.FileListSkeleton
import app.drive.filelist.MoreSelectableTrailingContent
import app.inject.LogHolder
import app.drive.list.ListData
import app.bottomtab.MoreBottomSheet
import app.compose.CollectionStatus as MoreSheetOption
import app.compose.MoreSideEffect as handleSideSheetShow
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import app.drive.list2.shimmerBrush
import ui.dialog.CommonSnackBar
import theme.AppTheme
import theme.MoreIconColor
import theme.TitleTextColor
import toolbar.TopBarHeight as ToolbarHeight
import toolbar.CommonToolbarMenuItem
import upload.showNewUploadFloatingButton

/**
 * Root of the tab; refreshKey lets the host force a full reload, and the two callbacks hand folder
 * and "see all recent" navigation back to the host's navigation graph instead of starting
 * activities here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteMainScreen(
    viewModel: FavoriteViewModel = hiltViewModel(),
    refreshKey: Boolean,
    onNavigateToAllRecentFiles: () -> Unit,
    onNavigateToSubFolder: (ListData) -> Unit,
) {
    val context = LocalContext.current
    // Orbit state holding the refreshing flag and the per-section network error flags that pick
    // between content, error and empty pages below.
    val uiState by viewModel.collectAsState()
    // Each flow starts from an empty list, so until its first emission the sections render their
    // empty state (or the skeleton while isRefreshing is true).
    val pinList by viewModel.pinnedFolders.collectAsState(emptyList())
    val recommendedList by viewModel.recommendedFolders.collectAsState(emptyList())
    val recentList by viewModel.recentItems.collectAsState(emptyList())
    val snackbarHostState = remember { SnackbarHostState() }

    // Each flag opens one sheet variant: easyMoreShow for pinned items, moreBottomSheetShow for
    // recent files and moreMenuShow for recommended items; all three read the item stored in
    // easyMoreSheet.
    var easyMoreShow by remember { mutableStateOf(false) }
    var moreBottomSheetShow by remember { mutableStateOf(false) }
    var moreMenuShow by remember { mutableStateOf(false) }
    // The last item whose more button was tapped; every more handler sets this before raising its
    // flag, so the sheet always sees the tapped item.
    var easyMoreSheet by remember { mutableStateOf<FavoriteListData?>(null) }
    // The sheets share the activity's view model, whose dialogs the side-sheet handler below shows
    val sheetViewModel: MoreBottomSheetViewModel = viewModel(viewModelStoreOwner = context as ComponentActivity)

    // Result of the viewer started for StartViewer; only RESULT_OK with a "needRefresh" extra of
    // true reloads everything, while a cancel or a missing extra leaves the lists as they are.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                if (it.data?.getBooleanExtra(
                        "needRefresh",
                        false
                    ) == true
                ) {
                    viewModel.onAction(FavoriteEvent.RefreshAll)
                }
            }
        }
    // Every side effect the view model emits, including the log events sent from this screen, is
    // routed through handleSideEffect with this composition's context and launcher.
    viewModel.collectSideEffect { navigation ->
        handleSideEffect(
            context, navigation, launcher, onNavigateToAllRecentFiles
        )
    }

    // Height of the toolbar's title row only; the bar's own expanded height comes from
    // ToolbarHeight.
    val topHeight = 52.dp
    // enterAlways collapses the bar as content scrolls down and brings it back on any upward
    // scroll, not only at the top of the list.
    val topAppBarScrollBehavior =
        TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    // Starts true so the upload button is visible before the user scrolls.
    var lastScrollValue: Boolean by remember { mutableStateOf(true) }
    // Shows the upload button while scrolling up and hides it while scrolling down
    val nestedScrollConnection = object : NestedScrollConnection {

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // available.y is zero or positive when the content moves back toward its top; the
            // state is written only when the direction flips, which avoids a recomposition on
            // every scroll frame.
            if (lastScrollValue != (available.y >= 0)) {
                lastScrollValue = available.y >= 0
            }
            // Returns the default, which consumes nothing, so the app bar and the list still
            // receive the full scroll delta.
            return super.onPreScroll(available, source)
        }
    }
    // Minimum height of the recent-files block and the fixed height of its skeleton row, keeping
    // the layout steady between loading, empty and loaded states.
    val gridHeight = 136.dp

    // Both connections are attached to the same scroll chain, so one gesture drives the toolbar
    // collapse and the upload button visibility together.
    Scaffold(
        modifier = Modifier
            .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection)
            .nestedScroll(nestedScrollConnection),
        topBar = {
            FavoriteTopAppBar(height = topHeight,
                scrollBehavior = topAppBarScrollBehavior,
                onNavigateToSearch = {
                    viewModel.emitSideEffect(FavoriteNavigation.SendNLog("normal", "search"))
                    viewModel.emitSideEffect(FavoriteNavigation.NavigateToSearch)
                })
        },
        snackbarHost = { CommonSnackBar(hostState = snackbarHostState) },
        floatingActionButton = {
            showNewUploadFloatingButton(
                isShow = lastScrollValue, topUploadFolder = "", fileListListener = {
                    viewModel.onAction(FavoriteEvent.RefreshAll)
                }, onUploadFinish = {
                    viewModel.emitSideEffect(FavoriteNavigation.SendNLog("button", "upload"))
                }
            )
        }) { innerPadding ->
        LaunchedEffect(Unit, refreshKey) {
            // Runs on first composition and again each time refreshKey changes value, in either
            // direction, so the host can trigger a reload by toggling it.
            viewModel.onAction(FavoriteEvent.RefreshAll)
        }
        // Pulling down triggers the same RefreshAll; the indicator follows uiState.isRefreshing,
        // not the gesture.
        PullToRefreshBox(
            isRefreshing = uiState.isRefreshing,
            onRefresh = { viewModel.onAction(FavoriteEvent.RefreshAll) },
            modifier = Modifier.padding(innerPadding)
        ) {

            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // While refreshing, the whole list becomes one skeleton item, so the real sections
                // and their click handlers are not composed.
                if (uiState.isRefreshing) {
                    item {
                        FavoriteSkeletonUi(
                            modifier = Modifier.fillMaxWidth(),
                            gridHeight = gridHeight
                        )
                    }
                } else {
                    item {
                        // A single lazy item holding a horizontal row of recent files; its more
                        // button opens the sheet whose pin state is read from the item.
                        FavoriteRecentTitleAndFiles(
                            networkError = uiState.recentNetworkError,
                            list = recentList,
                            gridHeight = gridHeight,
                            onClickTitleMore = {
                                viewModel.emitSideEffect(FavoriteNavigation.NavigateToRecentDetailScreen)
                            },
                            onClickItem = {
                                val file = it.listData
                                if (file.isFolder()) {
                                    // Folders stay inside the host's navigation; any other file
                                    // goes through StartViewer, which opens the viewer for a
                                    // result so a refresh can follow.
                                    onNavigateToSubFolder(file)
                                } else viewModel.emitSideEffect(FavoriteNavigation.StartViewer(file.id))
                            },
                            onClickItemMore = {
                                easyMoreSheet = it
                                moreBottomSheetShow = true
                            }
                        )
                    }

                    // Called as a LazyListScope extension so the quick-access title and rows
                    // become items of this same LazyColumn, instead of a vertical list nested
                    // inside it.
                    favoriteQuickAccessTitleAndFiles(
                        networkError = uiState.pinnedNetworkError,
                        list = pinList,
                        recommend = recommendedList,
                        onOpenGuide = { viewModel.onAction(FavoriteEvent.RefreshAll) },
                        onRefresh = { viewModel.onAction(FavoriteEvent.RefreshAll) },
                        onClickItem = { item ->
                            val file = item.listData
                            if (file.isFolder()) {
                                onNavigateToSubFolder(file)
                            } else viewModel.emitSideEffect(FavoriteNavigation.StartViewer(file.id))
                        },
                        onClickMorePinned = { item ->
                            easyMoreSheet = item
                            easyMoreShow = true
                        },
                        onClickMoreRecommended = { item ->
                            easyMoreSheet = item
                            moreMenuShow = true
                        },
                    )
                }
            }

        }
    }

    // Sheet for pinned items, so isPinned is fixed to true; if no item is stored, the flag is
    // reset so the sheet cannot stay requested with nothing to show.
    if (easyMoreShow) {
        easyMoreSheet?.let { item ->
            MoreBottomSheet(
                files = listOf(item.listData),
                screen = "Tab_favorites",
                viewModel = sheetViewModel,
                collectionStatus = MoreSheetOption(isPinned = true),
                onDismissRequest = { easyMoreShow = false },
            )
        } ?: run { easyMoreShow = false }
    }
    // Sheet for recent files, which may or may not be pinned, so the pin state comes from the item
    // itself.
    if (moreBottomSheetShow) {
        easyMoreSheet?.let { item ->
            MoreBottomSheet(
                files = listOf(item.listData),
                screen = "Tab_favorites",
                viewModel = sheetViewModel,
                collectionStatus = MoreSheetOption(isPinned = item.pinned),
                onDismissRequest = { moreBottomSheetShow = false },
            )
        } ?: run { moreBottomSheetShow = false }
    }
    // Sheet for recommended items, marked as recommended rather than pinned.
    if (moreMenuShow) {
        easyMoreSheet?.let { item ->
            MoreBottomSheet(
                files = listOf(item.listData),
                screen = "Tab_favorites",
                viewModel = sheetViewModel,
                collectionStatus = MoreSheetOption(isRecommended = true),
                onDismissRequest = { moreMenuShow = false },
            )
        } ?: run { moreMenuShow = false }
    }

    // The side-sheet handler is composed once any item has been selected; it receives the snackbar
    // host for its messages and a callback that reloads all sections after an action.
    if (easyMoreSheet != null) {
        handleSideSheetShow(
            snackbarHostState,
            "Tab_favorites",
            refreshList = {
                viewModel.onAction(FavoriteEvent.RefreshAll)
            },
        )
    }
}

/**
 * Turns one view-model side effect into platform work; only StartViewer uses the launcher, so only
 * the viewer can report back a refresh request.
 */
private fun handleSideEffect(
    context: Context,
    sideEffect: FavoriteNavigation,
    activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onNavigateToAllRecentFiles: () -> Unit,
) {
    when (sideEffect) {
        is FavoriteNavigation.NavigateToSearch -> {
            // Search is started as a plain activity with no result, so returning from it does not
            // refresh this tab.
            context.startActivity(
                SearchActivity.createIntent(context)
            )
        }

        is FavoriteNavigation.NavigateToRecentDetailScreen -> {
            // Delegated to the host, which owns the navigation to the full recent-files screen.
            onNavigateToAllRecentFiles()
        }

        is FavoriteNavigation.StartViewer -> {
            // The viewer is opened with ListType.RECENT and the parent id "favorite" for the
            // selected file id.
            val intent = ViewerActivity.createIntentForParent(
                context = context,
                listType = ListType.RECENT,
                parentId = "favorite",
                fileId = sideEffect.fileId
            )

            // Launching through the launcher, not startActivity, is what delivers the viewer's
            // result to the callback in FavoriteMainScreen.
            activityResultLauncher.launch(intent)
        }

        is FavoriteNavigation.SendNLog -> {
            // Every event from this screen is logged under the "Tab_favorites" screen name, with
            // the category and action carried by the effect, for example "normal" and "search".
            LogHolder.logEvent(
                "Tab_favorites",
                sideEffect.category,
                sideEffect.action
            )
        }
    }
}

/**
 * Top bar showing the app logo and tab title, with a single search action; it collapses according
 * to the scroll behavior passed in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteTopAppBar(
    height: Dp,
    scrollBehavior: TopAppBarScrollBehavior,
    onNavigateToSearch: () -> Unit
) {
    // The title row is given the caller's height and centres the logo and label vertically within
    // it.
    TopAppBar(title = {
        Row(
            modifier = Modifier.height(height),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.padding(start = 3.dp))
            // Tint Unspecified draws the logo in its own colors instead of the default content
            // color.
            Icon(
                painter = painterResource(id = R.drawable.toolbar_title_logo),
                contentDescription = "",
                tint = Color.Unspecified
            )
            // Spacer padding rather than width; within the Row this still adds horizontal space
            // after the logo.
            Spacer(modifier = Modifier.padding(start = 7.dp))
            Text(
                text = stringResource(id = R.string.tab_favorite_label),
                style = AppTheme.typography.toolbarTitle
            )
        }
    }, actions = {

        CommonToolbarMenuItem(
            onClick = onNavigateToSearch, type = ToolbarMenuType.SEARCH
        )
        Spacer(modifier = Modifier.width(6.5f.dp))
    },
        expandedHeight = ToolbarHeight,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background,
            scrolledContainerColor = MaterialTheme.colorScheme.background
        ),
        scrollBehavior = scrollBehavior
    )
}


/**
 * Adds the quick-access section straight into the caller's lazy list: a title item, then one of
 * three states chosen in order, where a network error takes priority over emptiness and the
 * content state shows pinned rows before recommended rows.
 */
fun LazyListScope.favoriteQuickAccessTitleAndFiles(
    networkError: Boolean,
    list: List<FavoriteListData>?,
    recommend: List<FavoriteListData>?,
    onOpenGuide: () -> Unit,
    onRefresh: () -> Unit,
    onClickItem: (FavoriteListData) -> Unit,
    onClickMorePinned: (FavoriteListData) -> Unit,
    onClickMoreRecommended: (FavoriteListData) -> Unit,
) {
    // The section title is emitted in every state, including error and empty.
    item {
        Text(
            text = stringResource(id = R.string.favorite_quick_access),
            style = AppTheme.typography.sectionTitle
        )
    }

    when {
        // Checked first, so an error page shows even when cached pinned or recommended lists are
        // present; its retry button calls onRefresh.
        networkError -> {
            item {
                EmptyPage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 44.dp),
                    type = EmptyPageType.ERROR_NETWORK,
                ) {
                    TextButton(onClick = onRefresh) {
                        Text(text = stringResource(id = R.string.retry))
                    }
                }
            }
        }

        // Empty only when both lists are null or empty; for example, no pinned items but two
        // recommended ones falls through to the else branch and shows two recommended rows.
        list.isNullOrEmpty() && recommend.isNullOrEmpty() -> {
            item {
                EmptyPage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 44.dp),
                    type = EmptyPageType.EMPTY_FAVORITE_QUICK_ACCESS_LIST,
                ) {
                    // The guide button calls onOpenGuide, which the screen currently wires to
                    // RefreshAll.
                    TextButton(onClick = onOpenGuide) {
                        Text(text = stringResource(id = R.string.favorite_guide))
                    }
                }
            }
        }

        else -> {
            // A null list adds no items, leaving only the other group shown.
            list?.let {
                items(it) { item ->
                    FavoriteQuickAccessItem(
                        item = item.listData,
                        onItemClick = {
                            onClickItem(item)
                        },
                        onItemMoreClick = {
                            onClickMorePinned(item)
                        }
                    )
                }
            }

            // Recommended rows share the item click with pinned rows but use their own more
            // callback, and add a "recommended" label after the file info.
            recommend?.let {
                items(it) { item ->
                    FavoriteQuickAccessItem(
                        item = item.listData,
                        onItemClick = {
                            onClickItem(item)
                        },
                        onItemMoreClick = {
                            onClickMoreRecommended(item)
                        },
                        extraInfo = { RecommendedContent() }
                    )
                }
            }
        }
    }
}

/**
 * One file row of the quick-access list; a null item renders a shimmer row, otherwise a
 * FileListItem whose more button is disabled for locked files.
 */
@Composable
fun FavoriteQuickAccessItem(
    item: ListData?,
    onItemClick: (ListData) -> Unit,
    onItemMoreClick: (ListData) -> Unit,
    extraInfo: @Composable () -> Unit = {}
) {
    if (item == null) {
        FileListItemSkeleton()
    } else {
        // A thumbnail URL is built from the download URL only when the item has a link; otherwise
        // null is passed as the supporting text.
        val thumbnailUrl = if (item.hasLink) {
            ThumbnailUtils.getThumbnailUrl(
                item.downloadUrl
            )
        } else null

        // A null statuses list counts as not locked.
        val isLocked = item.statuses?.contains(Status.LOCKED) == true
        FileListItem(
            id = item.id,
            headlineText = item.fileName,
            supportingText = thumbnailUrl,
            fileIcon = item.getIdentityHash(),
            isShared = item.isMyDriveShared,
            isLocked = isLocked,
            supportingContent = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // File info ordered by modified time, followed by any extra content such as
                    // the recommended label.
                    FileInfoText(item.getInfoByOrder(OrderByType.MODIFIED_TIME))
                    extraInfo()
                }
            },
            trailingContent = {
                MoreSelectableTrailingContent(isSelectable = false, isSelected = false, enabled = !isLocked) {
                    onItemMoreClick(item)
                }
            },
            isSelected = false,
            onItemClick = {
                onItemClick(item)
            }
        )
    }
}

/**
 * Recent-files block: a title row with a "more" icon, then an error page, an empty page or a
 * horizontal row of file cards, in that order of priority.
 */
@Composable
fun FavoriteRecentTitleAndFiles(
    networkError: Boolean,
    list: List<FavoriteListData>?,
    gridHeight: Dp,
    onClickTitleMore: () -> Unit,
    onClickItem: (FavoriteListData) -> Unit,
    onClickItemMore: (FavoriteListData) -> Unit,
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.background)
    ) {
        // Spacer padding is used for vertical gaps here; inside the Column it adds space above the
        // title row.
        Spacer(modifier = Modifier.padding(top = 12.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.dimens.screenPaddingStart,
                    end = AppTheme.dimens.screenPaddingEnd
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.favorite_recently_title),
                modifier = Modifier.weight(1f),
                color = TitleTextColor,
                style = AppTheme.typography.sectionTitle
            )
            // The "see all" icon appears only when there is at least one recent file, so the
            // detail screen cannot be opened from an empty section.
            if (!list.isNullOrEmpty()) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_title_more),
                    contentDescription = "",
                    modifier = Modifier.clickable { onClickTitleMore() },
                    tint = MoreIconColor
                )
            }
        }
        Spacer(modifier = Modifier.padding(top = 10.dp))
        // The minimum height keeps error and empty pages at least gridHeight tall, matching the
        // height of the loaded card row and of the skeleton.
        Column(
            modifier = Modifier.defaultMinSize(minHeight = gridHeight)
        ) {
            when {
                // A recent-files network error wins over an empty or loaded list.
                networkError -> {
                    EmptyPage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        type = EmptyPageType.ERROR_FAVORITE_NETWORK,
                    )
                }

                list.isNullOrEmpty() -> {
                    EmptyPage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        type = EmptyPageType.EMPTY_FAVORITE_RECENT_LIST
                    )
                }

                else -> {
                    // Horizontal list of cards spaced 9dp apart; long press does nothing and the
                    // more button reports the FavoriteListData, not only its ListData.
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = AppTheme.dimens.listHorizontalPadding),
                        horizontalArrangement = Arrangement.spacedBy(9.dp)
                    ) {
                        items(list) { item ->
                            RecentFileItem(
                                item = item.listData,
                                onItemClick = {
                                    onClickItem(item)
                                },
                                onLongClick = {},
                                onClickMoreMenu = {
                                    onClickItemMore(item)
                                }
                            )
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.padding(bottom = 15.dp))
    }
}

/**
 * Loading placeholder drawn in place of both sections: a title bar and three shimmer cards for
 * recent files, then a second title bar and a generic file-list skeleton for quick access.
 */
@Composable
fun FavoriteSkeletonUi(modifier: Modifier, gridHeight: Dp) {
    Column(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.background)
        ) {
            Spacer(modifier = Modifier.padding(top = 12.dp))
            // A 24dp bar holding an 80 by 14 dp rounded shimmer block that stands in for the
            // section title.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .padding(start = AppTheme.dimens.screenPaddingStart)
            ) {
                Text(
                    text = "",
                    modifier = Modifier
                        .size(width = 80.dp, height = 14.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(shimmerBrush())
                        .align(Alignment.CenterStart)
                )
            }
            // Fixed at gridHeight, the same minimum height as the loaded recent-files body, so the
            // layout does not jump when data arrives.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(gridHeight)
                    .padding(start = AppTheme.dimens.screenPaddingStart),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Indices 0, 1 and 2 all fall in the first alpha band of
                // FavoriteRecentShimmerGridItem, so all three cards are drawn fully opaque.
                items(3) {
                    FavoriteRecentShimmerGridItem(index = it)
                }
            }
            Spacer(modifier = Modifier.padding(bottom = 25.dp))
        }
        // Taller 44dp bar used as the quick-access title placeholder, centring the same shimmer
        // block vertically.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(start = AppTheme.dimens.screenPaddingStart)
        ) {
            Text(
                text = "",
                modifier = Modifier
                    .size(width = 80.dp, height = 14.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(shimmerBrush())
                    .align(Alignment.CenterStart)
            )
        }
        FileListSkeleton()
    }
}

/**
 * Label appended to recommended rows: a bullet separator followed by the localized "recommended"
 * word, both in the caption style.
 */
@Composable
fun RecommendedContent() {
    val title = stringResource(id = R.string.favorite_recommended_word)
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.padding(end = 5.dp))
        Text(
            text = " • ",
            color = TitleTextColor,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption
        )
        Spacer(modifier = Modifier.padding(end = 3.dp))
        Text(
            text = title,
            color = TitleTextColor,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption
        )
    }
}

/**
 * One shimmer card of the recent-files skeleton; index controls how faded it is, so later cards
 * fade out.
 */
@Composable
fun FavoriteRecentShimmerGridItem(index: Int) {
    // Remembered without a key, so the alpha is fixed for the lifetime of this item; indices 0 to
    // 2 give 1, 3 to 5 give 0.6 and anything higher gives 0.2.
    val alpha = remember {
        when (index) {
            in 0..2 -> 1f
            in 3..5 -> .6f
            else -> .2f
        }
    }
    Column(
        modifier = Modifier.alpha(alpha)
    ) {
        // Placeholder for the card's thumbnail, 136 by 86 dp with rounded corners.
        Box(
            modifier = Modifier
                .size(width = 136.dp, height = 86.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(shimmerBrush())
        )
        Spacer(modifier = Modifier.height(height = 9.dp))
        // Placeholder for the file name line under the thumbnail, drawn as a rounded shimmer
        // block.
        Text(
            text = "",
            modifier = Modifier
                .size(width = 118.dp, height = 14.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(shimmerBrush())
        )
    }
}

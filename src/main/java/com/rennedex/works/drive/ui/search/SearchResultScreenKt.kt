/*
 * Renders the search results screen as a pager with up to two tabs, one for name matches and one
 * for content matches, each backed by its own paging stream from SearchViewModel.
 * SearchResultScreen owns the shared state: the pager, the tab-row height in pixels, and the
 * tooltip anchor. It passes each page's LazyPagingItems to SearchResult, which picks a spinner, an
 * empty page or the list from the paging load states. Nested scrolling shrinks or restores the tab
 * row. The current page's load state is reported back to the view model as a has-result flag.
 */
package com.rennedex.works.drive.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import emptypage.EmptyPage
import emptypage.EmptyPageButton
import app.drive.filelist.ShimmerListItem
import app.drive.filelist.skeletonItem
import app.drive.list.ListData
import search.SearchResultFileItem
import app.drive.list.SearchListData
import search.SearchRichTooltip
import search.SearchState
import search.isOtherFileType
import app.orderfilter.OrderBy
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.common.CommonScrollableTabRow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import theme.LinkTextColor
import util.pointerFocusClear
import app.util.pxToDp

/**
 * Hakutulosten lista, jota voi päivittää vetämällä alas.
 *
 * @param keyword hakusana
 * @param files hakutulokset
 * @param onItemClick listan elementin klikkauksen callback
 * @param onItemMoreClick listan elementin lisävalikon callback
 * @param emptyPage näytetään, kun tuloksia ei ole
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchResult(
    keyword: String,
    files: LazyPagingItems<SearchListData>,
    onItemClick: (ListData) -> Unit,
    onItemMoreClick: (ListData) -> Unit,
    emptyPage: @Composable () -> Unit,
) {
    // Only the refresh load drives the pull indicator, so loading the next page at the end of the
    // list does not show it.
    val isRefreshing by remember {
        derivedStateOf { files.loadState.refresh == LoadState.Loading }
    }

    // Pulling down calls files.refresh(), which reloads the paging stream from its start.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = { files.refresh() },
        modifier = Modifier.fillMaxSize(),
    ) {
        // While a refresh is loading, the whole list is replaced by a centered spinner, so rows
        // that were already loaded are hidden until it finishes.
        if (files.loadState.refresh == LoadState.Loading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else if (files.loadState.refresh != LoadState.Loading &&
            files.loadState.append != LoadState.Loading &&
            files.itemCount == 0
        ) {
            // Shown only when no load is running and zero items exist, for example a finished
            // search that matched nothing.
            emptyPage()
        } else {
            LazyColumn {
                item {
                    // An 8dp top gap added as the first lazy item.
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // Every row uses contentType 1, so all result rows share one type and compositions
                // can be reused between them.
                items(
                    count = files.itemCount,
                    contentType = { 1 },
                ) { index ->
                    val file = files[index]
                    // A null item is a paging placeholder that has not loaded yet, so a shimmer
                    // row stands in for it. Reading files[index] also lets Paging load further
                    // pages as the user nears the end.
                    if (file == null) {
                        ShimmerListItem()
                    } else {
                        // The second and third arguments both forward to onItemClick, so those two
                        // click targets open the item the same way.
                        SearchResultFileItem(
                            file,
                            keyword,
                            { onItemClick(file.listData) },
                            { onItemClick(file.listData) },
                            { onItemMoreClick(file.listData) },
                        )
                    }
                }
                // latausilmaisin listan loppuun, kun sivuja ladataan
                if (files.loadState.refresh == LoadState.Loading || files.loadState.append == LoadState.Loading) {
                    // Adds a skeleton row at the bottom while the next page is being appended.
                    skeletonItem()
                }
            }
        }
    }
}

/**
 * Näyttää hakutulosten välilehdet ja niiden sisällön.
 *
 * @param state hakutila
 * @param isFilterApplied kun tosi, näytetään vain nimihaun välilehti eikä vihjettä
 * @param onPageChanged valitun sivun vaihtumisen callback
 * @param onItemClick listan elementin klikkauksen callback
 * @param onItemMoreClick listan elementin lisävalikon callback
 * @param onClickEvent klikkaustapahtuman nimen callback
 */
@Composable
fun SearchResultScreen(
    state: SearchState,
    isFilterApplied: Boolean = false,
    viewModel: SearchViewModel = hiltViewModel(),
    onPageChanged: (Int) -> Unit = {},
    onItemClick: (ListData) -> Unit = {},
    onItemMoreClick: (ListData) -> Unit = {},
    onClickEvent: (String) -> Unit = {},
) {
    // Used to drop focus, and so the keyboard, on scroll, on tap and before item callbacks.
    val focusManager = LocalFocusManager.current

    // Both streams are collected here, above the pager, so each tab keeps its loaded items when
    // the user swipes between pages.
    val nameFiles = viewModel.nameListPagingData.collectAsLazyPagingItems()
    val contentFiles = viewModel.contentListPagingData.collectAsLazyPagingItems()
    // With a filter applied, the page count is 1, so only the first (name) page and its tab exist.
    val pagerState = rememberPagerState(
        pageCount = { if (isFilterApplied) 1 else SearchResult.entries.size },
    )
    val coroutineScope = rememberCoroutineScope()

    // Both flags start as false until their flows emit, so the tooltip stays hidden on the first
    // frame.
    val showTooltip by viewModel.getShowOncePreferences().collectAsState(false)
    val isFirstTooltip by viewModel.getUserData().collectAsState(false)

    val tabHeight = 50.dp
    // Converts the full tab height to pixels. For example, 50dp at density 2 gives 100px.
    val maxTabOffset = with(LocalDensity.current) { tabHeight.toPx() }
    // The visible tab-row height in pixels, kept between 0 and maxTabOffset.
    var tabOffset by remember { mutableFloatStateOf(maxTabOffset) }

    // vieritys piilottaa tai näyttää välilehtirivin
    val nestedScrollConnection = remember {
        // Adds the vertical scroll delta to tabOffset before the child scrolls. Scrolling content
        // up gives a negative y, which shrinks the row: 100 plus -30 gives 70. Returning
        // Offset.Zero consumes nothing, so the list still scrolls by the full amount.
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                focusManager.clearFocus()
                // This can overshoot the range. It is clamped during composition below.
                tabOffset += available.y
                return Offset.Zero
            }
        }
    }

    Scaffold(
        modifier = Modifier
            .nestedScroll(nestedScrollConnection)
            .pointerFocusClear {
                focusManager.clearFocus()
            },
    ) { it ->
        Box(modifier = Modifier.padding(it)) {
            // Clamps tabOffset back into its range on each composition. For example, 140 becomes
            // 100, and -20 becomes 0.
            tabOffset = if (tabOffset >= maxTabOffset) maxTabOffset else if (tabOffset <= 0f) 0f else tabOffset

            Column(modifier = Modifier.fillMaxSize()) {
                // Collects page changes. Each new page fully reveals the tab row again and is
                // reported through onPageChanged. distinctUntilChanged keeps repeated values from
                // firing twice, and the starting page is emitted once when collection begins.
                LaunchedEffect(pagerState, maxTabOffset, onPageChanged) {
                    snapshotFlow { pagerState.currentPage }
                        .distinctUntilChanged()
                        .collect { page ->
                            tabOffset = maxTabOffset
                            onPageChanged(page)
                        }
                }

                // Any change to the keyword, file type, modified date or search location restores
                // the full tab row.
                LaunchedEffect(state.keyword, state.fileType, state.modifiedDate, state.searchLocation) {
                    tabOffset = maxTabOffset
                }

                // Holds the top-right corner of the tab measured furthest to the right, which is
                // used as the tooltip's x anchor.
                val tabPosition = remember { mutableStateOf(Offset.Zero) }

                // The tooltip appears only while the show-once preference is set and the tab row
                // has both tabs.
                if (showTooltip && !isFilterApplied) {
                    // The second argument depends on isFirstTooltip. Dismissing the tooltip calls
                    // clearShowOnce.
                    SearchRichTooltip(
                        Modifier.padding(start = 18.dp),
                        if (isFirstTooltip) 2132018817 else 2132018818,
                        tabPosition.value.x,
                        { viewModel.clearShowOnce() },
                    )
                }

                // The row height follows tabOffset, truncated to whole pixels and converted to dp.
                // At 0 the row collapses, and the list moves up into its space.
                CommonScrollableTabRow(
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .height(tabOffset.toInt().pxToDp().dp),
                    tabs = SearchResult.entries.take(pagerState.pageCount).map { it.titleId },
                    pagerState = pagerState,
                    tabHeight = tabHeight,
                    onTabClick = { index ->
                        onClickEvent(if (index == SearchResult.NAME.ordinal) "tab_name" else "tab_content")
                    },
                    onTabGloballyPositioned = { layoutCoordinates ->
                        val position = layoutCoordinates.boundsInRoot().topRight
                        if (tabPosition.value.x < position.x) {
                            // The anchor is updated only when a tab reports a larger x, so after
                            // layout it holds the rightmost tab's edge.
                            tabPosition.value = position
                        }
                    },
                )

                // Pages match the enum ordinals. Any other page index renders nothing.
                HorizontalPager(
                    state = pagerState,
                ) { page ->
                    when (page) {
                        SearchResult.NAME.ordinal -> {
                            // A null keyword is passed as an empty string.
                            SearchResult(
                                keyword = state.keyword ?: "",
                                files = nameFiles,
                                onItemClick = {
                                    focusManager.clearFocus()
                                    onItemClick(it)
                                },
                                onItemMoreClick = {
                                    focusManager.clearFocus()
                                    onItemMoreClick(it)
                                },
                                emptyPage = {
                                    EmptyPage(EmptyPageType.EMPTY_SEARCH_RESULT) {
                                        // Copied into a local so that the null check allows a
                                        // smart cast.
                                        val fileType = state.fileType
                                        // Offers a jump to the content tab unless the selected
                                        // file type passes isOtherFileType.
                                        if (fileType == null || !fileType.isOtherFileType()) {
                                            EmptyPageButton(2132018813, LinkTextColor) {
                                                coroutineScope.launch {
                                                    // animateScrollToPage suspends, so it runs in the
                                                    // composition-bound scope. The page collector above
                                                    // then sees the new page.
                                                    pagerState.animateScrollToPage(SearchResult.CONTENT.ordinal)
                                                }
                                            }
                                        }
                                    }
                                },
                            )
                        }

                        SearchResult.CONTENT.ordinal -> {
                            SearchResult(
                                keyword = state.keyword ?: "",
                                files = contentFiles,
                                onItemClick = {
                                    focusManager.clearFocus()
                                    onItemClick(it)
                                },
                                onItemMoreClick = {
                                    focusManager.clearFocus()
                                    onItemMoreClick(it)
                                },
                                emptyPage = {
                                    EmptyPage(EmptyPageType.EMPTY_SEARCH_RESULT) {
                                        // The content tab's empty page always offers a jump back
                                        // to the name tab.
                                        EmptyPageButton(2132018814, LinkTextColor) {
                                            coroutineScope.launch {
                                                pagerState.animateScrollToPage(SearchResult.NAME.ordinal)
                                            }
                                        }
                                    }
                                },
                            )
                        }

                        else -> Unit
                    }
                }
            }

            // Chooses the stream of the visible page. Any page other than NAME uses the content
            // results.
            val files = if (pagerState.currentPage != SearchResult.NAME.ordinal) contentFiles else nameFiles
            val isLoading = files.loadState.refresh == LoadState.Loading || files.loadState.append == LoadState.Loading
            // A search that is still loading counts as having results. For example, zero items
            // with isSearched true and an append in progress gives true.
            val hasResult = files.itemCount > 0 || (state.isSearched && isLoading)

            // Keyed on hasResult, so the view model is told only when the value flips.
            LaunchedEffect(hasResult) {
                viewModel.onAction(SearchAction.HasResultChanged(hasResult))
            }

            // Shown only after a search. The sort control sits at the top end with the same height
            // as the tab row, so it collapses together with the row.
            if (state.isSearched) {
                Box(
                    modifier = Modifier
                        .height(tabOffset.toInt().pxToDp().dp)
                        .padding(end = 9.dp)
                        .align(Alignment.TopEnd),
                    contentAlignment = Alignment.Center,
                ) {
                    // Each toggle reports a "sort" click event before sending the new order to the
                    // view model.
                    OrderBy(
                        order = state.order,
                        onToggle = { order ->
                            onClickEvent("sort")
                            viewModel.onAction(SearchAction.OrderChanged(order))
                        },
                    )
                }
            }
        }
    }
}

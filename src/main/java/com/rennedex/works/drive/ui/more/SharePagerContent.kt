/*
 * Renders one page of the two-tab share-link pager from paging lists, view models and state handed
 * in by the caller. renderPage compares the page index with the ShareLinkByMe tab's ordinal to
 * pick that tab's items. It then starts load-state and load-error effects keyed on those items and
 * wraps the page content in pull-to-refresh. The sheet and dialog MutableStates are not read here
 * and are only passed on to ShareLinkPullToRefreshContent.
 */
package com.rennedex.works.drive.ui.more

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import pagingext.loadError
import app.drive.filelist.SelectionEvent
import selection.SelectionUiState
import app.drive.filelist.SelectionViewModel

/**
 * 링크 공유 화면의 Pager 내부 페이지 영역입니다.
 *
 * @param sharedByMeItems 내가 공유한 링크 탭의 항목입니다.
 * @param sharedWithMeItems 다른 탭의 항목입니다.
 * @param selectionViewModel 선택 상태를 관리하는 ViewModel입니다.
 * @param selectionState 선택 모드 상태입니다.
 */
internal class SharePagerContent(
    private val sharedByMeItems: LazyPagingItems<*>,
    private val sharedWithMeItems: LazyPagingItems<*>,
    private val selectionViewModel: SelectionViewModel,
    private val transferViewModel: ShareLinkViewModel,
    private val shareByMeState: State<ShareLinkUiState>,
    private val selectionState: State<SelectionUiState>,
    private val listItems: LazyPagingItems<*>,
    private val listState: State<Boolean>,
    private val onSortChanged: (Any?) -> Unit,
    private val filterState: State<Boolean>,
    private val sheetState: MutableState<Boolean>,
    private val dialogState: MutableState<Boolean>,
) {
    /**
     * 링크 공유 화면의 개별 Pager 페이지를 구성합니다.
     *
     * 페이지의 탭에 맞는 항목을 고르고, 선택 모드에서 뒤로 가기를 누르면 선택 모드를 종료합니다.
     * 새로고침 표시에는 현재 항목의 새로고침 로딩 상태와 사용자 정보 로딩 상태를 결합한 값을 사용합니다.
     *
     * @param page 현재 렌더링 중인 Pager 페이지 인덱스입니다.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun PagerScope.renderPage(page: Int) {
        // Each page builds its own scroll behavior from its own remembered app bar state, so pages
        // do not share collapse state.
        val scope = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
        // This only works if pager page indices follow ShareLinkTab's declaration order; every
        // page other than the by-me index is treated as the other tab.
        val shareLinkByMeTab = page == ShareLinkTab.ShareLinkByMe.ordinal
        val currentBottomSheetItems = if (shareLinkByMeTab) sharedByMeItems else sharedWithMeItems

        // The key is a Boolean, so this effect restarts each time refresh enters or leaves
        // Loading, not on every load state change.
        LaunchedEffect(currentBottomSheetItems.loadState.refresh != LoadState.Loading) {
            ShareLinkLoadStateSuspend(currentBottomSheetItems, selectionViewModel)
        }

        // Restarts whenever the error value computed for the current items changes, letting the
        // error handler run once per new error.
        LaunchedEffect(loadError(currentBottomSheetItems)) {
            ShareLinkErrorSuspend(currentBottomSheetItems, transferViewModel)
        }

        // Enabled only in selection mode, so back then leaves selection mode instead of the
        // screen; otherwise back works as normal.
        BackHandler(enabled = selectionState.value.isSelectionMode) {
            closeSheet(selectionViewModel)
        }

        // True while the list refresh is loading, or on the other tab while user info loads; for
        // example, on the by-me tab with refresh not loading it stays false even if isLoading is
        // true.
        val isRefreshing by remember {
            derivedStateOf {
                val isInitialLoading = currentBottomSheetItems.loadState.refresh == LoadState.Loading
                val isUserInfoLoading = !shareLinkByMeTab && shareByMeState.value.isLoading
                isInitialLoading || isUserInfoLoading
            }
        }

        // On the other tab, a pull with no user info yet also requests user info; the list is
        // refreshed in every case.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                if (!shareLinkByMeTab && shareByMeState.value.userInfo == null) {
                    transferViewModel.fetchUserInfo()
                }
                currentBottomSheetItems.refresh()
            }
        ) {
            ShareLinkPullToRefreshContent(
                items = currentBottomSheetItems,
                listItems = listItems,
                shareLinkByMeTab = shareLinkByMeTab,
                transferViewModel = transferViewModel,
                topAppBar = scope,
                shareByMeState = shareByMeState,
                selectionState = selectionState,
                selectionViewModel = selectionViewModel,
                listState = listState,
                onSortChanged = onSortChanged,
                filterState = filterState,
                sheetState = sheetState,
                dialogState = dialogState
            )
        }
    }

    private companion object {
        /**
         * Exits selection mode by sending UpdateSelectionMode(false) to the selection view model.
         */
        private fun closeSheet(selectionViewModel: SelectionViewModel) {
            selectionViewModel.sendEvent(
                SelectionEvent.UpdateSelectionMode(
                    isSelectionMode = false
                )
            )
        }
    }
}

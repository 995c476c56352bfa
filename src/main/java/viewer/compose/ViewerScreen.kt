/*
 * Pages through a list of files in a horizontal pager and keeps the ViewModel's file details in
 * step with the page shown. The flow runs in order: the parent folder is resolved and given to the
 * ViewModel, the paged list is collected, the start index is looked up once items exist, and the
 * pager scrolls there once. Only then do page changes trigger UpdateFileInfo. isControllerVisible
 * is shared by the tap handler, each page's content and the controller overlay. The snackbar host
 * state is shared with viewerSideEffect.
 */
package viewer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.ViewerViewModel
import com.rennedex.works.drive.ui.common.PolicyViewModel
import com.rennedex.works.drive.ui.viewer.ViewerType
import org.orbitmvi.orbit.compose.collectAsState
import snackbar.ViewerSnackbarHost
import util.noRippleClickable

/**
 * The viewer that pages through a list's files: it opens on [fileId] within the list the
 * ViewModel's list type pages from (a folder's files when [parentId] names the folder, or the
 * file's own folder when it is empty), refreshes the shown file's details as the page changes, and
 * toggles its controller on a tap.
 */
@Composable
fun ViewerScreen(
    parentId: String,
    fileId: String,
    viewModel: ViewerViewModel = viewModel(),
    policyViewModel: PolicyViewModel = viewModel(),
) {
    // The same host is passed to ViewerSnackbarHost and to viewerSideEffect, so side effects show
    // their snackbars in this Scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // The controller starts visible and is toggled by taps on the black box.
    val isControllerVisible = remember { mutableStateOf(true) }
    // -1 means no page has been observed yet. The refresh effect's range check skips it.
    val currentIndex = remember { mutableStateOf(-1) }
    val policy by policyViewModel.collectAsState()
    // Stays null until the file's index has been looked up.
    var startIndex by remember { mutableStateOf<Int?>(null) }

    LaunchedEffect(fileId) {
        // With an empty parentId, the file's parentFileId is fetched. If the fetch yields no
        // entity or no parent, the empty parentId is kept and updateParentId is skipped.
        val parent = parentId.ifEmpty { viewModel.fetchFileEntity(fileId)?.parentFileId ?: parentId }
        if (parent.isNotEmpty()) viewModel.updateParentId(parent)
    }

    // itemCount stays 0 until the first page of the list has loaded.
    val items = viewModel.page.collectAsLazyPagingItems()
    // The file's index is looked up once the list holds its first page (its folder's files are
    // stored by then).
    LaunchedEffect(fileId, items.itemCount > 0) {
        // Keyed on itemCount > 0, so the lookup runs once when the list turns non-empty, not on
        // every page load. A null index becomes 0 and a negative one becomes 0, so an unknown file
        // opens on the first page.
        if (items.itemCount > 0) startIndex = viewModel.getIndexByFileId(fileId)?.coerceAtLeast(0) ?: 0
    }
    // The page count is read through a lambda, so the pager grows as more pages load.
    val pagerState = rememberPagerState { items.itemCount }

    // Opens on the file once the list holds its index.
    var isStartShown by remember { mutableStateOf(false) }
    // Keyed on itemCount as well, so a start index beyond the loaded items waits. For example,
    // with index 45 and 30 items nothing happens, and once 60 items have loaded the pager scrolls
    // to page 45.
    LaunchedEffect(startIndex, items.itemCount) {
        val index = startIndex ?: return@LaunchedEffect
        if (!isStartShown && index < items.itemCount) {
            pagerState.scrollToPage(index)
            // The flag makes the initial scroll happen only once, and later changes to the list do
            // not move the pager back.
            isStartShown = true
        }
    }

    LaunchedEffect(pagerState) {
        // snapshotFlow emits each distinct currentPage, and currentPage can change partway through
        // a swipe.
        snapshotFlow { pagerState.currentPage }.collect(PageCollector(currentIndex))
    }
    // Keyed on isStartShown too, so details are not requested for page 0 before the first scroll.
    // That same key change then requests the opened file.
    LaunchedEffect(currentIndex.value, items.itemCount, isStartShown) {
        val index = currentIndex.value
        if (isStartShown && index in 0 until items.itemCount) {
            // peek reads the item without triggering paging loads.
            items.peek(index)?.let { viewModel.handleAction(FileAction.UpdateFileInfo(it.fileId)) }
        }
    }
    // settledPage changes only once a scroll has come to rest. A new SwipeCollector is built for
    // each settled page and given that page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }
            .collect { SwipeCollector(it, pagerState, viewModel, items, isControllerVisible).emit(it) }
    }

    // The Scaffold padding goes only to the controller, so the pager fills the screen behind the
    // system bars.
    Scaffold(
        snackbarHost = { ViewerSnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        viewerModelDragBox(
            onDragFinish = { viewModel.handleAction(FileAction.DragFinish(it)) },
        ) {
            // A tap on the black area flips the controller's visibility. Vertical drags are summed
            // by the enclosing drag box.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .noRippleClickable(onClick = {
                        isControllerVisible.value = !isControllerVisible.value
                    }),
            ) {
                // items[page] marks the page as accessed, which lets paging load nearby items. A
                // page whose item is still null draws nothing.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    items[page]?.let { file ->
                        FileViewerContent(file, isControllerVisible, policy)
                    }
                }
                // The controller follows currentPage, which changes during a swipe rather than
                // when it settles. The bound check skips the controller while the page lies beyond
                // the loaded items.
                val index = pagerState.currentPage
                if (index < items.itemCount) {
                    items.peek(index)?.let { file ->
                        FileViewerControllerContent(paddingValues, isControllerVisible, file)
                    }
                }
            }
        }
    }
    // Composed after the Scaffold: the dark system bars, and side effects for the LIST viewer type
    // using this screen's snackbar host.
    viewerSystemBar()
    viewerSideEffect(snackbarHostState, ViewerType.LIST)
}

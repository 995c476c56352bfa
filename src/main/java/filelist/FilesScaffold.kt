/*
 * Lays out a drive file list screen with a Material3 Scaffold. The top bar is a CommonAppToolbar
 * whose navigation icon and actions come from helper objects built from the selection, read-only,
 * back-navigation and emptiness flags. The body is a column with the filter and sort row, with the
 * view-type toggle pushed to its end, and a box below it holding the content.
 */
package filelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.drive.filelist.FilterSortContent
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.drive.filelist.FileListAction
import app.drive.filelist.FilesNavIconContent
import app.drive.filelist.SelectionToolbarContent
import app.drive.filelist.ViewTypeToggleContent
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonAppToolbar

/**
 * The frame of a drive's file list: the toolbar (back or close, the title, the menu or the
 * select-all toggle), the sort and view-type row, the snackbar host, and the list as [content].
 * Every control reports through [onAction].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilesScaffold(
    title: String,
    toolbarMenuActions: List<ToolbarMenuType>,
    isSelectionMode: Boolean,
    isReadOnly: Boolean,
    showBackNav: Boolean,
    isAllSelected: Boolean,
    isEmpty: Boolean,
    sortOrder: SortOrder?,
    orderOptions: List<BottomSheetMenuType>?,
    viewType: ViewType,
    snackbarHostState: SnackbarHostState,
    onAction: (FileListAction) -> Unit,
    floatingActionButton: @Composable () -> Unit = {},
    filter: Filter? = null,
    content: @Composable () -> Unit,
) {
    // The Scaffold supplies innerPadding so the body does not sit under the top bar.
    Scaffold(
        floatingActionButton = floatingActionButton,
        topBar = {
            CommonAppToolbar(
                title = title,
                navigationIcon = {
                    FilesNavIconContent(isSelectionMode, showBackNav, false, onAction, !showBackNav).drawNavIcon()
                },
                actions = {
                    // A read-only list offers no more menu; an empty one nothing to check.
                    with(SelectionToolbarContent(isSelectionMode, isAllSelected, onAction, toolbarMenuActions, !isReadOnly, isEmpty)) {
                        // Called with SelectionToolbarContent as receiver, so the drawing helper
                        // reads the flags passed above.
                        drawSelectionToolbar()
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // The row's items are centred vertically against one another.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The RowScope is passed as the last argument, so the helper can place its parts
                // within this row.
                FilterSortContent(filter, false, onAction, isSelectionMode, sortOrder, orderOptions, this).drawFilterSort()
                // The weighted spacer takes all free width and pushes the view-type toggle to the
                // row's end.
                Spacer(modifier = Modifier.weight(1f))
                with(ViewTypeToggleContent(isSelectionMode, viewType, onAction)) { drawViewTypeToggle() }
            }
            // The weight gives the content all the column height left after the row, so a lazily
            // scrolling list inside has a bounded height.
            Box(modifier = Modifier.weight(1f)) {
                content()
            }
        }
    }
}

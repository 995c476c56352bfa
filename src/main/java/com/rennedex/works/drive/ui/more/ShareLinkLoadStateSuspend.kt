/*
 * Clears the whole selection through the selection view model whenever the paging refresh is not
 * loading, which means it has finished or failed.
 */
package com.rennedex.works.drive.ui.more

import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.drive.filelist.SelectionEvent
import app.drive.filelist.SelectionViewModel
import app.drive.list.ListData

suspend fun ShareLinkLoadStateSuspend(items: LazyPagingItems<ListData>, selectionViewModel: SelectionViewModel) {
    if (items.loadState.refresh != LoadState.Loading) {
        selectionViewModel.onAction(SelectionEvent.OnUnselectAll)
    }
}

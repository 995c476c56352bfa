/*
 * Reports a paging error, if findItemErrorState finds one, to the view model as an error action,
 * using a fixed code when the error message is null.
 */
package com.rennedex.works.drive.ui.more

import androidx.paging.compose.LazyPagingItems
import app.drive.list.ListData
import app.util.findItemErrorState

suspend fun ShareLinkErrorSuspend(items: LazyPagingItems<ListData>, viewModel: ShareLinkViewModel) {
    items.findItemErrorState()?.let {
        viewModel.onAction(ShareLinkAction.OnError(it.error.message ?: "INTERNAL_SERVER_ERROR"))
    }
}

/*
 * Shows the failed uploads or downloads as a paged list, or an empty page when there are none,
 * above a button that clears every failure of that type and finishes the host activity.
 * FailsListScreen stacks FailsList over BottomBtnBox and adds the duplicate dialog. FailsList
 * picks the paging flow by type and hands the items to LazyListContent, which skips rows already
 * being retried and, for uploads, starts a folder header whenever a row's parent folder or session
 * differs from the previous shown row. The list and the button both get TransferViewModel through
 * hiltViewModel, so under the same owner they share one instance.
 */
package transferfail

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferType.DOWNLOAD
import com.rennedex.works.drive.common.transfer.TransferType.UPLOAD
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType.EMPTY_TRANSFER_DOWN
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType.EMPTY_TRANSFER_UPLOAD
import com.rennedex.works.drive.ui.common.PolicyViewModel
import com.rennedex.works.drive.ui.transfer.TransferErrorMessages
import com.rennedex.works.drive.ui.transfer.BottomTransferActions
import com.rennedex.works.drive.ui.transfer.DuplicateDlg
import com.rennedex.works.drive.ui.transfer.ParentUploadFolderBox
import com.rennedex.works.drive.ui.transfer.TransferItem
import app.ui.common.ToastHelper
import emptypage.FullScreenEmptyPage
import org.orbitmvi.orbit.compose.collectAsState
import scheme.getActivity
import transfer.TransferViewModel

@Composable
fun ColumnScope.FailsList(transferType: TransferType, vm: TransferViewModel = hiltViewModel()) {
    // Any type other than UPLOAD reads the download failures.
    val lazyPagingFailItems = when (transferType) {
        UPLOAD -> vm.uploadFailsPage.collectAsLazyPagingItems()
        else -> vm.downloadFailsPage.collectAsLazyPagingItems()
    }

    // itemCount is also 0 before the first page has loaded, so the empty page can show briefly
    // before data arrives.
    if (lazyPagingFailItems.itemCount == 0) {
        EmptyStateScreen(transferType)
    } else {
        // weight(1f) gives the list the column's leftover height, which keeps the button box below
        // it on screen.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            LazyListContent(transferType, lazyPagingFailItems, vm)
        }
    }
}

@Composable
fun EmptyStateScreen(transferType: TransferType) {
    FullScreenEmptyPage(type = if (TransferType.UPLOAD == transferType) {
        EMPTY_TRANSFER_UPLOAD
    } else {
        EMPTY_TRANSFER_DOWN
    })
}

@Composable
fun FailsListScreen(transferType: TransferType) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FailsList(transferType)
        BottomBtnBox(
            type = transferType)
    }
    DuplicateDlg()
}

@Composable
private fun BottomBtnBox(
    type: TransferType,
    vm: TransferViewModel = hiltViewModel(),
    vmCommonTransfer: PolicyViewModel = hiltViewModel()
) {
    // The policy state alone decides whether the clear button is enabled.
    val uiState = vmCommonTransfer.collectAsState().value

    // The activity may be null, and then a click only clears the failures.
    val activity = LocalContext.current.getActivity()
    val buttonText = stringResource(
        if (type == UPLOAD) R.string.transfer_task_btn_upload_fail_clear
        else R.string.transfer_task_btn_download_fail_clear
    )

    val isButtonEnabled =
        if (type == UPLOAD) {
            uiState.isUploadAllowed
        } else {
            uiState.isDownloadAllowed
        }

    BottomTransferActions(
        firstButtonTitle = buttonText,
        firstOnClick = {
            onBottomButtonClick(vm, type, activity)
        },
        isFirstEnabled = isButtonEnabled
    )
}

// Clears the failed transfers of the given type and closes the screen.
private fun onBottomButtonClick(
    vm: TransferViewModel,
    type: TransferType,
    activity: Activity?
) {
    if (type == UPLOAD) vm.clearUploadFailState() else vm.clearDownloadFailState()
    activity?.finish()
}

private fun LazyListScope.LazyListContent(
    type: TransferType,
    lazyPagingFailItems: LazyPagingItems<TransferFileEntity>,
    vm: TransferViewModel
) {
    // Reassigned inside each row's block to the nearest earlier row that is shown.
    var previousItem: TransferFileEntity? = null

    if (type == DOWNLOAD) {
        item {
        }
    }

    items(lazyPagingFailItems.itemCount) { i ->
        val retriedFiles = vm.collectAsState().value.retriedItems
        // Scans backwards with peek, which does not trigger page loads, for the first loaded row
        // that is not being retried. For example, if rows 3 and 4 are retried, row 5 is compared
        // with row 2. For i = 0 the range is empty, so previousItem is null.
        previousItem = (i - 1 downTo 0).asSequence()
            .map { lazyPagingFailItems.peek(it) }
            .firstOrNull { it != null && !retriedFiles.contains(it) }
        // Indexing with get, unlike peek, tells paging this position was accessed so it can load
        // more. A null result is a row not loaded yet, which renders nothing.
        val item = lazyPagingFailItems[i]

        if (item == null) {
            return@items
        }

        // Retried rows stay in the paged data but draw nothing until the source drops them.
        if (retriedFiles.contains(item)) {
            return@items
        }

        // Uploads are grouped: a folder header starts each new parent folder / session
        if (type == UPLOAD &&
            (item.parentFileId != previousItem?.parentFileId || item.sessionId != previousItem?.sessionId)) {
            // The spacer separates groups only, so none appears above the first header.
            if (previousItem != null) { Spacer(modifier = Modifier.height(15.dp)) }
            ParentUploadFolderBox(
                item)
        }

        TransferItem(
            item = item,
            onRetry = {
                if (type == UPLOAD && TransferErrorMessages.isVirus(item.errorCode)) {
                    ToastHelper.showResource(R.string.error_msg_virus_infected)
                } else if (type == UPLOAD) {
                    vm.retryUpload(item)
                } else if (type == DOWNLOAD) {
                    vm.retryDownload(item)
                }
            },
            onRemove = {
                vm.removeTransfer(dbId = item.id, transferType = type)
            },
            onClicked = {})

    }
}

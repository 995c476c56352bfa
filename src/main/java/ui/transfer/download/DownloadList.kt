/*
 * Shows the paged download history with a status banner above it and bulk action buttons below it.
 * It also owns the permission flow that lets a blocked transfer action run later.
 * DownloadListScreen builds the layout from TransferViewModel's paged downloads and its download
 * count LiveData. DownloadViewSideEffect receives the view model's RequestWritePermission side
 * effect and stores its action. That action runs once the system permission request or the guide
 * dialog confirms that storage access is granted.
 */
package ui.transfer.download

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferUIState
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.rennedex.works.drive.support.permission.PermissionDialogType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.common.PolicyViewModel as CommonTransferViewModel
import com.rennedex.works.drive.ui.transfer.BottomTransferActions
import com.rennedex.works.drive.ui.transfer.TransferCancelDlg
import com.rennedex.works.drive.ui.transfer.TransferItem
import com.rennedex.works.drive.ui.transfer.ParentFolderBox
import com.rennedex.works.drive.ui.transfer.TransferStateBox
import com.rennedex.works.drive.ui.transfer.TransferFailState
import com.rennedex.works.drive.ui.transfer.TransferPauseState
import com.rennedex.works.drive.ui.transfer.TransferProcessingState
import emptypage.FullScreenEmptyPage
import util.getActivity
import app.transfer.TransferUiStateMapper as TransferUIState2UIMapper
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import scheme.SchemeContextUtils
import transfer.TransferAction
import transfer.TransferEvent
import transfer.TransferViewModel
import viewmodel.showPermissionGuideDialog

@Composable
fun DownloadListScreen(
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
) {
    Column {
        // Paging reports itemCount as 0 until the first page loads, so the empty page also shows
        // briefly while data is still loading.
        val downloadFileEntities = viewModel.downloadPage.collectAsLazyPagingItems()
        if (downloadFileEntities.itemCount == 0) {
            FullScreenEmptyPage(EmptyPageType.EMPTY_TRANSFER_DOWN)
            // Column is inline, so this return exits DownloadListScreen itself. While the list is
            // empty, the cancel dialog and the side-effect collector are not composed.
            return
        }
        TopDownloadState()
        DownloadList(downloadFileEntities = downloadFileEntities)
        BottomBtnBox()
    }
    TransferCancelDlg()
    DownloadViewSideEffect()
}
@Composable
fun DownloadViewSideEffect(
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
) {
    val context = LocalContext.current
    // Both values are remembered across recompositions so the launcher callback and the guide
    // dialog can reach the action stored by the side-effect handler.
    var showPermissionDialog by remember { mutableStateOf(false) }
    var pendingPermissionAction by remember { mutableStateOf<(() -> Unit)?>(null) }

    // The result map is keyed by permission name. A cancelled request returns an empty map, which
    // fails the containsAll check, so nothing happens.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            val allGranted = permissions.values.all { it }
            val activity = context.getActivity() ?: return@rememberLauncherForActivityResult
            val permissionsToCheck = SchemeContextUtils.storagePermissions.toList()
            if (permissions.keys.containsAll(permissionsToCheck)) {
                // When every permission in the result is granted, the stored action runs right
                // away. For example, granting both of two storage permissions resumes the download
                // that asked for them.
                if (allGranted) {
                    pendingPermissionAction?.invoke()
                } else {
                    // Rationale no longer shown: the user has to grant the permission from the guide dialog
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            permissionsToCheck.first()
                        )
                    ) {
                        showPermissionDialog = true
                    }
                }
            }
        }
    )

    // Only RequestWritePermission is handled. Its action is saved before the launch so the
    // asynchronous result callback above can invoke it.
    viewModel.collectSideEffect { event ->
        when (event) {
            is TransferEvent.RequestWritePermission -> {
                pendingPermissionAction = event.doAction
                launcher.launch(SchemeContextUtils.storagePermissions)
            }
        }
    }

    // The guide dialog is shown only after a denial where the system will no longer show its own
    // prompt, as decided in the launcher result.
    if (showPermissionDialog) {
        showPermissionGuideDialog(
            onDismiss = { showPermissionDialog = false },
            permissionType = PermissionDialogType.STORAGE,
            onConfirm = {
                if (SchemeContextUtils.checkPermissions(context, SchemeContextUtils.storagePermissions)) {
                    pendingPermissionAction?.invoke()
                    pendingPermissionAction = null
                }
            }
        )
    }
}

@Composable
private fun TopDownloadState(
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
) {
    // The LiveData value is null until its first emission, and the mapper turns whatever arrives
    // into one banner state.
    val transferStatus by viewModel.downloadCountInfoEvent.observeAsState()
    // Each banner state uses its own content, and the false argument is passed as it stands. Any
    // state not listed, including NONE, shows no banner.
    when(TransferUIState2UIMapper.toUiState(transferStatus)){
        TransferUIState.DOWNLOADING -> TransferStateBox { TransferProcessingState(false) }
        TransferUIState.PAUSE -> TransferStateBox { TransferPauseState() }
        TransferUIState.FAIL -> TransferStateBox { TransferFailState(false) }
        TransferUIState.NONE -> { }
        else -> { }
    }
}

@Composable
fun ColumnScope.DownloadList(
    downloadFileEntities: LazyPagingItems<TransferFileEntity>,
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
) {
    // The weight works only inside a Column, which is why DownloadList is a ColumnScope extension.
    // The list fills the height left between the status banner and the bottom buttons.
    val listModifier = Modifier.fillMaxWidth().weight(1f)
    val context = LocalContext.current
    LazyColumn(modifier = listModifier, contentPadding = PaddingValues(top = 10.dp)) {
        // This is reassigned for every item from the element at index - 1, so it carries no state
        // from one item to the next.
        var prevEntity: TransferFileEntity? = null
        
        items(downloadFileEntities.itemCount) { index ->
            prevEntity = if(index > 0) downloadFileEntities[index - 1] else null
            val entity = downloadFileEntities[index]
            // Paging returns null for placeholders that are not loaded yet, and such slots render
            // nothing.
            entity?.let { safeEntity ->
                // A new session starts a new group with its own header
                if (safeEntity.sessionId != prevEntity?.sessionId) {
                    if (prevEntity != null) {
                        Spacer(modifier = Modifier.height(15.dp))
                    }
                    ParentFolderBox(icon = R.drawable.ic_download_item_header, folderName = "Download")
                }
                // Every row logs its action before calling the view model. Remove deletes by id
                // under the DOWNLOAD type.
                TransferItem(item = safeEntity,
                    onRetry = {
                        viewModel.logAction(TransferType.DOWNLOAD, "retry")
                        if (SchemeContextUtils.isNetworkAvailable(context)) {
                            viewModel.retryDownload(safeEntity)
                        } else {
                            viewModel.onAction(TransferAction.RequestWritePermission {
                                viewModel.retryDownload(safeEntity)
                            })
                        }

                    },
                    onRemove = {
                        viewModel.logAction(TransferType.DOWNLOAD, "delete")
                        viewModel.removeTransfer(safeEntity.id, TransferType.DOWNLOAD)

                    },
                    onClicked = { },
                )
            }
        }
    }
}

@Composable
private fun BottomBtnBox(
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
   commonViewModel: CommonTransferViewModel  = androidx.lifecycle.viewmodel.compose.viewModel()
){
    val context = LocalContext.current
    // This reads the same count LiveData as TopDownloadState, so the buttons always match the
    // banner state.
    val downloadUiState by viewModel.downloadCountInfoEvent.observeAsState()
    // The orbit state of the common view model decides whether the resume and retry buttons are
    // enabled.
    val uiStatus by commonViewModel.collectAsState()
    when(TransferUIState2UIMapper.toUiState(downloadUiState)){
        // While downloading, the first button pauses everything and the second cancels every
        // download.
        TransferUIState.DOWNLOADING -> {
            BottomTransferActions(
                firstButtonTitle = stringResource(2132018710),
                firstOnClick = {
                    viewModel.pauseDownload()
                    viewModel.logAction(TransferType.DOWNLOAD, "pause")

                },
                secondButtonTitle = stringResource(2132017257),
                secondOnClick = {
                    viewModel.logAction(TransferType.DOWNLOAD, "cancel_all")
                    viewModel.cancelDownload()
                }
            )
        }
        // UPLOADING, COMPLETE and NONE show no bottom buttons.
        TransferUIState.UPLOADING -> { }
        // When paused, the first button cancels all downloads and the second resumes them. Resume
        // is disabled when isDownloadAllowed is false.
        TransferUIState.PAUSE -> {
            BottomTransferActions(
                firstButtonTitle = stringResource(2132017257),
                firstOnClick = {
                    viewModel.logAction(TransferType.DOWNLOAD, "cancel_all")
                    viewModel.cancelDownload()
                },
                secondButtonTitle = stringResource(2132017644),
                isSecondEnabled = uiStatus.isDownloadAllowed,
                secondOnClick = {
                    viewModel.logAction(TransferType.DOWNLOAD, "retry_all")
                    if (SchemeContextUtils.isNetworkAvailable(context)) {
                        viewModel.resumeDownload()
                    } else {
                        viewModel.onAction(TransferAction.RequestWritePermission {
                            viewModel.resumeDownload()
                        })
                    }
                }
            )
        }
        // After a failure, the first button clears the failed entries and the second retries every
        // failed download, subject to the same isDownloadAllowed flag.
        TransferUIState.FAIL -> {
            BottomTransferActions(
                firstButtonTitle = stringResource(2132019031),
                firstOnClick = {
                    viewModel.logAction(TransferType.DOWNLOAD, "delete_fail")
                    viewModel.clearDownloadFailState()
                },
                secondButtonTitle = stringResource(2132017644),
                isSecondEnabled = uiStatus.isDownloadAllowed,
                secondOnClick = {
                    viewModel.logAction(TransferType.DOWNLOAD, "retry_all")
                    if (SchemeContextUtils.isNetworkAvailable(context)) {
                        viewModel.retryAll(TransferType.DOWNLOAD)
                    } else {
                        viewModel.onAction(TransferAction.RequestWritePermission {
                            viewModel.retryAll(TransferType.DOWNLOAD)
                        })
                    }
                }
            )
        }
        TransferUIState.COMPLETE, TransferUIState.NONE -> { }
    }
}

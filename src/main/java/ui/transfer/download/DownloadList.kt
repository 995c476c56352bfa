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
import com.rennedex.works.drive.ui.common.TransferViewModel as CommonTransferViewModel
import com.rennedex.works.drive.ui.transfer.bottomTransferActions
import com.rennedex.works.drive.ui.transfer.transferCancelDialog
import com.rennedex.works.drive.ui.transfer.transferItem
import com.rennedex.works.drive.ui.transfer.transferItemHeader
import com.rennedex.works.drive.ui.transfer.transferStateBox
import emptypage.FullScreenEmptyPage
import extension.getActivity
import mapper.TransferUIState2UIMapper
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import scheme.SchemeContextUtils
import transfer.TransferAction
import transfer.TransferEvent
import viewmodel.TransferViewModel
import viewmodel.showPermissionGuideDialog

@Composable
fun DownloadListScreen(
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
) {
    Column {
        val downloadFileEntities = viewModel.getDownloadUiState().collectAsLazyPagingItems()
        // Before the first page loads itemCount is also 0, so the empty page shows until items
        // arrive. The return skips the rest of this function, so the cancel dialog and the
        // permission handler below are not composed while the list is empty.
        if (downloadFileEntities.itemCount == 0) {
            FullScreenEmptyPage(EmptyPageType.EMPTY_TRANSFER_DOWN)
            return
        }
        TopDownloadState()
        DownloadList(downloadFileEntities = downloadFileEntities)
        BottomBtnBox()
    }
    // Placed outside the Column so the dialog and the side-effect handler are not laid out as list
    // rows.
    transferCancelDialog()
    DownloadViewSideEffect()
}
@Composable
fun DownloadViewSideEffect(
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel()
) {
    val context = LocalContext.current
    var showPermissionDialog by remember { mutableStateOf(false) }
    var pendingPermissionAction by remember { mutableStateOf<(() -> Unit)?>(null) }

    // Only a result that covers every storage permission is handled. A partial result shows
    // nothing and runs nothing.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            val allGranted = permissions.values.all { it }
            val activity = context.getActivity() ?: return@rememberLauncherForActivityResult
            val permissionsToCheck = SchemeContextUtils.storagePermissions.toList()
            if (permissions.keys.containsAll(permissionsToCheck)) {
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

    // Each RequestWritePermission event replaces any earlier pending action before the permission
    // request starts.
    viewModel.collectSideEffect { event ->
        when (event) {
            is TransferEvent.RequestWritePermission -> {
                // Stored before launching because the result callback reads it and runs it once
                // every storage permission is granted.
                pendingPermissionAction = event.doAction
                launcher.launch(SchemeContextUtils.storagePermissions)
            }
        }
    }

    if (showPermissionDialog) {
        showPermissionGuideDialog(
            onDismiss = { showPermissionDialog = false },
            permissionType = PermissionDialogType.STORAGE,
            onConfirm = {
                if (!SchemeContextUtils.checkPermissions(context, SchemeContextUtils.storagePermissions)) {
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
    val transferStatus by viewModel.getTransferUiState().observeAsState()
    // observeAsState without an initial value yields null until the LiveData first emits. The
    // mapped state decides whether a status box is shown.
    when(TransferUIState2UIMapper.map(transferStatus)){
        TransferUIState.DOWNLOADING -> transferStateBox(ViewMemberAction.download())
        TransferUIState.PAUSE -> transferStateBox(ViewMemberAction.pause())
        TransferUIState.FAIL -> transferStateBox(ViewMemberAction.fail())
        TransferUIState.NONE -> { }
        else -> { }
    }
}

@Composable
fun ColumnScope.DownloadList(
    downloadFileEntities: LazyPagingItems<TransferFileEntity>,
    viewModel: TransferViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
) {
    // weight(1f) gives the list the height left in the Column, so the bottom buttons stay below
    // it. This is why the function needs a ColumnScope receiver.
    val listModifier = Modifier.fillMaxWidth().weight(1f)
    val context = LocalContext.current
    LazyColumn(modifier = listModifier, contentPadding = PaddingValues(top = 10.dp)) {
        // Reassigned for every index from the item before it instead of carried from the last
        // composed item. Lazy items are composed only when visible and not always in order, so a
        // carried value could belong to another row.
        var prevEntity: TransferFileEntity? = null
        
        items(downloadFileEntities.itemCount) { index ->
            prevEntity = if(index > 0) downloadFileEntities[index - 1] else null
            val entity = downloadFileEntities[index]
            // A null entry is a paging placeholder and renders nothing until it loads.
            entity?.let { safeEntity ->
                // A new session starts a new group with its own header
                if (safeEntity.getSessionId() != prevEntity?.getSessionId()) {
                    // No spacer above the first group. For sessions A, A, B, row 0 gets a header,
                    // row 1 nothing, and row 2 a spacer and a header.
                    if (prevEntity != null) {
                        Spacer(modifier = Modifier.height(15.dp))
                    }
                    transferItemHeader(imageRes = R.drawable.ic_download_item_header, title = "Download")
                }
                transferItem(entity = safeEntity,
                    onResultClick = {
                        viewModel.addFailId(TransferType.DOWNLOAD, "retry")
                        if (SchemeContextUtils.isNetworkAvailable(context)) {
                            viewModel.retryItem(safeEntity)
                        } else {
                            viewModel.sendAction(TransferAction.RequestWritePermission {
                                viewModel.retryItem(safeEntity)
                            })
                        }

                    },
                    onDeleteClick = {
                        viewModel.addFailId(TransferType.DOWNLOAD, "delete")
                        viewModel.deleteItem(safeEntity.getId(), TransferType.DOWNLOAD)

                    },
                    onCleanClick = { },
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
    val downloadUiState by viewModel.getTransferUiState().observeAsState()
    val uiStatus by commonViewModel.collectAsState()
    // Each button records a tag through addFailId together with its action. Any state not listed
    // below shows no buttons.
    when(TransferUIState2UIMapper.map(downloadUiState)){
        TransferUIState.DOWNLOADING -> {
            bottomTransferActions(
                leftButtonTitle = stringResource(2132018710),
                onLeftClick = {
                    viewModel.pause()
                    viewModel.addFailId(TransferType.DOWNLOAD, "pause")

                },
                rightButtonTitle = stringResource(2132017257),
                onRightClick = {
                    viewModel.addFailId(TransferType.DOWNLOAD, "cancel_all")
                    viewModel.cancelAll(TransferType.DOWNLOAD)
                }
            )
        }
        // This screen lists downloads only, so no actions are shown while uploading.
        TransferUIState.UPLOADING -> { }
        TransferUIState.PAUSE -> {
            bottomTransferActions(
                leftButtonTitle = stringResource(2132017257),
                onLeftClick = {
                    viewModel.addFailId(TransferType.DOWNLOAD, "cancel_all")
                    viewModel.cancelAll(TransferType.DOWNLOAD)
                },
                rightButtonTitle = stringResource(2132017644),
                rightButtonEnable = uiStatus.isEnabled(),
                onRightClick = {
                    viewModel.addFailId(TransferType.DOWNLOAD, "retry_all")
                    if (SchemeContextUtils.isNetworkAvailable(context)) {
                        viewModel.retryAllNow()
                    } else {
                        viewModel.sendAction(TransferAction.RequestWritePermission {
                            viewModel.retryAllNow()
                        })
                    }
                }
            )
        }
        TransferUIState.FAIL -> {
            bottomTransferActions(
                leftButtonTitle = stringResource(2132019031),
                onLeftClick = {
                    viewModel.addFailId(TransferType.DOWNLOAD, "delete_fail")
                    viewModel.deleteAllFailed()
                },
                rightButtonTitle = stringResource(2132017644),
                rightButtonEnable = uiStatus.isEnabled(),
                onRightClick = {
                    viewModel.addFailId(TransferType.DOWNLOAD, "retry_all")
                    if (SchemeContextUtils.isNetworkAvailable(context)) {
                        viewModel.retryFailedAllNow(TransferType.DOWNLOAD)
                    } else {
                        viewModel.sendAction(TransferAction.RequestWritePermission {
                            viewModel.retryFailedAllNow(TransferType.DOWNLOAD)
                        })
                    }
                }
            )
        }
        TransferUIState.COMPLETE, TransferUIState.NONE -> { }
    }
}

/*
 * Shows the upload tab by collecting paged upload transfers from TransferViewModel and drawing
 * either an empty page or a status banner, a grouped list and bottom action buttons, followed by
 * the cancel and duplicate dialogs. The banner and the bottom buttons both pass
 * uploadCountInfoEvent through TransferUiStateMapper, so they always reflect the same upload
 * state. PolicyViewModel state gates the retry-all buttons and opening a file. Each list row sends
 * its retry, delete and open taps back to TransferViewModel, and every action is logged with
 * logAction before it is carried out.
 */
package app.transfer.upload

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.transfer.TransferType
import com.rennedex.works.drive.common.transfer.TransferUIState
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.TransferFileEntity
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.common.PolicyViewModel
import com.rennedex.works.drive.ui.transfer.TransferErrorMessages
import com.rennedex.works.drive.ui.transfer.BottomTransferActions
import com.rennedex.works.drive.ui.transfer.DuplicateDlg
import com.rennedex.works.drive.ui.transfer.ParentUploadFolderBox
import com.rennedex.works.drive.ui.transfer.TransferCancelDlg
import com.rennedex.works.drive.ui.transfer.TransferFailState
import com.rennedex.works.drive.ui.transfer.TransferItem
import com.rennedex.works.drive.ui.transfer.TransferPauseState
import com.rennedex.works.drive.ui.transfer.TransferProcessingState
import com.rennedex.works.drive.ui.transfer.TransferStateBox
import emptypage.EmptyPage
import org.orbitmvi.orbit.compose.collectAsState
import app.ui.common.ToastHelper
import transfer.TransferViewModel
import app.transfer.TransferUiStateMapper

/**
 * Column is an inline composable, so the return inside its content lambda leaves UploadScreen
 * itself, which is why TransferCancelDlg and DuplicateDlg are skipped for an empty list.
 */
@Composable
fun UploadScreen(viewModel: TransferViewModel = viewModel()) {

    /*
     * 업로드 탭 화면
     */
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // itemCount is still 0 while the first page loads, so the empty page also shows briefly
        // until paged data arrives.
        val items = viewModel.uploadPage.collectAsLazyPagingItems()

        // 목록이 비어 있으면 빈 화면만 표시하고 아래의 dialog 도 표시하지 않는다.
        if (items.itemCount == 0) {
            EmptyPage(type = EmptyPageType.EMPTY_TRANSFER_UPLOAD)
            return
        }

        /*
         * 최상단 업로드 상태 문구
         */
        TopUploadStateBox()

        /*
         * 업로드 목록
         */
        UploadList(items)

        /*
         * 최하단 버튼 영역
         */
        BottomButtonBox(viewModel)
    }

    /*
     * 업로드 취소 dialog
     */
    TransferCancelDlg()

    /*
     * 중복 파일 업로드 시 표시되는 dialog
     */
    DuplicateDlg()
}

/**
 * The ColumnScope receiver is needed for weight(1f), which makes the list fill the height left
 * between the top banner and the bottom buttons.
 */
@Composable
fun ColumnScope.UploadList(
    uploadFileEntities: LazyPagingItems<TransferFileEntity>,
    viewModel: TransferViewModel = viewModel(),
    failsViewModel: PolicyViewModel = viewModel()
) {

    // UI 관련 Context
    val context = LocalContext.current

    // 상태 관리
    val driveState = failsViewModel.collectAsState()

    // LazyColumn item layout
    LazyColumn(
        modifier = Modifier.fillMaxWidth().weight(1f),
        contentPadding = PaddingValues(top = 10.dp)
    ) {

        /*
         * 현재 그려질 list item 바로 이전의 item
         */
        var preItem: TransferFileEntity? = null

        // preItem is recomputed from index - 1 for every item instead of being carried over from
        // the previous call, because LazyColumn composes items lazily and not necessarily in
        // order. The outer var only holds the value.
        items(
            uploadFileEntities.itemCount
        ) { index ->

            preItem = if (index > 0) uploadFileEntities[index - 1] else null

            /*
             * 해당 item index의 item
             */
            val item = uploadFileEntities[index]

            // Null entries are paging placeholders and draw nothing. Example of the header rule:
            // items A(parent 1, session s), B(1, s), C(2, s) give a header without a spacer before
            // A, nothing before B, and a spacer plus header before C. A null placeholder at index
            // - 1 also counts as "no previous item", so a header is drawn with no spacer.
            if (item != null) {

                /*
                 * LazyColumn의 index 간에 spacer, 폴더 이름을 표시해야 하는 경우 구분이 필요하다.
                 *
                 * 폴더 이름을 표시해주기 이전에 spacer를 추가
                 *
                 *
                 * 다음 중 하나에 해당하면 폴더 이름을 추가한다.
                 *
                 * 1. 이전 업로드가 없음
                 * → 리스트가 처음 그려지는 경우
                 *
                 * 2-1. 이전 업로드와 부모 폴더 Id 가 다름
                 * → 다른 부모폴더를 가진 업로드가 list에서 겹치게 되는 경우
                 *
                 * 2-2. 이전 업로드와 session Id가 다름
                 */
                if (
                    !item.parentFileId.equals(preItem?.parentFileId) ||
                    !item.sessionId.equals(preItem?.sessionId)
                ) {

                    // 폴더 이름을 표시해주기전에 spacere 추가
                    // preItem == null 인 경우 Spacer를 표시하면 안된다.
                    if (preItem != null) Spacer(modifier = Modifier.height(15.dp))

                    /*
                     * 폴더 이름 표시하는 item
                     */
                    ParentUploadFolderBox(item)
                }

                /*
                 * 해당 item index의 item
                 */
                TransferItem(
                    item, {
                        // A failure whose error code is a name conflict goes to duplicateItem
                        // instead of a plain retry, because retrying the same upload unchanged
                        // would hit the same conflict again.
                        viewModel.logAction(TransferType.UPLOAD, "retry")


                        if(TransferErrorMessages.isNameConflict(item.applyErrorCode())){
                            viewModel.duplicateItem(item)
                        }else{
                            viewModel.retryUpload(item)
                        }

                    }, {
                        viewModel.logAction(TransferType.UPLOAD, "delete")
                        // Removal is by entity id and scoped to UPLOAD transfers. Paging then
                        // redraws the list from its source.
                        viewModel.removeTransfer(item.id, TransferType.UPLOAD)
                    }, {
                        // Opening needs an available drive; a MY_DRIVE item also needs My Drive access,
                        // while other drive types need only availability. For example, a MY_DRIVE
                        // item without My Drive access shows the toast even when the drive is
                        // available.
                        if (driveState.value.isFolderAccessible &&
                            (item.driveType != DriveType.MY_DRIVE || driveState.value.isMyDriveAccessible)
                        ) {
                            // The composition's context is captured once at the top of UploadList
                            // and passed here, because the click lambda runs outside composition
                            // and cannot read LocalContext itself.
                            viewModel.openViewer(context, item.fileId)
                        } else {
                            ToastHelper.showResource(R.string.no_available_to_open)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Before the LiveData emits, the observed value is null and the mapper receives null. Only
 * UPLOADING, PAUSE and FAIL draw a banner.
 */
@Composable
private fun TopUploadStateBox(viewModel: TransferViewModel = viewModel()) {
    val state = viewModel.uploadCountInfoEvent.observeAsState().value
    when (TransferUiStateMapper.toUiState(state)) {
        TransferUIState.UPLOADING -> {
            TransferStateBox { TransferProcessingState(true) }
        }
        TransferUIState.PAUSE -> {
            TransferStateBox { TransferPauseState() }
        }
        TransferUIState.FAIL -> {
            TransferStateBox { TransferFailState(true) }
        }
        else -> {} // 상단바 표시 안함
    }
}

/**
 * Uses the same state mapping as TopUploadStateBox, so the buttons always match the banner. "Retry
 * all" means resumeUpload in PAUSE but retryAll(UPLOAD) in FAIL. In both states it is enabled only
 * when driveState.isUploadAllowed.
 */
@Composable
private fun BottomButtonBox(
    viewModel: TransferViewModel = viewModel(),
    failsViewModel: PolicyViewModel = viewModel()
) {
    // uiState is nullable until the LiveData emits for the first time, and the mapper decides
    // which branch that null falls into.
    val uiState by viewModel.uploadCountInfoEvent.observeAsState()
    // Reading driveState through the delegate recomposes this box whenever the policy state
    // changes, so isUploadAllowed stays current.
    val driveState by failsViewModel.collectAsState()

    when (TransferUiStateMapper.toUiState(uiState)) {
        TransferUIState.PAUSE -> {

            // remember(viewModel) keeps the same lambda instance across recompositions, so
            // BottomTransferActions gets stable callbacks. They are rebuilt only when a different
            // viewModel is passed in.
            val onCancelAll = remember(viewModel) {
                { viewModel.logAction(TransferType.UPLOAD, "cancel_all"); viewModel.cancelUpload() }
            }
            val onRetryAll = remember(viewModel) {
                { viewModel.logAction(TransferType.UPLOAD, "retry_all"); viewModel.resumeUpload() }
            }

            BottomTransferActions(
                firstButtonTitle  = stringResource(R.string.cancel_all),
                firstOnClick      = onCancelAll,
                secondButtonTitle = stringResource(R.string.retry_all),
                isSecondEnabled   = driveState.isUploadAllowed,
                secondOnClick     = onRetryAll
            )
        }

        TransferUIState.UPLOADING -> {

            // Here the pause button comes first and cancel second, which is the reverse of the
            // PAUSE branch, where cancel comes first.
            val onPauseAll = remember(viewModel) {
                { viewModel.logAction(TransferType.UPLOAD, "pause"); viewModel.pauseUpload() }
            }
            val onCancelAll = remember(viewModel) {
                { viewModel.logAction(TransferType.UPLOAD, "cancel_all"); viewModel.cancelUpload() }
            }

            BottomTransferActions(
                firstButtonTitle  = stringResource(R.string.pause_all),
                firstOnClick      = onPauseAll,
                secondButtonTitle = stringResource(R.string.cancel_all),
                secondOnClick     = onCancelAll
            )

        }

        // DOWNLOADING, COMPLETE and NONE draw no bottom buttons, so the list keeps the full
        // height.
        TransferUIState.DOWNLOADING -> {

        }

        TransferUIState.COMPLETE -> {

        }

        TransferUIState.FAIL -> {

            // The FAIL-state delete clears the failure state through clearUploadFailState rather
            // than removing rows one by one as the per-item delete does.
            val onDeleteFail = remember(viewModel) {
                { viewModel.logAction(TransferType.UPLOAD, "delete_fail"); viewModel.clearUploadFailState() }
            }
            val onRetryAll = remember(viewModel) {
                { viewModel.logAction(TransferType.UPLOAD, "retry_all"); viewModel.retryAll(TransferType.UPLOAD) }
            }

            BottomTransferActions(
                firstButtonTitle  = stringResource(R.string.delete_failed),
                firstOnClick      = onDeleteFail,
                secondButtonTitle = stringResource(R.string.retry_all),
                isSecondEnabled   = driveState.isUploadAllowed,
                secondOnClick     = onRetryAll
            )
        }

        TransferUIState.NONE -> {

        }
    }
}

package com.rennedex.works.drive.ui.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.transfer.TransferUiStateMapper
import com.rennedex.works.drive.common.transfer.TransferUIState
import transfer.TransferViewModel
import app.util.noRippleClickable

/**
 * The transfer state shown at the bottom of every screen of BaseActivity: the running count while
 * uploading or downloading, the automatic pause, or the failures with a link to their reasons.
 * Nothing is drawn while there is no transfer or all of them are complete. A tap calls onAction and,
 * where back navigation is enabled, opens the transfer list on the tab of the shown direction.
 */
@Composable
fun TransferStatusBar(
    isBackNavigationEnabled: Boolean,
    onAction: () -> Unit,
    isCenterTitle: Boolean,
    viewModel: TransferViewModel = viewModel()
) {
    val context = LocalContext.current
    val uploadInfo by viewModel.uploadCountInfoEvent.observeAsState()
    val downloadInfo by viewModel.downloadCountInfoEvent.observeAsState()
    val state = TransferUiStateMapper.toCombinedUiState(uploadInfo, downloadInfo)
    if (state == TransferUIState.NONE || state == TransferUIState.COMPLETE) {
        return
    }
    // Download is shown only when it is the running side, or when uploads are neither paused nor
    // failed.
    val isUpload = when (state) {
        TransferUIState.UPLOADING -> true
        TransferUIState.DOWNLOADING -> false
        TransferUIState.PAUSE -> uploadInfo?.isPause == true
        else -> (uploadInfo?.failCount ?: 0) > 0
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(MaterialTheme.colorScheme.surface)
                .noRippleClickable {
                    onAction()
                    if (isBackNavigationEnabled) {
                        context.startActivity(TransferListActivity.createIntent(context, isUpload))
                    }
                }
                .padding(start = 15.dp),
            horizontalArrangement = if (isCenterTitle) Arrangement.Center else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            when (state) {
                TransferUIState.UPLOADING, TransferUIState.DOWNLOADING -> TransferProcessingState(isUpload)
                TransferUIState.PAUSE -> TransferPauseState()
                else -> TransferFailState(isUpload)
            }
        }
    }
}

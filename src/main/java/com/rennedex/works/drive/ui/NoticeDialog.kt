package com.rennedex.works.drive.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notice.CommonNoticeViewModel
import com.rennedex.works.drive.R
import org.orbitmvi.orbit.compose.collectAsState
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

/**
 * Shows the first normal notice that is due as a popup (CommonNoticeViewModel's alerts; update
 * notices go through CheckUpdateAndInstall). Closing it puts the popup off for a day.
 */
@Composable
fun NoticeDialog(noticeViewModel: CommonNoticeViewModel = viewModel()) {
    val state by noticeViewModel.collectAsState()
    var closed by remember { mutableStateOf(setOf<String>()) }
    val notice = state.noticeList.firstOrNull { it.isNormal && it.uuid !in closed } ?: return
    val close = {
        noticeViewModel.showLater(notice.uuid)
        closed = closed + notice.uuid
    }
    CommonDialog(
        onDismissRequest = close,
        title = notice.title,
        text = notice.popupContent,
        buttons = {
            CommonDialogButtonContent(
                trailing = { CommonDialogButton(onClick = close, textRes = R.string.close) }
            )
        }
    )
}

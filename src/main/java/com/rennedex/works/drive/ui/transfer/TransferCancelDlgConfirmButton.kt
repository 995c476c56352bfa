package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.common.transfer.TransferType
import transfer.TransferViewModel
import ui.dialog.CommonDialogButton

class TransferCancelDlgConfirmButton(
    private val type: TransferType,
    private val vm: TransferViewModel,
) {
    @Composable
    fun Content() {
        val modifier = Modifier.padding(end = 16.dp)
        // UPLOAD calls vm.u, and every other TransferType goes to vm.s. vm.setCancelTransfer(null) then runs in
        // both cases, as it does in the dismiss button.
        CommonDialogButton(
            onClick = {
                if (type == TransferType.UPLOAD) {
                    vm.cancelUpload()
                } else {
                    vm.cancelDownload()
                }
                vm.setCancelTransfer(null)
            },
            textRes = R.string.transfer_cancel_dlg_cancel_transfer,
            modifier = modifier,
        )
    }
}

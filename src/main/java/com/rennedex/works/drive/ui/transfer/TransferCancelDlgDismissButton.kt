package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import theme.AppColors
import transfer.TransferViewModel
import ui.dialog.CommonDialogButton

class TransferCancelDlgDismissButton(private val vm: TransferViewModel) {
    @Composable
    fun Content() {
        // Passing null to vm.setCancelTransfer is also what the confirm button does after cancelling.
        CommonDialogButton(
            onClick = { vm.setCancelTransfer(null) },
            textRes = R.string.all_cancel,
            color = AppColors.swatch11
        )
    }
}

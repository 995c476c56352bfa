package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import theme.AppColors
import transfer.TransferViewModel
import ui.dialog.CommonDialogButton

class DuplicateDlgDismissButton(private val vm: TransferViewModel) {
    @Composable
    fun Content() {
        // Cancel button for the duplicate dialog; it only calls vm.duplicateItem with null.
        CommonDialogButton(
            onClick = { vm.duplicateItem(null) },
            textRes = R.string.all_cancel,
            color = AppColors.swatch11
        )
    }
}

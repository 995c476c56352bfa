package com.rennedex.works.drive.ui.transfer

import androidx.compose.runtime.Composable
import transfer.TransferViewModel
import ui.dialog.CommonDialogButton

class NetworkRestrictedRetryButton(
    private val vm: TransferViewModel,
    private val onDismiss: () -> Unit,
    private val labelRes: Int,
) {
    @Composable
    fun Content() {
        // vm.resumeHeldTask runs before onDismiss, so the dismiss happens only after that call returns.
        CommonDialogButton(
            onClick = {
                vm.resumeHeldTask()
                onDismiss()
            },
            textRes = labelRes,
        )
    }
}

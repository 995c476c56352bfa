package com.rennedex.works.drive.ui.transfer

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.database.model.TransferFileEntity
import transfer.TransferViewModel
import ui.dialog.CommonDialogButton

class DuplicateDlgReplaceButton(
    private val vm: TransferViewModel,
    private val entity: TransferFileEntity,
) {
    @Composable
    fun Content() {
        // Same call order as the rename confirm button, but the entity is passed unchanged and
        // true goes to vm.U.
        CommonDialogButton(
            onClick = {
                vm.U(entity, true)
                vm.z(null)
                vm.q(entity)
            },
            textRes = R.string.transfer_dlg_replace,
        )
    }
}

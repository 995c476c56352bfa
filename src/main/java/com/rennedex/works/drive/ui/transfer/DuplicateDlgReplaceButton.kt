/*
 * Renders the duplicate dialog's replace button. On click it retries the entity's upload with true
 * as the second argument, clears the duplicate item by passing null, and then records the entity
 * as retried.
 */
package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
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
        CommonDialogButton(
            onClick = {
                vm.retryUpload(entity, true)
                vm.duplicateItem(null)
                vm.addRetriedItems(entity)
            },
            textRes = R.string.transfer_dlg_replace,
        )
    }
}

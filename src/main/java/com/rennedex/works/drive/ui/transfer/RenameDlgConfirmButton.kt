/*
 * Renders the rename dialog's confirm button, which retries the upload under a new target name
 * built from the name and ext states.
 */
package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.database.model.TransferFileEntity
import transfer.TransferViewModel
import ui.dialog.CommonDialogButton

class RenameDlgConfirmButton(
    private val entity: TransferFileEntity,
    private val vm: TransferViewModel,
    private val name: MutableState<String>,
    private val ext: MutableState<String>,
) {
    @Composable
    fun Content() {
        // An empty name ends the click with no effect. Name "report" with ext "pdf" gives
        // "report.pdf", and an empty ext gives just "report". retryUpload then gets false, where
        // the replace button passes true.
        CommonDialogButton(
            onClick = {
                if (name.value.isEmpty()) return@CommonDialogButton

                val entity = entity.copy(
                    targetFileName = if (ext.value.isNotEmpty()) {
                        "${name.value}.${ext.value}"
                    } else {
                        name.value
                    }
                )
                vm.retryUpload(entity, false)
                vm.duplicateItem(null)
                vm.addRetriedItems(entity)
            },
            textRes = R.string.transfer_dlg_rename
        )
    }
}

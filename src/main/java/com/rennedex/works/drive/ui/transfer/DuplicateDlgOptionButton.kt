/*
 * Renders the duplicate dialog's upload-option button, which sets the shared dialogVisible flag to
 * true.
 */
package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.dialog.CommonDialogButton

class DuplicateDlgOptionButton(private val dialogVisible: MutableState<Boolean>) {
    @Composable
    fun Content() {
        // It only sets the flag to true, so resetting it is left to whoever owns the state.
        CommonDialogButton(
            onClick = { dialogVisible.value = true },
            textRes = R.string.transfer_dlg_upload_option
        )
    }
}

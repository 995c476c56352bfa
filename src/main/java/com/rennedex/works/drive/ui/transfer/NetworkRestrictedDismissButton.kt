package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

class NetworkRestrictedDismissButton(
    private val onDismiss: () -> Unit
) {
    @Composable
    fun Content() {
        // Cancel only calls onDismiss; unlike the retry button, vm.resumeHeldTask is not called.
        CommonDialogButton(
            onClick = { onDismiss() },
            textRes = R.string.all_cancel,
            color = AppColors.swatch11
        )
    }
}

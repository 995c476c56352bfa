/*
 * Renders the rename dialog's cancel button in the cancel color; a click only runs the onClick
 * passed in, so all handling is left to the caller.
 */
package com.rennedex.works.drive.ui.transfer

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import theme.AppColors
import ui.dialog.CommonDialogButton

class RenameDlgContent(
    private val onClick: () -> Unit,
) {
    @Composable
    fun Content() {
        CommonDialogButton(
            onClick = onClick,
            textRes = R.string.all_cancel,
            color = AppColors.swatch11
        )
    }
}

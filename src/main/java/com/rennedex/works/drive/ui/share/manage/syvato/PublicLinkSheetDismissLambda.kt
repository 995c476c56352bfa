/*
 * Renders the close button of the public-link options sheet in swatch11 colour. Pressing it only
 * clears the sheet's visibility state through setPublicSheetVisible(false); unlike the private
 * option, it reports no selection and calls no dismiss callback.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.dialog.CommonDialogButton
import theme.swatch11

class PublicLinkSheetDismissLambda(
    private val sheetState: MutableState<Boolean>,
) {
    @Composable
    fun content() {
        CommonDialogButton(
            onClick = {
                hideSheet(sheetState)
            },
            textRes = R.string.action_shareable_link_options_unpublic_close_option,
            color = swatch11,
        )
    }

    private fun hideSheet(sheetState: MutableState<Boolean>) {
        sheetState.setPublicSheetVisible(false)
    }
}

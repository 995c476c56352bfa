/*
 * Renders the change-to-private button of the public-link options sheet. Pressing it clears the
 * sheet's visibility state, then calls onDismiss, then calls onSelect with
 * BottomSheetMenuType.PRIVATE.
 */
package com.rennedex.works.drive.ui.share.manage.syvato

import com.rennedex.works.drive.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import ui.dialog.CommonDialogButton

class PublicLinkPrivateOptionLambda(
    private val onDismiss: () -> Unit,
    private val onSelect: (BottomSheetMenuType) -> Unit,
    private val sheetState: MutableState<Boolean>,
) {
    @Composable
    fun content() {
        CommonDialogButton(
            onClick = {
                hideSheetAndSelectPrivate(
                    onDismiss,
                    onSelect,
                    sheetState
                )
            },
            textRes = R.string.activity_share_link_list_menu_change_private,
        )
    }

    /**
     * Receives the same three values the class holds and performs the steps in a fixed order.
     */
    private fun hideSheetAndSelectPrivate(
        onDismiss: () -> Unit,
        onSelect: (BottomSheetMenuType) -> Unit,
        sheetState: MutableState<Boolean>,
    ) {
        // The visibility flag is cleared first, so both callbacks run with the sheet already
        // marked hidden.
        sheetState.setPublicSheetVisible(false)
        onDismiss()
        onSelect(BottomSheetMenuType.PRIVATE)
    }
}

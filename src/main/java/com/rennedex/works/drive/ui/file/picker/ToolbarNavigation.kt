/*
 * Draws the toolbar's leading button as either back or close, chosen by the selection state's
 * canNavigateBack flag. Back calls the caller's onBack callback, and close sends Cancel to the
 * view model. Both paths then record the same "close" feature location, so tracking cannot tell
 * them apart.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation

internal class ToolbarNavigation(
    private val onBack: () -> Unit,
    private val viewModel: FilePickerViewModel,
    private val state: MutableState<PickerState>,
) {
    @Composable
    fun renderToolbarNavigation() {
        // The flag is read on each composition, so the icon and handler switch as soon as the
        // selection state changes.
        if (state.getSelectionState().canNavigateBack) {
            CommonToolbarNavigation(
                onClick = { closeFromToolbar(onBack, viewModel) },
                menuType = ToolbarMenuType.BACK,
            )
        } else {
            CommonToolbarNavigation(
                onClick = { dispatchClose(viewModel) },
                menuType = ToolbarMenuType.CLOSE,
            )
        }
    }

    private fun closeFromToolbar(
        onBack: () -> Unit,
        viewModel: FilePickerViewModel,
    ) {
        // Unlike dispatchClose, this path sends no picker action; leaving is left entirely to the
        // caller's onBack callback.
        onBack()
        viewModel.trackFeatureLocation("close")
    }

    private fun dispatchClose(viewModel: FilePickerViewModel) {
        viewModel.onAction(PickerAction.Cancel)
        viewModel.trackFeatureLocation("close")
    }
}

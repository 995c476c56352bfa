/*
 * Shows a create-folder toolbar item only while the picker's selection state allows it. Tapping it
 * sends StartAddNewFolder to the view model and then records the "create_folder" feature location.
 * The flag is read from the shared state holder on each composition, so the item appears or
 * disappears as that flag changes.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarMenuItem

internal class CreateFolderAction(
    private val viewModel: FilePickerViewModel,
    private val state: MutableState<PickerState>,
) {
    @Composable
    fun RowScope.renderCreateFolderAction() {
        if (state.getSelectionState().canCreateFolder) {
            CommonToolbarMenuItem(
                onClick = { dispatchCreateFolder(viewModel) },
                menuType = ToolbarMenuType.CREATE_FOLDER,
            )
        }
    }

    private fun dispatchCreateFolder(viewModel: FilePickerViewModel) {
        viewModel.onAction(PickerAction.StartAddNewFolder)
        viewModel.trackFeatureLocation("create_folder")
    }
}

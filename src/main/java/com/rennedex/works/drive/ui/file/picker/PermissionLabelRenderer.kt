/*
 * Renders the single-line secondary text for a list row. Both wording and colour depend on whether
 * the item has any permission. Items with PermissionType.NONE show a fixed string resource in
 * swatch5. Other items show the detail that matches the folder UI state's current sort field, in
 * swatch11.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.rennedex.works.drive.data.model.PermissionType
import app.drive.list.ListData
import theme.AppColors

internal class PermissionLabelRenderer(
    private val state: MutableState<PickerState>,
) {
    @Composable
    fun renderPermissionText(it: ListData) {
        // Items without permission show a fixed label instead of their order-dependent info
        val permission =
            if (it.permissionType == PermissionType.NONE) {
                stringResource(R.string.solreza_folder_permission_none)
            } else {
                // The sort order comes from the folder UI state, not the selection state that the
                // other picker renderers read, so the detail shown follows the field the list is
                // ordered by.
                it.getInfoByOrder(state.getFolderUiState().sortOrder.orderBy)
            }
        val color =
            if (it.permissionType == PermissionType.NONE) {
                AppColors.swatch5
            } else {
                AppColors.swatch11
            }
        // One line with soft wrap off and an ellipsis keeps long info from making the row taller.
        Text(
            text = permission,
            color = color,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

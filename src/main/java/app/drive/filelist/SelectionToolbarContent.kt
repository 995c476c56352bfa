/*
 * Draws the toolbar's menu items and sends each click as a FileListAction. Selection mode replaces
 * the whole list with a single select-all or clear-selection item, chosen by isAllSelected.
 * Otherwise the given menu types are drawn in list order, with MORE and CHECK filtered out by
 * their flags.
 */
package app.drive.filelist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import theme.AppColors
import toolbar.CommonToolbarMenuItem

class SelectionToolbarContent(
    private val selectionMode: Boolean,
    private val isAllSelected: Boolean,
    private val onAction: (FileListAction) -> Unit,
    private val menuTypes: List<ToolbarMenuType>,
    private val showMore: Boolean,
    private val hideCheck: Boolean,
) {

    @Composable
    fun RowScope.drawSelectionToolbar() {
        if (selectionMode) {
            // When everything is selected, the one item offers clearing, which sends UnselectAll.
            if (isAllSelected) {
                CommonToolbarMenuItem(
                    onClick = { clearSelection(onAction) },
                    type = ToolbarMenuType.SELECT_CLEAR,
                    color = AppColors.swatch3,
                )
            } else {
                CommonToolbarMenuItem(
                    onClick = { selectAll(onAction) },
                    type = ToolbarMenuType.SELECT_ALL,
                    color = AppColors.swatch3,
                )
            }
        } else {
            // A type that appears twice in menuTypes is drawn twice. Each lambda keeps its own
            // loop value, so a click reports the type of the item clicked.
            for (menuType in menuTypes) {
                if (!showMore && menuType == ToolbarMenuType.MORE) continue
                // The check item is left out while hideCheck is set
                if (menuType == ToolbarMenuType.CHECK && hideCheck) continue

                CommonToolbarMenuItem(
                    onClick = { onToolbarMenuClick(onAction, menuType) },
                    type = menuType,
                )
            }
        }
    }

    private fun clearSelection(onAction: (FileListAction) -> Unit) {
        onAction(FileListAction.UnselectAll)
    }

    private fun selectAll(onAction: (FileListAction) -> Unit) {
        onAction(FileListAction.SelectAll)
    }

    private fun onToolbarMenuClick(onAction: (FileListAction) -> Unit, menuType: ToolbarMenuType) {
        onAction(FileListAction.ToolbarMenuClicked(menuType))
    }
}

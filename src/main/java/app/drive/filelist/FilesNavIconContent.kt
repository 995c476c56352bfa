/*
 * Draws the file list's toolbar navigation icon and turns its click into a FileListAction, picking
 * the icon from the selection, back, close and root flags.
 */
package app.drive.filelist

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation

class FilesNavIconContent(
    private val selectionMode: Boolean,
    private val showBackNav: Boolean,
    private val showCloseNav: Boolean,
    private val onAction: (FileListAction) -> Unit,
    private val isRoot: Boolean,
) {

    @Composable
    fun drawNavIcon() {
        // Nothing is drawn when all three flags are false.
        if (selectionMode || showBackNav || showCloseNav) {
            CommonToolbarNavigation(
                onClick = { navigateBackOrClose(selectionMode, onAction) },
                type = if (selectionMode || (isRoot && showCloseNav)) ToolbarMenuType.CLOSE else ToolbarMenuType.BACK,
            )
        }
    }

    /**
     * Selection mode wins; outside it the click always asks for the parent, even when the icon
     * shows CLOSE at the root.
     */
    private fun navigateBackOrClose(selectionMode: Boolean, onAction: (FileListAction) -> Unit) {
        if (selectionMode) {
            onAction(FileListAction.OnSelectionModeCloseClick)
        } else {
            onAction(FileListAction.MoveToParent)
        }
    }
}

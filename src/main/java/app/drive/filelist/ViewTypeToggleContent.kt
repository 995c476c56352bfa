/*
 * Draws a clickable icon that switches the file list between its list and grid views; it is hidden
 * while selecting or when no view type is known.
 */
package app.drive.filelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.data.model.list.ViewType

class ViewTypeToggleContent(
    private val selectionMode: Boolean,
    private val viewType: ViewType?,
    private val onAction: (FileListAction) -> Unit,
) {

    @Composable
    fun RowScope.drawViewTypeToggle() {
        if (!selectionMode && viewType != null) {
            // The icon follows the current type: LIST gets the first resource, every other value
            // gets the second.
            val iconId: Int = if (viewType == ViewType.LIST) 2131231490 else 2131231329
            val modifier = Modifier.padding(8.dp)
            Icon(
                painter = painterResource(id = iconId),
                contentDescription = "",
                modifier = modifier.clickable(
                    onClick = { toggleViewType(onAction, viewType) }
                ),
            )
        }
    }

    private fun toggleViewType(onAction: (FileListAction) -> Unit, viewType: ViewType) {
        // A click sends the opposite type: LIST gives GRID, and any other value gives LIST.
        val newViewType = if (viewType == ViewType.LIST) ViewType.GRID else ViewType.LIST
        onAction(FileListAction.ViewTypeChange(newViewType))
    }
}

/*
 * Draws the trash list header by delegating to the screen's header view, inset 18 dp on each side
 * and 10 dp at the top.
 */
package ui.trash.folders

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TrashListHeader(private val screen: TrashFoldersScreen) {
    @Composable
    fun renderHeader(header: LazyGridItemScope) {
        screen.invokeHeaderView(
            modifier = Modifier.padding(start = 18.dp, top = 10.dp, end = 18.dp)
        )
    }
}

/*
 * Draws the shared header view for the grid layout, with 10dp of padding at the top and no side
 * padding.
 */
package app.trash2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TrashGridHeader(private val screen: TrashMyScreen) {

    @Composable
    fun renderGridHeader(header: LazyGridItemScope) {
        showHeaderView(screen, modifier = Modifier.padding(top = 10.dp))
    }
}

/*
 * Draws the shared header view for the list layout, with 18dp padding at the start and end and
 * 10dp at the top.
 */
package app.trash2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TrashListHeader(private val screen: TrashMyScreen) {

    @Composable
    fun renderListHeader(header: LazyGridItemScope) {
        showHeaderView(screen, modifier = Modifier.padding(start = 18.dp, top = 10.dp, end = 18.dp))
    }
}

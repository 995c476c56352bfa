/*
 * Supplies a detail tab that fills the available space with the theme background and stacks a
 * filter control above the history list.
 */
package app.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import detail.DetailTabContent

class HistoryScreen : DetailTabContent {
    @Composable
    override fun handle() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
        ) {
            // Column lays children out top to bottom, so the filter always sits above the list.
            Filter()
            ListHistory()
        }
    }
}

/*
 * Renders a detail tab as a Box holding a vertically scrolling Column of the folder and info-state
 * entries, plus the progress and side-effect composables.
 */
package detailinfo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import detail.DetailTabContent

class DetailInfoContent : DetailTabContent {
    @Composable
    override fun handle() {
        Box {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
            ) {
                showFolderBoxEntry()
                showInfoStateEntry()
            }
            // Box draws later children on top, so this output is layered over the scrolling Column
            // rather than scrolling with it.
            showDetailProgress()
            initSideEffectEntry()
        }
    }
}

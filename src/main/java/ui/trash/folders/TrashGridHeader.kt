/*
 * Draws the header cell of the trash grid by calling TrashFoldersScreen.invokeHeaderView with the
 * screen and a 10 dp top padding.
 */
package ui.trash.folders

import F.o_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Header item of the trash grid list.
 */
internal class TrashGridHeader(
    private val screen: TrashFoldersScreen,
) : (o_2, Composer, Int) -> Unit {

    override fun invoke(header: o_2, composer: Composer, i: Int) {
        // Skips the header when the masked change flags equal 16 and the composer allows skipping,
        // so it keeps its previous output.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    552050954,
                    i,
                    -1,
                    "com.rennedex.works.drive.ui.trash.folders.TrashFoldersScreen.TrashGridList.<anonymous>.<anonymous>.<anonymous> (TrashFoldersScreen.kt:390)",
                )
            }
            val modifier = Modifier.padding(top = 10.dp)
            // Passes false where the list's empty and loading states pass true, and uses only top
            // padding instead of their 18 dp sides.
            TrashFoldersScreen.invokeHeaderView(screen, modifier, false, null, null, composer, 6, 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

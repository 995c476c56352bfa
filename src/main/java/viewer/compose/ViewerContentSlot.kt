/*
 * Holds a file id and a cache store and renders the viewer content body with them, passing the
 * store through readCacheStore.
 */
package viewer.compose

import X.n0_2
import androidx.compose.runtime.Composable

internal class ViewerContentSlot(
    private val viewerContentState: D.F_2,
    private val fileId: String,
    private val cacheStore: n0_2,
) {
    @Composable
    fun renderContent() {
        viewerContentState.ViewerContentBody(
            fileId = fileId,
            cacheStore = readCacheStore(cacheStore),
        )
    }
}

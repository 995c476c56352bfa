/*
 * An empty composable used where a content slot needs a value.
 */
package viewer.compose

import androidx.compose.runtime.Composable

internal object MediaPlayEmptyContent {
    @Composable
    fun renderContent() {
        // Draws nothing.
    }
}

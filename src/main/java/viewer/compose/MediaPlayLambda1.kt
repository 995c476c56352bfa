package viewer.compose

import androidx.compose.runtime.Composable

internal object MediaPlayLambda1 {
    /**
     * Empty content. Passing it leaves that part of the player blank.
     */
    @Composable
    fun renderContent() {
        // Draws nothing.
    }
}

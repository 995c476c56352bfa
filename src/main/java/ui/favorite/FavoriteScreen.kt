package ui.favorite

import androidx.compose.runtime.Composable
import app.maintab.PinChangeListener

/**
 * Single shared instance; onPinChanged delegates rendering to the FavoriteScreen composable (FavoriteScreenComposables.kt).
 */
object FavoriteScreen: PinChangeListener {
    @Composable
    override fun onPinChanged() {
        FavoriteScreen()
    }

    override val pinLabel: String = "NavRoutes.route.favorite"
}

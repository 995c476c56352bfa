package ui.favorite

import androidx.compose.runtime.Composable
import app.maintab.PinChangeListener

/**
 * Single shared instance; Content delegates rendering to FavoriteContent.
 */
object FavoriteScreen: PinChangeListener {
    @Composable
    override fun Content() {
        FavoriteContent()
    }

    override fun getPinLabel(): String = "NavRoutes.route.favorite"
}

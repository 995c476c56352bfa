/*
 * Routes the solreza pin to the root SolrezaScreen, which takes its file target from the current
 * Android context.
 */
package solreza

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.maintab.PinChangeListener
import scheme.SchemeContextUtils

object SolrezaRoute : PinChangeListener {
    @Composable
    override fun onPinChanged() {
        SolrezaScreen(
            fileTarget = SchemeContextUtils.getFileTarget(LocalContext.current),
            isRoot = true
        )
    }

    /**
     * It is returned as a fixed literal string.
     */
    override val pinLabel: String
        get() = "NavRoutes.route.solreza"
}

/*
 * Tab destination whose pin-change callback composes MoreScreen, with a fixed string as its label.
 */
package drive.ui.more

import androidx.compose.runtime.Composable
import app.maintab.PinChangeListener

object MoreDestination: PinChangeListener {

    @Composable
    override fun onPinChanged() {
        MoreScreen()
    }

    override val pinLabel: String
        get() = "NavRoutes.route.more"
}

/*
 * Supplies the share tab's pin entry, which shows the share screen as a root screen, reading its
 * file target once from the current context.
 */
package share.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.maintab.PinChangeListener
import scheme.SchemeContextUtils

object ShareScreenEntry : PinChangeListener {
    @Composable
    override fun onPinChanged() {
        val context = LocalContext.current
        val fileTarget = remember {
            SchemeContextUtils.getFileTarget(context)
        }
        ShareScreen(fileTarget, isRootScreen = true)
    }

    override val pinLabel: String
        get() = "NavRoutes.route.share"
}

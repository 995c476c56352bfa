package myscreen

import androidx.compose.runtime.Composable
import app.maintab.PinChangeListener

/** The My tab: the user's own drive from its root folder. */
object MyScreenEntry : PinChangeListener {
    @Composable
    override fun onPinChanged() {
        MyScreen()
    }

    override val pinLabel: String
        get() = "NavRoutes.route.my"
}

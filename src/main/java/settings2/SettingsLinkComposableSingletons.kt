package settings2

import androidx.compose.runtime.Composable

internal object SettingsLinkComposableSingletons {
    /**
     * This lambda renders nothing, and getLambda always returns it.
     */
    val lambda1: @Composable () -> Unit = {
    }

    fun getLambda(): @Composable () -> Unit {
        return lambda1
    }
}

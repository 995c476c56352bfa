/*
 * Supplies one shared composable lambda that draws nothing; getLambda returns that same instance.
 */
package settings2

import androidx.compose.runtime.Composable

internal object SettingsLinkComposableSingletons {
    val emptyContent: @Composable () -> Unit = {
    }

    fun getLambda(): @Composable () -> Unit {
        return emptyContent
    }
}

/*
 * Holds one shared composable lambda that shows the licences screen; getLambda returns that same
 * instance.
 */
package settings2

import androidx.compose.runtime.Composable

internal object SettingsLicensesComposableSingletons {
    val screenContent: @Composable () -> Unit = {
        SettingsLicencesScreen()
    }

    fun getLambda(): @Composable () -> Unit {
        return screenContent
    }
}

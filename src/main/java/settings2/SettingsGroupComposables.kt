/*
 * Exposes a composable lambda that draws nothing, as a static field readable from Java.
 */
package settings2

import androidx.compose.runtime.Composable

object SettingsGroupComposables {
    @JvmField
    val emptyContent: @Composable () -> Unit = {}
}

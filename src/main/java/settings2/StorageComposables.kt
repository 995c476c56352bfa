/*
 * Exposes SettingsStorageScreen as a composable lambda, through
 * StorageScreenContent.renderContent, so it can be passed wherever a composable content slot is
 * expected.
 */
package settings2

import androidx.compose.runtime.Composable

internal object StorageComposables {
    val screenContent: @Composable () -> Unit = {
        StorageScreenContent.renderContent()
    }

    internal object StorageScreenContent {

        @Composable
        fun renderContent() {
            SettingsStorageScreen()
        }
    }
}

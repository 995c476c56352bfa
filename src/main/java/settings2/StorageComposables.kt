package settings2

import androidx.compose.runtime.Composable

internal object StorageComposables {
    /**
     * Exposed as a lambda so the storage screen can be passed as content.
     */
    val lambda1: @Composable () -> Unit = {
        StorageComposable1.renderContent()
    }

    internal object StorageComposable1 {

        @Composable
        fun renderContent() {
            SettingsStorageScreen()
        }
    }
}

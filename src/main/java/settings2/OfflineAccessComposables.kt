package settings2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R

/**
 * Composable functions for offline access screen.
 */
internal object OfflineAccessComposables {

    /**
     * Main content for offline access screen.
     */
    val screenContent: @Composable () -> Unit = {
        OfflineAccessScreenContent.renderContent()
    }

    /**
     * Description text for offline access screen.
     */
    val descriptionContent: @Composable () -> Unit = {
        OfflineAccessDescriptionContent.renderContent()
    }

    /**
     * Composable for offline access screen content.
     */
    internal object OfflineAccessScreenContent {

        /**
         * Renders the main content for offline access screen.
         * This Composable displays the offline access settings.
         */
        @Composable
        fun renderContent() {
            // Offline access settings
            SettingsOfflineAccessScreen()
        }
    }

    /**
     * Composable for offline access screen description.
     * This object holds the composable logic for the offline access description text.
     */
    internal object OfflineAccessDescriptionContent {

        /**
         * Renders the description text for offline access screen.
         * This Composable displays the description of the offline access settings.
         */
        @Composable
        fun renderContent() {
            // Description text
            SettingsDescription(
                description = stringResource(id = R.string.text_use_offline_select_description),
            )
        }
    }
}

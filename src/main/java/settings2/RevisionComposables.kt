package settings2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R

/**
 * Composable functions for revision management screen.
 */
internal object RevisionComposables {

    /**
     * Main content for revision screen.
     * Uses: [DisplaySettingsRevisionScreen]
     */
    val screenContent: @Composable () -> Unit = {
        RevisionScreenContent.renderContent()
    }

    /**
     * Description text for revision screen.
     */
    val descriptionContent: @Composable () -> Unit = {
        RevisionDescriptionContent.renderContent()
    }

    /**
     * Composable for revision screen content.
     * This object holds the composable logic for the revision management screen.
     */
    internal object RevisionScreenContent {

        /**
         * Renders the main content for revision screen.
         * This Composable displays the revision management interface.
         */
        @Composable
        fun renderContent() {
            // Revision screen content
            SettingsRevisionScreen()
        }
    }

    /**
     * Composable for revision screen description.
     * This object holds the composable logic for the revision description text.
     */
    internal object RevisionDescriptionContent {

        /**
         * Renders the description text for revision screen.
         * This Composable displays the description of the revision management feature.
         */
        @Composable
        fun renderContent() {
            // Description text
            SettingsDescription(
                description = stringResource(id = R.string.description_settings_revision),
            )
        }
    }
}

package settings2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.settings.SettingScreenItem
import toolbar.CommonToolbarTitle

/**
 * Composable functions for settings screen.
 */
internal object SettingsScreenComposables {

    /**
     * Toolbar title for settings screen.
     */
    val toolbarTitle: @Composable () -> Unit = {
        SettingsToolbarTitle.renderContent()
    }

    /**
     * Main content for settings screen.
     * Uses: [SettingsListContent]
     */
    val listContent: @Composable (PaddingValues) -> Unit = { padding ->
        SettingsListContent.renderContent(paddingValues = padding)
    }

    /**
     * Composable for settings screen toolbar title.
     * This object holds the composable logic for the settings screen title.
     */
    internal object SettingsToolbarTitle {

        /**
         * Renders the toolbar title for settings screen.
         * This Composable displays the title text in the toolbar.
         */
        @Composable
        fun renderContent() {
            // Common toolbar title
            CommonToolbarTitle(
                title = stringResource(id = R.string.common_settings),
            )
        }
    }

    /**
     * Composable for settings screen main content.
     * This object holds the composable logic for the settings list.
     */
    internal object SettingsListContent {

        /**
         * Renders the main content for settings screen.
         * This Composable displays a scrollable LazyColumn with all settings items.
         *
         * @param paddingValues Padding values from the Scaffold
         */
        @Composable
        fun renderContent(paddingValues: PaddingValues) {
            // LazyColumn with settings items
            LazyColumn(
                state = SettingsScreenLayout.scrollIndex(rememberLazyListState()),
                modifier = Modifier.padding(paddingValues = paddingValues),
                contentPadding = PaddingValues(
                    top = 10.dp,
                    bottom = 100.dp,
                )
            ) {
                // This is the LazyListScope of the column; every row is added through it.
                populateList(this)
            }
        }

        /**
         * Populates the list with setting items.
         */
        private fun populateList(scope: LazyListScope) {
            // One row per entry, in declaration order, with no extra rows: a scroll_screen request
            // scrolls to an entry's ordinal, so adding, skipping or reordering rows here shifts
            // that target.
            SettingScreenItem.entries.forEach {
                // No key is given, so Compose keys each row by its position in the list.
                scope.item() {
                    SettingsScreenItemComposable(item = it).renderItem(itemScope = this)
                }
            }
        }

        /**
         * Composable for individual setting item.
         */
        class SettingsScreenItemComposable(
            private val item: SettingScreenItem
        ) {
            /**
             * Renders individual setting item.
             *
             * @param itemScope Lazy item scope
             */
            @Composable
            fun renderItem(itemScope: LazyItemScope) {
                // Each setting entry supplies its own composable body, so adding a setting means
                // adding an entry, not changing this renderer.
                item.content()
            }
        }
    }
}

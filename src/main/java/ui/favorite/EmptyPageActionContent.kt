/*
 * Renders an empty-page button with the recent items label in swatch4. Clicking it runs the stored
 * no-argument callback.
 */
package ui.favorite

import emptypage.EmptyPageButton
import theme.AppColors
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R

private class EmptyPageActionContent(
    private val onAction: () -> Unit,
) {
    /**
     * Runs the given action directly; emptyContent passes it onAction.
     */
    private fun invokeEmptyAction(action: () -> Unit) {
        action()
    }

    @Composable
    fun emptyContent() {
        EmptyPageButton(R.string.recent_items, AppColors.swatch4) { invokeEmptyAction(onAction) }
    }
}

/*
 * Renders an empty-page browse button in swatch4 that hands its click straight to the stored
 * callback.
 */
package ui.favorite

import emptypage.EmptyPageButton
import theme.AppColors
import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R

private class EmptyPageIconContent(
    private val onAction: () -> Unit,
) {
    @Composable
    fun emptyContent() {
        EmptyPageButton(R.string.browse, AppColors.swatch4, onAction)
    }
}

package ui.favorite

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.R

private class EmptyPageActionContent(
    private val onAction: () -> Unit,
) {
    private fun invokeEmptyAction(action: () -> Unit) {
        action()
    }

    @Composable
    fun emptyContent() {
        // Tapping calls onAction through invokeEmptyAction, which runs it once with no arguments.
        EmptyPageButton(R.string.recent_items, AppColors.swatch4) { invokeEmptyAction(onAction) }
    }
}

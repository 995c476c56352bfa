/*
 * Shows a circular progress indicator as a list footer item, with its size and placement set
 * through the enclosing box scope.
 */
package notifications

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.CircularProgressIndicator

/**
 * List item showing a loading indicator centered in the enclosing box.
 */
internal class ListLoadingItem(
    private val footerScope: BoxScope,
) {

    @Composable
    fun renderFooter(itemScope: LazyItemScope) {
        CircularProgressIndicator(
            with(footerScope) {
                Modifier
                    .fillMaxWidth()
                    .padding(29.dp)
                    .align(Alignment.Center)
            }
        )
    }
}

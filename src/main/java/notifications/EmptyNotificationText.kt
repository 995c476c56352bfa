/*
 * Renders the centered, full-width message shown for a failed notification page load, choosing the
 * text by the type of the error.
 */
package notifications

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import theme.AppTheme

internal class EmptyNotificationText(
    private val pagingState: LoadState,
) {

    @Composable
    fun renderEmptyText(itemScope: LazyItemScope) {
        // Assumes an Error load state, because any other state makes this cast throw. An
        // EmptyNotificationException selects the formatted string with 30 as its argument; any
        // other error selects the second string.
        val isEmptyResult = (pagingState as LoadState.Error).error is NotificationPagingSource.EmptyNotificationException
        Text(
            text = if (isEmptyResult) {
                stringResource(2132018612, 30)
            } else {
                stringResource(2132018609)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 30.dp,
                    end = 16.dp,
                    bottom = 50.dp,
                ),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}

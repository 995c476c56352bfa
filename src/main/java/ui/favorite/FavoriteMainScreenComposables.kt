/*
 * Holds composable lambdas used as content slots for a favorites screen. The header and item slots
 * take a LazyItemScope receiver, so they are meant to run inside a lazy list, while the body and
 * empty slots take no receiver.
 */
package ui.favorite

import com.rennedex.works.drive.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

object FavoriteMainScreenComposables {
    /**
     * Pads only the start side, by the theme's horizontal spacing, and the top, by 20 dp.
     */
    val headerContent: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = AppTheme.spacing.horizontal, top = 20.dp)
        ) {
            Text(
                text = stringResource(R.string.drive_top_tab_item_favourites),
                style = AppTheme.typography.headline1
            )
        }
    }

    val bodyContent: @Composable () -> Unit = {
        RecommendedContent()
    }

    /**
     * Emits no UI, so an empty favorites state renders blank.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Each index gets a shimmer grid item.
     */
    val itemsContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
        FavoriteRecentShimmerGridItem(index)
    }
}

/*
 * Holds fixed composable lambdas for lazy file lists: a full-width row with a small centered
 * spinner for list items, and a grid placeholder that hands its item index to ShimmerListItem.
 */
package app.drive.filelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// These composables are defined as top-level vals in a separate object so they
// have a stable identity across recompositions.
object FileListComposables {
    /**
     * The Box fills the row width so that Alignment.Center centers the 25 dp spinner across the
     * whole row.
     */
    val LoadingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            CircularProgressIndicator(
                modifier =
                    Modifier
                        .size(25.dp)
                        .align(Alignment.Center),
            )
        }
    }

    /**
     * The index passes through unchanged as alphaStep, so the fourth cell (index 3) gets alphaStep
     * 3.
     */
    val ShimmerItem: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
        ShimmerListItem(alphaStep = index)
    }
}

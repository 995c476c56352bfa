/*
 * Holds two reusable lazy-grid item lambdas: one draws a ShimmerGridItem for the given index, the
 * other a full-width, 82 dp high circular progress indicator.
 */
package app.drive.filelist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.commonCircularProgress

object FileGridComposables {
    /**
     * Kept as a val on an object, so every caller gets the same lambda instance.
     */
    val itemsComposable: @Composable (LazyGridItemScope.(index: Int) -> Unit) =  { index ->
        ShimmerGridItem(index)
    }
    val fileItemComposable: @Composable (LazyGridItemScope.() -> Unit) = {
        commonCircularProgress(modifier = Modifier.fillMaxWidth().height(82.dp))
    }
}

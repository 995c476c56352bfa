/*
 * Renders the image viewer's loading state by drawing the progress-bar content on the given async
 * image scope.
 */
package viewer.compose

import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

internal object ImageViewerLoadingContent {
    @Composable
    fun renderImageLoading(
        scope: SubcomposeAsyncImageScope,
        state: AsyncImagePainter.State.Loading,
    ) {
        scope.renderProgressBarContent()
    }
}

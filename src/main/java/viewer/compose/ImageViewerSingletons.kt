/*
 * Holds one stored loading lambda that forwards the async image scope and the loading state to the
 * loading renderer.
 */
package viewer.compose

import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope

/** Cached composable lambdas for the image viewer's `SubcomposeAsyncImage`. */
internal object ImageViewerSingletons {
    val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { ImageViewerLoadingContent.renderImageLoading(scope = this, state = it) }
}

/*
 * Holds the loading and error slots for Coil's subcomposed async image as shared values, each
 * handing off to a composable in a private object. While loading, a progress bar shows. On error,
 * the failure is logged and a broken-image thumbnail is shown.
 */
package viewer.compose

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.rennedex.works.drive.R
import timber.log.Timber

internal object VideoViewerSingletons {
    /**
     * Because this is a val in an object, every caller gets the same lambda instance.
     */
    internal val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { VideoLoadingLambda.renderVideoLoading(this, it) }

    internal val errorContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { VideoErrorLambda.renderVideoError(this, it) }

    private object VideoLoadingLambda {
        @Composable
        fun renderVideoLoading(
            scope: SubcomposeAsyncImageScope,
            painterState: AsyncImagePainter.State.Loading
        ) {
            scope.renderProgressBarContent()
        }
    }

    private object VideoErrorLambda {
        @Composable
        fun renderVideoError(
            scope: SubcomposeAsyncImageScope,
            painterState: AsyncImagePainter.State.Error
        ) {
            // The throwable and the request data are each formatted through %s, so both are logged
            // as strings.
            Timber.e("AsyncImage Error!! : %s, url : %s", painterState.result.throwable, painterState.result.request.data)

            ViewerThumbnailContent(R.drawable.ic_broken)
        }
    }
}

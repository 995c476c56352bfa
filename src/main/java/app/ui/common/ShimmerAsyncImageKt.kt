/*
 * Wraps Coil's AsyncImage so the background brush follows a remembered loading flag, which the
 * success and error callbacks clear after forwarding to the caller's own callbacks. All other
 * parameters pass straight through in AsyncImage's positional order, so that order must match the
 * library signature.
 */
package app.ui.common

import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.drive.list2.shimmerBrush
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

// Shows a shimmer background until the image has loaded or failed to load.
@Composable
fun ShimmerAsyncImageContent(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
) {
    // Remembered across recompositions, so once an image finishes, the flag stays false for this
    // composable instance; it starts true so the first frame draws the loading brush.
    var isLoading by remember { mutableStateOf(true) }
    AsyncImage(
        model,
        contentDescription,
        modifier.background(shimmerBrush(isLoading)),
        placeholder,
        error,
        fallback,
        onLoading,
        {
            // The caller's callback runs first, then the flag flips, which recomposes with the
            // non-loading brush.
            onSuccess?.invoke(it)
            isLoading = false
        },
        {
            // Failure also ends the loading look, so a broken image does not keep shimmering.
            onError?.invoke(it)
            isLoading = false
        },
        alignment,
        contentScale,
        alpha,
        colorFilter,
        filterQuality,
    )
}

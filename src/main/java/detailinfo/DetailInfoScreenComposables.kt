/*
 * Supplies a composable lambda for an image request's loading state, which renders the shared
 * progress-bar content.
 */
package detailinfo

import coil.compose.SubcomposeAsyncImageScope
import coil.compose.AsyncImagePainter

import androidx.compose.runtime.Composable

import viewer.compose.renderProgressBarContent

internal object DetailInfoScreenComposables {
    // Content shown inside SubcomposeAsyncImage
    val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        renderProgressBarContent()
    }
}

/*
 * Draws per-file decorations for the list: status badge icons chosen from a file's flags and
 * statuses, and a thumbnail image. The thumbnail either loads a remote URL through Coil or shows a
 * fixed drawable. Two remembered flags in the thumbnail switch its shimmer background, border and
 * width as the load succeeds or fails.
 */
package app.drive.filelist

import com.rennedex.works.drive.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.drive.list.ListData
import app.drive.list2.shimmerBrush
import app.maintab.conditionalModifier
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.support.utils.ThumbnailUtils

/**
 * Emits up to four badge images in a fixed order: permission, link, lock, then protect. Each uses
 * its dark drawable when isDark is set, and each has an empty content description.
 */
@Composable
fun ExtraMetaphor(file: ListData, isDark: Boolean = false) {
    // The permission badge is skipped for the root, even when the root is a permission folder.
    if(file.isPermissionFolder && !file.isRoot) {
        Image(
            painterResource(
                if (isDark) R.drawable.ic_permission_icon_dark else {
                    // This branch is reached only when isDark is false, so it always resolves to
                    // ic_permission_icon.
                    when (isDark) {
                        true -> {
                            R.drawable.ic_permission_icon_dark
                        }
                        else -> {
                            R.drawable.ic_permission_icon
                        }
                    }
                }
            ),
            "",
        )
    }
    if(file.hasLink) {
        Image(
            painterResource(
                if (isDark) R.drawable.ic_link_icon_dark else R.drawable.ic_link_icon
            ),
            "",
        )
    }
    // A null statuses list compares unequal to true, so it counts as having neither the lock nor
    // the protect badge.
    if(file.statuses?.contains(Status.LOCKED) == true) {
        Image(
            painterResource(
                if (isDark) R.drawable.ic_file_lock_icon_dark else R.drawable.ic_file_lock_icon
            ),
            "",
        )
    }
    if(file.statuses?.contains(Status.PROTECTED) == true) {
        Image(
            painterResource(
                if (isDark) R.drawable.ic_file_protect_icon_dark else R.drawable.ic_file_protect_icon
            ),
            "",
        )
    }
}

/**
 * With a null url, the placeholder drawable is drawn directly with the given modifier, and no
 * request is made.
 */
@Composable
fun Thumbnail(placeholder: Int, modifier: Modifier = Modifier, url: String? = null, fileModified : String? = null) {
    val context = LocalContext.current
    val placeholderPainter: Painter = painterResource(placeholder)
    url?.let {
        // These flags are remembered without keys, so they keep their values if url changes while
        // the composable stays in place.
        var placeholderVisible by remember { mutableStateOf(true) }
        var errorVisible by remember { mutableStateOf(false) }
        // Images are read from and written to the disk cache only, since memory caching is
        // disabled. The memory key is built from the url and the modification string.
        val imageRequest = ImageRequest.Builder(context)
            .data(url)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCacheKey(ThumbnailUtils.makeCacheKey(url, fileModified))
            .build()
        Box(modifier = modifier) {
            // Until a result arrives, the shimmer runs behind the image. On error, the border is
            // dropped, the image fills the width, and placeholderPainter is drawn as the error
            // image.
            AsyncImage(
                model = imageRequest,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(4.dp))
                    .conditionalModifier(!errorVisible) { this.border(0.5.dp, Color(0x0A000000), shape = RoundedCornerShape(4.dp)) }
                    .conditionalModifier(errorVisible) { this.fillMaxWidth() }
                    .background(shimmerBrush(placeholderVisible)),
                error = placeholderPainter,
                onSuccess = { placeholderVisible = false },
                onError = {
                    placeholderVisible = false
                    errorVisible = true
                })
        }
    } ?: kotlin.run { Image(placeholderPainter, "", modifier) }
}

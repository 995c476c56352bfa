/*
 * Renders one tile of a recent-files strip: a thumbnail with an overflow icon, the file name
 * ellipsized in the middle, and a centered row of extra file markers. RecentFileItem accepts a
 * nullable ListData, so a tile can draw before its data exists, and every callback receives that
 * same possibly null item. RecentFileItem passes the item's download URL to RecentFileThumbnail.
 * With a URL, the thumbnail loads asynchronously and falls back to a placeholder on error. Without
 * one, it draws the placeholder inside a gray card.
 */
package ui.favorite

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.common.MiddleEllipsisText
import app.drive.filelist.ExtraMetaphor
import app.drive.list.ListData
import app.drive.list2.shimmerBrush
import util.conditional
import coil.compose.AsyncImage
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import theme.AppColors
import theme.AppTheme

/**
 * Tap and long press on the whole 136dp-wide column pass the item, which may be null, to the
 * matching callback. The overflow icon has its own click handler that calls onClickMoreMenu. The
 * thumbnail box is fixed at 136 by 86dp.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecentFileItem(
    item: ListData?,
    onItemClick: (ListData?) -> Unit,
    onLongClick: (ListData?) -> Unit,
    onClickMoreMenu: (ListData?) -> Unit
) {
    Column(
        modifier = Modifier
            .combinedClickable(
                onClick = { onItemClick.invoke(item) },
                onLongClick = { onLongClick.invoke(item) },
            )
            .width(136.dp)
    ) {
        // The overflow icon is declared after the thumbnail, so it draws on top of the image at
        // the box's top-end corner.
        Box(modifier = Modifier.size(136.dp, 86.dp)) {
            RecentFileThumbnail(
                modifier = Modifier.fillMaxSize(),
                placeholder = item?.getIdentityHash(),
                url = item?.downloadUrl
            )
            Image(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "",
                modifier = Modifier
                    .clickable {
                        onClickMoreMenu.invoke(
                            item
                        )
                    }
                    .align(Alignment.TopEnd),
            )
        }
        Spacer(modifier = Modifier.height(9.dp))
        // The empty-string fallback only gives the text a value to draw. The shimmer below checks
        // fileName directly, so a null name shows a shimmer bar, not blank text.
        val name = item?.fileName ?: ""
        MiddleEllipsisText(
            text = name,
            modifier = Modifier
                .background(shimmerBrush(item?.fileName == null))
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = AppTheme.typography.caption,
        )
        // A Spacer with only top padding takes up 7dp of height, which sets the gap between the
        // name and the marker row.
        Spacer(modifier = Modifier.padding(top = 7.dp))
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The marker row stays empty while the item is null, so loading tiles show no markers.
            item?.let { ExtraMetaphor(file = it, true) }
        }
    }
}

/**
 * Draws exactly one of two branches, because the URL checks at the two if statements are opposite.
 * A non-null URL gets a rounded, bordered image. A null URL gets the placeholder centered at 50dp
 * on a gray card.
 */
@Composable
fun RecentFileThumbnail(
    modifier: Modifier = Modifier,
    @DrawableRes placeholder: Int? = null,
    url: String? = null
) {
    // When a drawable id is given, it becomes the painter. Otherwise a flat thumbnail-background
    // color stands in, so the error and no-URL cases always have something to paint.
    val placeholderPainter = placeholder?.let { painterResource(it) } ?: ColorPainter(AppColors.thumbnailBackground)

    if (url != null) {
        // The shimmer stays until loading ends; on error the image shrinks to icon size
        var showShimmer by remember { mutableStateOf(true) }
        // Once loading fails, the modifier changes from fillMaxSize to a fixed 50dp. The error
        // painter then appears as a centered icon over the rounded background instead of being
        // cropped to fill the frame.
        var isError by remember { mutableStateOf(false) }
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(10.dp))
                .border(0.5.dp, AppColors.background.copy(alpha = 0.04f))
                .background(AppColors.thumbnailBackground),
            contentAlignment = Alignment.Center
        ) {
            // The model is the URL after ThumbnailUtils.getThumbnailUrl transforms it. The shimmer
            // background shows behind the image until onSuccess or onError clears showShimmer.
            AsyncImage(
                model = ThumbnailUtils.getThumbnailUrl(url),
                contentDescription = "",
                modifier = Modifier
                    .conditional(!isError) { fillMaxSize() }
                    .conditional(isError) { size(50.dp) }
                    .background(shimmerBrush(showShimmer)),
                error = placeholderPainter,
                onSuccess = { showShimmer = false },
                onError = { showShimmer = false; isError = true },
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }
    }
    if (url == null) Card(
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Gray),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = placeholderPainter,
                contentDescription = "",
                modifier = Modifier.size(50.dp)
            )
        }
    }
}

/*
 * Builds full-width clickable rows with a title, an optional right-aligned subtitle shortened in
 * the middle, and a trailing chevron. The whole row runs onClick. SubLink adds a leading sub-item
 * arrow and uses smaller top padding. In SubLink the title also shares the row's width with the
 * subtitle.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.MiddleEllipsisText
import com.rennedex.works.drive.R
import theme.AppTheme
import theme.SubtitleColor

@Composable
fun Link(
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 18.dp, top = 12.dp, end = 14.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title has no weight, so it is measured at its own width first. The subtitle box gets
        // only what is left after the title and chevron.
        Text(
            title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.bodyLarge
        )
        Box(modifier = Modifier.weight(1f).padding(start = 14.dp)) {
            // The weighted box still fills the remaining width when subtitle is null, which keeps
            // the chevron at the row's end.
            subtitle?.run {
                MiddleEllipsisText(
                    text = subtitle,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    color = SubtitleColor,
                    maxLines = 1,
                    style = AppTheme.typography.bodySmall
                )
            }
        }
        Image(painterResource(R.drawable.ic_chevron_right), contentDescription = title)
    }
}

@Composable
fun SubLink(
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 18.dp, top = 3.dp, end = 14.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.drawable.ic_subitem_arrow), contentDescription = title)
        // Unlike in Link, the title has weight 1. The title and the subtitle box split equally the
        // width left after both images, so a long title ellipsizes at half of that width.
        Text(
            title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.bodyLarge
        )
        Box(modifier = Modifier.weight(1f).padding(start = 14.dp)) {
            subtitle?.run {
                MiddleEllipsisText(
                    text = subtitle,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    color = SubtitleColor,
                    maxLines = 1,
                    style = AppTheme.typography.bodySmall
                )
            }
        }
        Image(painterResource(R.drawable.ic_chevron_right), contentDescription = title)
    }
}

/*
 * Draws one settings row: a title on the left and an optional coloured subtitle on the right,
 * followed by any extra content. Fixed spacers pad the row and set the gaps between the parts.
 */
package settings2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.common.MiddleEllipsisText
import theme.AppColors
import theme.AppTheme

/**
 * The row's width is 18dp, then the title, 14dp, the subtitle if any, and 18dp. The title takes
 * whatever width is left.
 */
@Composable
fun SettingsText(
    modifier: Modifier = Modifier,
    title: String,
    topSpace: Dp? = null,
    subtitle: String? = null,
    subtitleColor: Color? = null,
    content: @Composable () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Row {
            Spacer(modifier = Modifier.width(18.dp))
            // weight(1f) gives the title only the space the spacers and subtitle leave, so a long
            // title cannot push the subtitle out of the row.
            MiddleEllipsisText(
                text = title,
                modifier = Modifier
                    .padding(top = 3.dp, bottom = 3.dp)
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                style = AppTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.width(14.dp))

            // A null or empty subtitle draws no Text, and only the 14dp and 18dp spacers remain
            // after the title.
            subtitle?.takeIf { it.isNotEmpty() }?.let {
                Text(
                    text = it,
                    style = AppTheme.typography.bodySmall,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = subtitleColor ?: AppColors.swatch11
                )
            }
            Spacer(modifier = Modifier.width(18.dp))
        }
        // Extra content sits below the title row at full width, with no side padding added here.
        Column {
            content()
        }
        // topSpace sets the gap after the content; when it is null, 12dp is used, matching the
        // spacer above the title.
        Spacer(modifier = Modifier.height(topSpace ?: 12.dp))
    }
}

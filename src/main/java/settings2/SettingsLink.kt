/*
 * Draws a full-width tappable settings row: an optional leading icon, a title with an optional
 * badge, an optional description and a trailing check icon, with caller content stacked below. One
 * remembered interaction source feeds both the click modifier and the pressed-state reader, so a
 * press both fires onClick and recolours the background. The top and bottom spacing changes with
 * showIcon and iconPadding.
 */
package settings2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.common.MiddleEllipsisText
import com.rennedex.works.drive.R
import app.util.noRippleClickable
import theme.AppTheme
import theme.swatch1
import theme.swatch18

@Composable
fun SettingsLink(
    modifier: Modifier = Modifier,
    title: String,
    showIcon: Boolean = false,
    iconPadding: Dp? = null,
    description: String? = null,
    descriptionColor: Color? = null,
    highlighted: Boolean = false,
    onClick: () -> Unit,
    content: @Composable () -> Unit = {},
) {
    // remember keeps the same source across recompositions, so press tracking is not reset on
    // redraw.
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this delegated state recomposes the row on press and release, which switches the
    // background to swatch18 and back to surface.
    val isPressed by interactionSource.collectIsPressedAsState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .noRippleClickable(
                interactionSource = interactionSource,
                onClick = { onClick() },
            )
            .background(
                color = if (isPressed) swatch18
                else MaterialTheme.colorScheme.surface,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top gap is 3dp with the leading icon and 12dp without it.
        Spacer(modifier = Modifier.height(if (showIcon) 3.dp else 12.dp))
        Row {
            Spacer(modifier = Modifier.width(18.dp))
            if (showIcon) {
                Image(
                    painter = painterResource(R.drawable.ic_launcher_light_foreground),
                    contentDescription = title,
                    modifier = Modifier.align(Alignment.CenterVertically),
                )
            }
            // weight(1f) gives the title the leftover width, pushing the description and check
            // icon to the trailing edge.
            Row(
                modifier = Modifier.weight(1f),
            ) {
                MiddleEllipsisText(
                    text = title,
                    modifier = Modifier
                        .padding(top = 3.dp, bottom = 3.dp)
                        .align(Alignment.CenterVertically),
                    style = AppTheme.typography.bodyLarge,
                )
                // The badge's contentDescription is the title itself.
                if (highlighted) {
                    Image(
                        painter = painterResource(R.drawable.ic_new_badge),
                        contentDescription = title,
                        modifier = Modifier.padding(start = 5.dp, top = 5.dp),
                    )
                }
            }
            // This spacer has no width, so its 14dp height only sets a minimum height for the row.
            Spacer(modifier = Modifier.height(14.dp))
            // An empty description is treated like null and skipped; a null descriptionColor falls
            // back to swatch1.
            if (!description.isNullOrEmpty()) {
                Text(
                    text = description,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = descriptionColor ?: swatch1,
                    style = AppTheme.typography.bodyMedium,
                )
            }
            // The check icon is drawn unconditionally, whatever the parameters.
            Image(
                painter = painterResource(R.drawable.ic_check_circle),
                contentDescription = title,
                modifier = Modifier.align(Alignment.CenterVertically),
            )
            Spacer(modifier = Modifier.width(14.dp))
        }
        // Caller content sits under the title row at full column width and is empty by default.
        Column {
            content()
        }
        // An explicit iconPadding wins: 4.dp gives 4dp whatever showIcon is. When it is null, the
        // gap is 10dp with the icon and 12dp without.
        Spacer(modifier = Modifier.height(iconPadding ?: if (showIcon) 10.dp else 12.dp))
    }
}

/*
 * Draws one settings row: a title and a switch, with an optional leading icon and optional extra
 * content below. A single interaction source joins the row's click to its pressed look, so
 * pressing anywhere on the row shades its background and flips the switch. The caller owns the
 * checked state and must pass the new value back in, because a row click only sends the negation
 * of the current checked value.
 */
package settings2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.common.DriveSwitch
import app.util.noRippleClickable
import app.common.MiddleEllipsisText
import theme.AppTheme
import theme.PressedBackground

@Composable
internal fun SettingsSwitch(
    modifier: Modifier = Modifier,
    title: String,
    showIcon: Boolean = false,
    middleEllipsis: Boolean = false,
    bottomSpacing: Dp? = null,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    content: @Composable () -> Unit = {}
) {
    // Remembered so the same source survives recomposition and the pressed state keeps being
    // collected from it.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The whole row toggles the switch and highlights while pressed
    Column(
        modifier = modifier
            .fillMaxWidth()
            .noRippleClickable(
                interactionSource = interactionSource,
                onClick = { onCheckedChanged(!checked) }
            )
            .background(if (isPressed) PressedBackground else MaterialTheme.colorScheme.surface)
    ) {
        // The top gap is 2dp smaller with the icon, 10dp against 12dp, and the bottom spacer
        // reuses the same pair.
        Spacer(modifier = Modifier.height(if (showIcon) 10.dp else 12.dp))
        Row {
            Spacer(modifier = Modifier.width(18.dp))
            if (showIcon) {
                // The title doubles as the icon's content description, so accessibility services
                // read the setting's name.
                Image(
                    painter = painterResource(R.drawable.ic_settings_switch),
                    contentDescription = title,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }

            // MiddleEllipsisText is chosen only when middleEllipsis is set; in both branches
            // weight(1f) gives the title all width left after the spacers, icon and switch.
            if (!middleEllipsis) {
                Text(
                    modifier = Modifier
                        .padding(top = 3.dp, bottom = 3.dp)
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = title,
                    style = AppTheme.typography.bodyLarge
                )
            } else {
                MiddleEllipsisText(
                    modifier = Modifier
                        .padding(top = 3.dp, bottom = 3.dp)
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = title,
                    style = AppTheme.typography.bodyLarge
                )
            }
            Spacer(modifier = Modifier.width(14.dp))
            // Toggling the switch itself forwards its new value, while a click elsewhere on the
            // row sends !checked; both reach the same callback.
            DriveSwitch(
                checked = checked,
                onCheckedChange = { onCheckedChanged(it) },
                modifier = Modifier.align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(18.dp))
        }
        // Content sits inside the clickable column, so it shares the row's pressed background.
        Column {
            content()
        }
        // A non-null bottomSpacing overrides the default; for example 0.dp removes the bottom gap,
        // while null falls back to 10dp or 12dp like the top.
        Spacer(modifier = Modifier.height(bottomSpacing ?: if (showIcon) 10.dp else 12.dp))
    }
}

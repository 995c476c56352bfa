/*
 * Four clickable card-based buttons: each one clips a Material 3 card to a rounded shape, makes it
 * clickable, and places a label inside a Box. OutlinedButton and FilledButton read their label
 * from a string resource. Their size comes from a separate sizeModifier on the inner Box, and both
 * fade when disabled. InfoButton and InviteButton take plain text instead and are always
 * clickable. InfoButton can add a trailing icon, and InviteButton is drawn as a pill. The
 * functions share no state and can be called in any order.
 */
package drive.linksettings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme
import theme.ColorBorder
import theme.ColorOnPrimary
import theme.ColorPrimary

/**
 * The outer modifier places the card, and sizeModifier decides how large the inner content box is.
 * A caller must pass a real size, such as a height, or the button shrinks to its label.
 */
@Composable
fun OutlinedButton(
    modifier: Modifier = Modifier,
    sizeModifier: Modifier,
    textRes: Int,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    textStyle: TextStyle = AppTheme.typography.button,
    cornerRadius: Dp = 8.dp,
    borderColor: Color = ColorBorder,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Clip comes before clickable so the press ripple stays inside the same rounded corners that
    // the shape and border draw. When enabled is false, clickable ignores taps but the card still
    // renders.
    OutlinedCard(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .clickable(enabled = enabled) { onClick() },
        shape = RoundedCornerShape(cornerRadius),
        border = BorderStroke(1.dp, borderColor),
    ) {
        Box(
            modifier = sizeModifier,
            contentAlignment = Alignment.Center,
        ) {
            // fillMaxWidth together with TextAlign.Center keeps the label centred across the whole
            // Box, even when the text wraps onto several lines.
            Text(
                text = stringResource(textRes),
                modifier = Modifier.fillMaxWidth(),
                // Disabled buttons show a faded label
                color = if (enabled) textColor else textColor.copy(alpha = 0.4f),
                textAlign = TextAlign.Center,
                style = textStyle,
            )
        }
    }
}
/**
 * This button uses a fixed 8dp radius and the theme's button text style. When disabled, the
 * container fades to 40% alpha while the label keeps ColorOnPrimary at full strength.
 */
@Composable
fun FilledButton(
    modifier: Modifier = Modifier,
    sizeModifier: Modifier,
    textRes: Int,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Card(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = enabled) { onClick() },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (enabled) ColorPrimary else ColorPrimary.copy(alpha = 0.4f)
        )
    ) {
        Box(
            modifier = sizeModifier,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(textRes),
                modifier = Modifier.fillMaxWidth(),
                color = ColorOnPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.button,
            )
        }
    }
}
/**
 * This button has no enabled flag, so it always reacts to taps, and its text comes as a plain
 * String rather than a resource ID.
 */
@Composable
fun InfoButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    OutlinedCard(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable { onClick() },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(1.dp, ColorBorder)
    ) {
        // The caller's modifier is applied to the outer card only
        Box(
            modifier = Modifier.defaultMinSize(minHeight = 38.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Giving the text weight(1f) lets it take all leftover width. This pushes any icon to
            // the trailing edge, and long text wraps instead of squeezing the icon out.
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    style = AppTheme.typography.body
                )
                if (iconRes != null) {
                    // Color.Unspecified as the tint draws the painter in its own colours rather
                    // than recolouring it.
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }
            }
        }
    }
}



/**
 * A 99dp radius yields a full pill for any height up to 198dp. There is no modifier parameter, so
 * callers cannot resize or place the card through it. A null container or border colour falls back
 * to Color.Unspecified rather than a theme colour.
 */
@Composable
fun InviteButton(
    text: String,
    textColor: Color,
    containerColor: Color? = null,
    borderColor: Color? = null,
    onClick: () -> Unit
) {

    OutlinedCard(
        modifier = Modifier
            .clip(RoundedCornerShape(99.dp))
            .clickable { onClick() },
        shape = RoundedCornerShape(99.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor ?: Color.Unspecified),
        border = BorderStroke(1.dp, borderColor ?: Color.Unspecified)
    ) {
        Box(
            contentAlignment = Alignment.CenterStart
        ) {
            // defaultMinSize sits before padding in the chain, so the 36dp minimum applies to the
            // padded Row as a whole, not just to the text.
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = 36.dp)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    color = textColor,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}

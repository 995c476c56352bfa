/*
 * Builds a Material 3 top app bar and the pieces that go into it: a title, a navigation button and
 * tappable menu items. The toolbar puts its title slot into CommonToolbarTitle, forwarding its
 * title settings, and uses the shared TopBarHeight as its expanded height. Menu items and
 * navigation buttons take their icon and label resource ids from a ToolbarMenuType unless the
 * caller overrides them, and an id of 0 means that resource is absent.
 */
package toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.rennedex.works.drive.support.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

import util.conditional

import app.util.noRippleClickable

import app.common.safePainterResource
import app.common.safeStringResource

import app.common.MiddleEllipsisText

import theme.AppTheme

/**
 * Passed to TopAppBar as expandedHeight, so every CommonAppToolbar uses this height.
 */
val TopBarHeight = 52.1.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonAppToolbar(
    title: String,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = AppTheme.typography.toolbarTitle,
    titleOverflow: TextOverflow? = null,
    enabled: Boolean = false,
    onClick: (() -> Unit)? = null,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The title lambda sets no color or icon, so CommonToolbarTitle falls back to onSurface and no
    // leading icon. A 6dp spacer follows the caller's actions, so the last action never sits flush
    // against the bar's end edge.
    TopAppBar(
        title = {
            CommonToolbarTitle(
                title = title,
                titleStyle = titleStyle,
                titleOverflow = titleOverflow,
                enabled = enabled,
                onClick = onClick,
            )
        },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = {
            actions()
            Spacer(modifier = Modifier.width(6.dp))
        },
        expandedHeight = TopBarHeight,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

@Composable
fun CommonToolbarMenuItem(
    onClick: () -> Unit,
    type: ToolbarMenuType = ToolbarMenuType.NONE,
    iconId: Int = type.iconId,
    textId: Int = type.textId,
    color: Color = MaterialTheme.colorScheme.onSurface,
    enabled: Boolean = true,
) {
    // The click modifier comes before the padding, so the padded area (7.5dp by 13dp around the
    // content) also takes taps.
    Box(
        modifier = Modifier
            .noRippleClickable(enabled = enabled) { onClick() }
            .padding(horizontal = 7.5.dp, vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The icon wins when both ids are set, and the text is only a fallback. If both ids are 0,
        // the Box stays empty but keeps its padding and stays clickable.
        if (iconId != 0) {
            Image(
                painter = safePainterResource(iconId),
                contentDescription = safeStringResource(textId),
                modifier = Modifier.size(24.dp),
                // Disabled items are dimmed; an unspecified color leaves the icon untinted
                colorFilter = if (!enabled) {
                    // For example, a disabled onSurface item is tinted with that color at alpha
                    // 0.4. The enabled check runs before the Unspecified check.
                    ColorFilter.tint(color.copy(alpha = 0.4f))
                } else if (color == Color.Unspecified) {
                    null
                } else {
                    ColorFilter.tint(color)
                },
            )
        } else if (textId != 0) {
            // The label is kept to one line and cut off with an ellipsis at the end.
            Text(
                text = safeStringResource(textId),
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.toolbarMenu,
            )
        }
    }
}

@Composable
fun CommonToolbarNavigation(
    onClick: () -> Unit,
    type: ToolbarMenuType = ToolbarMenuType.CLOSE,
    iconId: Int = type.iconId,
    textId: Int = type.textId,
    color: Color = LocalContentColor.current,
) {
    // A navigation button shows only when iconId is non-zero, and unlike the menu item it has no
    // text fallback. textId is used only as the icon's content description.
    if (iconId != 0) {
        IconButton(
            onClick = onClick,
        ) {
            Icon(
                painter = safePainterResource(iconId),
                contentDescription = safeStringResource(textId),
                tint = color,
            )
        }
    }
}

@Composable
fun CommonToolbarTitle(
    title: String,
    titleStyle: TextStyle = AppTheme.typography.toolbarTitle,
    titleOverflow: TextOverflow? = null,
    color: Color = MaterialTheme.colorScheme.onSurface,
    icon: @Composable () -> Unit = {},
    enabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The whole row, arrow included, is clickable only when onClick is given. enabled does not
    // gate the click; it only changes the arrow's rotation.
    Row(
        modifier = onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        // A null titleOverflow picks middle ellipsis, and any other value goes to a plain Text. In
        // both branches weight(1f, fill = false) lets a long title shrink to leave room for the
        // arrow, without stretching a short one.
        if (titleOverflow == null) {
            MiddleEllipsisText(
                modifier = Modifier.weight(1f, fill = false),
                text = title,
                color = color,
                maxLines = 1,
                style = titleStyle,
            )
        } else {
            Text(
                modifier = Modifier.weight(1f, fill = false),
                text = title,
                color = color,
                overflow = titleOverflow,
                maxLines = 1,
                style = titleStyle,
            )
        }
        // The arrow marks a tappable title. It is turned 180 degrees while enabled is true, and
        // its empty content description gives it no label of its own.
        if (onClick != null) {
            Spacer(modifier = Modifier.width(6.dp))
            Image(
                painter = painterResource(R.drawable.ic_arrow_up),
                contentDescription = "",
                modifier = Modifier.conditional(enabled) { rotate(180f) },
            )
        }
    }
}

/*
 * Builds a bottom action bar in Jetpack Compose. CommonBottomMenu stacks an optional divider above
 * a centered row, and callers fill that row with CommonBottomMenuItem entries. Each item is a text
 * button declared on RowScope with weight(1f), so it can only be placed in that row and splits the
 * width equally with its siblings. An item's icon and label default to its BottomMenuType, and an
 * explicit title replaces only the visible label.
 */
package app.editmenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import app.common.safePainterResource
import app.common.safeStringResource
import theme.AppTheme

@Composable
fun CommonBottomMenu(
    modifier: Modifier = Modifier,
    showLine: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // When showLine is false, the row sits directly at the top of the column.
        if (showLine) line()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 60.dp)
                .wrapContentHeight()
                .padding(
                    start = 13.dp,
                    top = 6.dp,
                    end = 13.dp,
                    bottom = 6.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

/**
 * The color is a packed ULong that Color(color) turns back into a color; by default it is read
 * from LocalContentColor at the call site.
 */
@Composable
fun RowScope.CommonBottomMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: BottomMenuType = BottomMenuType.UNKNOWN,
    iconId: Int = type.iconId,
    titleId: Int = type.titleId,
    title: String? = null,
    color: ULong = LocalContentColor.current.value,
    enabled: Boolean = true,
) {
    // Items without an icon are not shown
    if (iconId == 0) {
        // Returning emits nothing, so the skipped item takes no weight and the other items share
        // the full width.
        return
    }
    TextButton(
        onClick = onClick,
        modifier = modifier
            .weight(1f)
            .alpha(if (enabled) 1f else 0.4f)
            .defaultMinSize(minHeight = 44.dp),
        enabled = enabled,
        contentPadding = PaddingValues(start = 5.dp, end = 5.dp, top = 0.dp, bottom = 0.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(2.5.dp))
            Icon(
                painter = safePainterResource(iconId),
                contentDescription = safeStringResource(titleId),
                tint = Color(color),
            )
            Spacer(Modifier.height(3.dp))
            // A single line with ellipsis cuts long labels to fit the item's equal share of the
            // row.
            Text(
                text = title ?: safeStringResource(titleId),
                color = Color(color),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(2.5.dp))
        }
    }
}

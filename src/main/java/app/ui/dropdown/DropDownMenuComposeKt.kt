/*
 * Builds the app's dropdown menus in Compose: a dialog-hosted menu whose window is placed by
 * gravity, a themed wrapper around the Material 3 DropdownMenu, and menu rows built from icon and
 * string resource ids. CommonDialogDropdownMenu opens a Dialog, sets its window gravity and dim,
 * then shows CommonDropdownMenu directly or, for end gravity, through MoreDropdownMenuForEnd,
 * which anchors the menu beside an invisible toolbar More action. Row composables go through
 * CommonDropdownMenuItem, which renders via CustomDropdownMenuItemContent. In the dialog path the
 * menu is always expanded, so closing depends on the caller handling onDismissRequest.
 */
package app.ui.dropdown

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.window.PopupProperties
import app.common.safePainterResource
import app.common.safeStringResource
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.ui.dropdown.DropDownMenuType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import theme.AppTheme
import toolbar.CommonAppToolbar
import toolbar.CommonToolbarMenuItem

/**
 * The offset parameter is used only in the non-end branch; the end branch applies its own fixed
 * offset. The default dimAmount of 0.05 gives a very faint scrim behind the dialog.
 */
@Composable
fun CommonDialogDropdownMenu(
    modifier: Modifier,
    gravity: Int,
    offset: DpOffset = DpOffset(x = 0.dp, y = 0.dp),
    dimAmount: Float = 0.05f,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The cast throws if the Dialog content's parent view does not implement
        // DialogWindowProvider; it yields the platform Window so gravity and dim can be set on it.
        val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
        val window = dialogWindowProvider.window
        // SideEffect runs after each successful composition, so a changed gravity or dimAmount is
        // reapplied to the window.
        SideEffect {
            window.setGravity(gravity)
            window.setDimAmount(dimAmount)
        }
        // End-aligned dialogs anchor the menu to a hidden toolbar's More button
        if (gravity and Gravity.END == Gravity.END) {
            // The bit test matches any gravity containing all bits of Gravity.END, e.g.
            // Gravity.TOP or Gravity.END; plain Gravity.RIGHT lacks the relative-direction bit and
            // takes the else branch.
            MoreDropdownMenuForEnd(
                onDismissRequest = onDismissRequest,
                modifier = modifier,
                content =  content,
            )
        } else {
            // Expanded is fixed to true because the Dialog's presence already decides visibility.
            CommonDropdownMenu(
                expanded = true,
                onDismissRequest = onDismissRequest,
                modifier = modifier,
                offset = offset,
                content = content
            )
        }
    }
}

@Composable
fun CommonDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit
) {
    // Only the extraSmall slot is replaced, which the Material 3 menu container uses for its
    // shape; it also applies to anything in content that reads extraSmall.
    val shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(10.dp))
    MaterialTheme(
        shapes = shapes
    ) {
        // The surface background is drawn behind the menu items, and width is capped at 420 dp
        // however long the titles are.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier
                .background(color = MaterialTheme.colorScheme.surface)
                .widthIn(max = 420.dp),
            offset = offset,
            properties = properties,
            content = content,
        )
    }
}

/**
 * Bottom sheet entries reuse the dropdown row: icon and title ids default from the
 * BottomSheetMenuType, and DropDownMenuType.NONE is passed only as a placeholder since explicit
 * ids override its defaults.
 */
@Composable
fun CommonBottomSheetMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: BottomSheetMenuType = BottomSheetMenuType.NONE,
    iconId: Int = type.iconId,
    titleId: Int = type.titleId
) {
    CommonDropdownMenuItem(
        onClick = onClick,
        modifier = modifier,
        type = DropDownMenuType.NONE,
        iconId = iconId,
        titleId = titleId
    )
}

@Composable
fun CommonDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: DropDownMenuType = DropDownMenuType.NONE,
    iconId: Int = type.iconId,
    titleId: Int = type.titleId
) {
    // A title id of 0 means no item, so nothing is composed rather than an empty row.
    if (titleId != 0) {
        CustomDropdownMenuItemContent(
            text = {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title string doubles as the icon's content description.
                    Icon(
                        painter = safePainterResource(iconId),
                        contentDescription = safeStringResource(titleId),
                        modifier = Modifier.size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(13.dp))

                    Text(
                        text = safeStringResource(titleId),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.bodyLarge
                    )
                }
            },
            onClick = onClick,
            modifier = modifier,
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 0.dp)
        )
    }
}

@Composable
fun CustomDropdownMenuItemContent(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues
) {
    // Clickable is applied before padding, so the touch area covers the padded region; sizeIn
    // keeps each row at least 168 by 40 dp.
    Row(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .fillMaxWidth()
            .sizeIn(minWidth = 168.dp, minHeight = 40.dp)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leadingIcon != null) {
            Box(
                Modifier,
                contentAlignment = Alignment.CenterStart
            ) {
                leadingIcon()
            }
        }

        // Weight 1f gives the text all width left between the icons, which lets the single-line
        // ellipsis take effect; the 10 dp gaps appear only on sides that have an icon.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = if (leadingIcon != null) 10.dp else 0.dp,
                    end = if (trailingIcon != null) 10.dp else 0.dp
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            text()
        }
        if (trailingIcon != null) {
            Box(
                Modifier,
                contentAlignment = Alignment.CenterStart
            ) {
                trailingIcon()
            }
        }
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun MoreDropdownMenuForEnd(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The toolbar is drawn with alpha 0 but still takes layout space, so the More item sits where
    // a visible toolbar's would; its click does nothing. The menu composed in the same actions row
    // anchors to that spot, shifted 10 dp toward the start, and receives the caller's modifier
    // without the alpha.
    Column {
        CommonAppToolbar(
            title = "",
            modifier = modifier.alpha(0f),
            actions = {
                CommonToolbarMenuItem(
                    onClick = {},
                    type = ToolbarMenuType.MORE
                )
                CommonDropdownMenu(
                    expanded = true,
                    onDismissRequest = onDismissRequest,
                    modifier = modifier,
                    offset = DpOffset(x = (-10).dp, y = 0.dp),
                    content = content
                )
            }
        )
    }
}

/*
 * Provides reusable Compose pieces for modal bottom sheets: two sheet containers and the title,
 * subtitle, divider and menu-item rows placed inside them. Both containers use the same 15dp
 * top-rounded shape, a nearly clear scrim and the custom drag handle; one scrolls a plain Column,
 * the other hosts a LazyColumn for long lists. Throughout, an empty string or a zero resource id
 * means that part is not drawn at all. Menu items take their icon, title, description and color
 * defaults from a BottomSheetMenuType, so callers can pass just a type and a click handler.
 */
package app.bottomsheet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

import common.DividerLine
import common.painterRes
import common.stringRes

import component.AppText

import theme.AppTheme
import theme.DragHandleColor
import theme.MenuDescriptionColor
import theme.SubTitleTextColor

/**
 * Common Bottom Sheet Components
 */

// CommonBottomSheet
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    header: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Remembered so the scroll position survives recomposition; the header sits inside the same
    // scrolling Column, so it scrolls away with the content rather than staying pinned.
    val scrollState = rememberScrollState()
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        tonalElevation = 0.dp,
        scrimColor = BottomSheetDefaults.ScrimColor.copy(alpha = 0.05f),
        dragHandle = { CommonBottomSheetDragHandle() },
    ) {
        // Fixed 10dp gap between the drag handle and the first row, shared by both sheet variants.
        Spacer(modifier = Modifier.height(10.dp))
        Column(modifier = Modifier.verticalScroll(scrollState)) {
            header()
            content()
            // An empty Spacer with navigationBarsPadding takes the height of the navigation bar
            // inset, so the last row is not drawn under the system bar.
            Spacer(modifier = Modifier.navigationBarsPadding())
            // Bottom padding on a zero-size Spacer adds 12dp of space after the inset; the lazy
            // variant has no such gap.
            Spacer(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp))
        }
    }
}

// CommonLazyColumnBottomSheet
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonLazyColumnBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    header: @Composable () -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    // Lazy variant for long lists: content is a LazyListScope builder rather than a composable, so
    // callers add rows with item or items.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        tonalElevation = 0.dp,
        scrimColor = BottomSheetDefaults.ScrimColor.copy(alpha = 0.05f),
        dragHandle = { CommonBottomSheetDragHandle() },
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        LazyColumn {
            // The header is one lazy item, so it scrolls off with the list instead of sticking at
            // the top.
            item { header() }
            content()
            item { Spacer(modifier = Modifier.navigationBarsPadding()) }
        }
    }
}

/**
 * Drag handle drawn as a 32x4dp rounded bar with 6dp of space above and below.
 */
@Composable
internal fun CommonBottomSheetDragHandle() {
    Surface(
        modifier = Modifier.padding(vertical = 6.dp),
        shape = MaterialTheme.shapes.large,
        color = DragHandleColor,
    ) {
        Box(modifier = Modifier.size(width = 32.dp, height = 4.dp))
    }
}

/**
 * Draws nothing when title is empty, which also skips the icon and the divider below it.
 */
@Composable
fun CommonBottomSheetTitle(
    title: String = "",
    subTitle: String = "",
    @DrawableRes subTitleId: Int = 0,
    clickableIcon: Boolean = false,
) {
    if (title.isEmpty()) return

    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 54.dp)
                .padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 36dp icon slot appears when there is an image URL or a fallback drawable;
            // AsyncImage loads subTitle, and the subTitleId drawable is shown while loading and
            // when the load fails.
            if (subTitle.isNotEmpty() || subTitleId != 0) {
                Box {
                    Box(modifier = Modifier.size(36.dp)) {
                        AsyncImage(
                            model = subTitle,
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .clip(RoundedCornerShape(4.dp)),
                            placeholder = painterRes(subTitleId),
                            error = painterRes(subTitleId),
                        )
                    }
                    // Overlays an 18dp badge at the bottom-end corner of the icon when
                    // clickableIcon is true.
                    if (clickableIcon) {
                        Image(
                            painter = painterResource(id = 2131231460),
                            contentDescription = "",
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.BottomEnd),
                        )
                    }
                }
                // With an icon the title sits 12dp after it; without one, a 6dp spacer plus the
                // row's 18dp padding indents the title.
                Spacer(modifier = Modifier.width(12.dp))
            } else {
                Spacer(modifier = Modifier.width(6.dp))
            }
            AppText(
                text = title,
                style = AppTheme.typography.title
            )
        }
        // Every shown title gets a full-width divider with 10dp of space above and below it.
        CommonBottomSheetTitleLineContent()
    }
}

@Composable
fun CommonBottomSheetSubTitle(
    subTitle: String = "",
    @StringRes subTitleId: Int = 0,
) {
    // The resource is only used when no text is given
    val text = if (subTitle.isEmpty()) stringRes(subTitleId) else subTitle
    // Nothing is drawn when the resolved text is empty; otherwise it is one line, ellipsized,
    // indented 24dp.
    if (text.isEmpty()) return

    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 24.dp)
            .padding(horizontal = 24.dp, vertical = 10.dp),
        color = SubTitleTextColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.subTitle
    )
}

/**
 * Draws nothing when description is 0; the 0.7 alpha dims whatever color is passed, so the final
 * tone is lighter than that color.
 */
@Composable
fun CommonBottomSheetMenuDescription(
    @StringRes description: Int = 0,
    color: Color = Color.Unspecified,
) {
    if (description != 0) {
        Text(
            text = stringRes(description),
            modifier = Modifier.alpha(0.7f),
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Full-width divider between the top and bottom gaps, used under CommonBottomSheetTitle.
 */
@Composable
fun CommonBottomSheetTitleLineContent(
    top: Dp = 10.dp,
    bottom: Dp = 10.dp
) {
    Column {
        Spacer(modifier = Modifier.height(top))
        DividerLine()
        Spacer(modifier = Modifier.height(bottom))
    }
}

/**
 * The first parameter sets the gap above the divider and the second the gap below; unlike the
 * title divider, this one is inset 18dp on each side.
 */
@Composable
fun CommonBottomSheetItemLineContent(
    width: Dp = 10.dp,
    height: Dp = 10.dp
) {
    Column {
        Spacer(modifier = Modifier.height(width))
        DividerLine(modifier = Modifier.padding(horizontal = 18.dp))
        Spacer(modifier = Modifier.height(height))
    }
}

@Composable
private fun CommonBottomSheetMenuTitle(
    @StringRes title: Int,
    color: Color,
    style: TextStyle
) {
    // A zero title id draws no text, leaving only the description and trailing content in the
    // item.
    if (title != 0) {
        Text(
            text = stringRes(title),
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
    }
}

@Composable
private fun CommonBottomSheetMenuIcon(
    @DrawableRes icon: Int,
    @StringRes title: Int,
    color: Color
) {
    // With icon 0 nothing is drawn, not even the 18dp gap, so the text starts at the row's
    // padding; the title string doubles as the icon's content description.
    if (icon != 0) {
        Row {
            val painter = painterRes(icon)
            val description = stringRes(title)
            Icon(
                painter = painter,
                contentDescription = description,
                modifier = Modifier.size(24.dp),
                // An unspecified color falls back to the current content color
                tint = if (color == Color.Unspecified) LocalContentColor.current else color
            )
            Spacer(modifier = Modifier.width(18.dp))
        }
    }
}

//<editor-fold desc="CommonBottomSheetMenuItem">
// CommonBottomSheetMenuItem
@Composable
fun CommonBottomSheetMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: BottomSheetMenuType = BottomSheetMenuType.NONE,
    @DrawableRes iconId: Int = type.iconId,
    @StringRes titleId: Int = type.titleId,
    @StringRes subTitleId: Int = type.descriptionId,
    color: Color = type.color ?: Color.Unspecified,
    titleStyle: TextStyle = AppTheme.typography.menuTitle,
    content: @Composable () -> Unit = {},
) {
    // Clicks are enabled only when titleId is nonzero, so a NONE type with no explicit title is
    // inert; the caller's modifier goes on the inner Row, while the clickable Box always spans the
    // full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = titleId != 0, onClick = { onClick() })
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CommonBottomSheetMenuIcon(
                icon = iconId,
                title = titleId,
                color = color
            )
            // Weight 1 makes the text column take the leftover width, pushing the trailing content
            // to the end edge and letting the title ellipsize before it.
            Column(modifier = Modifier.weight(1f)) {
                CommonBottomSheetMenuTitle(
                    title = titleId,
                    color = color,
                    style = titleStyle
                )
                // The 2dp gap is added only when both the title and the description will be drawn,
                // e.g. titleId set and subTitleId 0 gives no gap.
                if (titleId != 0 && subTitleId != 0) {
                    Spacer(modifier = Modifier.padding(top = 2.dp))
                }
                // The description always uses MenuDescriptionColor, not the item color, so a
                // tinted item keeps a neutral description.
                CommonBottomSheetMenuDescription(
                    description = subTitleId,
                    color = MenuDescriptionColor
                )
            }
            // Trailing slot after the text, such as a switch or a value; it defaults to empty.
            content()
        }
    }
}
//</editor-fold>

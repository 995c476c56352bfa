/*
 * Builds the file list's bottom action bar from a map whose keys act as a set of offered menu
 * types. Seven fixed types are always composed and only shown when present in the map. Four
 * optional types are added only when offered. Each tap reports its own type through onClick.
 */
package app.drive.filelist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.editmenu.CommonBottomMenu
import app.editmenu.CommonBottomMenuItem
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import theme.AppColors

/**
 * File list bottom menu
 */
@Composable
fun ListBottomMenu(
    visibleMenuMap: Map<BottomMenuType, Unit>,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    onClick: (BottomMenuType) -> Unit
) {
    // The order of this list is the order in which the items are emitted. The fixed entries come
    // first, then any optional ones.
    val items = arrayListOf<BottomMenuType>()
    items.addAll(
        listOf(
            BottomMenuType.DOWNLOAD,
            BottomMenuType.SHARE,
            BottomMenuType.MOVE,
            BottomMenuType.DELETE,
            BottomMenuType.MORE,
            BottomMenuType.TRASH_RESTORE,
            BottomMenuType.TRASH_REMOVE,
        )
    )
    // Optional entries are only listed when the map offers them
    listOf(
        BottomMenuType.SHOW,
        BottomMenuType.HIDE,
        BottomMenuType.IMPORTANT,
        BottomMenuType.UNIMPORTANT,
    ).forEach {
        if (visibleMenuMap.containsKey(it))
            items.add(it)
    }
    CommonBottomMenu(
        modifier = modifier,
    ) {
        // Fixed entries are always composed and fade in or out as the map changes, while optional
        // entries are visible whenever they are composed. For example, a map holding SHARE and
        // HIDE yields eight items, of which only SHARE and HIDE show.
        items.forEach { type ->
            AnimatedVisibility(visible = type in visibleMenuMap, modifier = Modifier.weight(1f, false)) {
                // The visible parameter only sets whether items can be tapped; it never hides
                // them.
                CommonBottomMenuItem(onClick = { onClick(type) }, type = type, color = AppColors.swatch3.value, enabled = visible)
            }
        }
    }
}

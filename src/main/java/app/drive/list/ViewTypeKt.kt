/*
 * Turns a list or grid view type into fixed string keys, one for the type alone and one for the
 * mode, which also reflects selection or a "more" origin.
 */
package app.drive.list

import com.rennedex.works.drive.data.model.list.ViewType

fun ViewType.toViewTypeKey(): String {
    return when (this) {
        ViewType.LIST -> "viewtype_list"
        ViewType.GRID -> "viewtype_thumb"
    }
}

fun ViewType.toViewModeKey(
    isSelectionMode: Boolean = false,
    isFromMore: Boolean = false
): String {
    // Selection mode is checked first, so GRID with both flags true gives thumb_edit.
    return if (isSelectionMode) {
        when (this) {
            ViewType.LIST -> "list_edit"
            ViewType.GRID -> "thumb_edit"
        }
    } else if (isFromMore) {
        when (this) {
            ViewType.LIST -> "list_more"
            ViewType.GRID -> "thumb_more"
        }
    } else {
        when (this) {
            ViewType.LIST -> "list"
            ViewType.GRID -> "thumb"
        }
    }
}

package drive.model

import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType

/**
 * Log names of the file lists: the category says list or thumbnail view (and edit while
 * selecting), the actions name a view change and a sort.
 */
fun logCategory(viewType: ViewType, isSelectMode: Boolean = false): String {
    val view = if (viewType == ViewType.LIST) "list" else "thumb"
    return if (isSelectMode) "${view}_edit" else view
}

fun logAction(viewType: ViewType): String = if (viewType == ViewType.LIST) "sort_list" else "sort_thumb"

fun sortLogAction(sortType: OrderByType?): String? = sortType?.let { "sort_" + it.name.lowercase().replace("_", "") }

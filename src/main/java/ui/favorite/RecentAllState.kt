package ui.favorite

import com.rennedex.works.drive.data.model.list.ViewType

/**
 * Screen state holding a loading flag and the layout, defaulting to LIST.
 */
data class RecentAllFileState(
    val isLoading: Boolean = false,
    val viewType: ViewType = ViewType.LIST
)

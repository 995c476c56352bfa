/*
 * Immutable UI state for the history screen: a header title, filter sheet visibility, four
 * activity-type filter flags that all start checked, the set of opened activity entries, and an
 * optional file type.
 */
package app.ui.history

import com.rennedex.works.drive.common.api.model.ResourceActivity
import com.rennedex.works.drive.data.model.FileType

data class HistoryViewStateState(
    val headerTitle: String = "",
    val showFilterBottomSheet: Boolean = false,
    val addOptionChecked: Boolean = true,
    val removedOptionChecked: Boolean = true,
    val movedOptionChecked: Boolean = true,
    val changedOptionChecked: Boolean = true,
    val openedItems: HashSet<ResourceActivity> = hashSetOf(),
    val fileType: FileType? = null
)

package app.ui.history

import com.rennedex.works.drive.common.api.model.ResourceActivity
import com.rennedex.works.drive.data.model.FileType

/** MVI State */
data class HistoryViewState(
    val headerTitle: String? = null,
    val showFilterBottomSheet: Boolean = false,
    val addOptionChecked: Boolean = false,
    val removedOptionChecked: Boolean = false,
    val movedOptionChecked: Boolean = false,
    val changedOptionChecked: Boolean = false,
    val openedItems: HashSet<ResourceActivity> = hashSetOf(),
    val fileType: FileType? = null,
)

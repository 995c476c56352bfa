package myscreen

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType

/** The My tab's current folder, its list order and view type. */
data class MyScreenState(
    val folderName: String? = null,
    val parentFileId: String? = null,
    val isEmpty: Boolean = false,
    val hasLoaded: Boolean = false,
    val order: SortOrder = SortOrder(OrderByType.MODIFIED_TIME, AscDesc.DESC),
    val viewType: ViewType = ViewType.LIST,
)

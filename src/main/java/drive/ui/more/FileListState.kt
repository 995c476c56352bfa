package drive.ui.more

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.ViewType

/**
 * The protected files list's state as ProtectedViewModel keeps it: the stored sort order and the
 * list or grid view type.
 */
data class FileListState(
    val order: SortOrder = SortOrder(null, null),
    val viewType: ViewType = ViewType.LIST,
)

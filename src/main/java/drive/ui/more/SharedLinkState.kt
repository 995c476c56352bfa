/*
 * Immutable state for the shared link list, which defaults to list view, loading set to true and
 * no folder or error.
 */
package drive.ui.more

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.utils.ErrorHandler

data class SharedLinkState(
    val viewType: ViewType = ViewType.LIST,
    val order: SortOrder =
        SortOrder(orderBy = OrderByType.SHARE_LINK_CREATE_TIME, ascDesc = AscDesc.DESC),
    val isFolderByDriveLoading: Boolean = true,
    val currentFolder: FolderByDrive? = null,
    val error: ErrorHandler? = null,
) {
}

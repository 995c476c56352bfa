/*
 * Immutable snapshot of what the share screen shows; its defaults give a list-view share root that
 * is not loaded, with no order, filter or parent.
 */
package app.drive.share

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.FolderType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

data class ShareScreenState(
    val order : SortOrder? = null,
    val filter : Filter? = null,
    val viewType : ViewType = ViewType.LIST,
    val folderName : String? = null,
    val isEmpty : Boolean = false,
    val hasLoaded : Boolean = false,
    val parentFileId : String? = null,
    val folderType : FolderType = FolderType.SHARE_ROOT,
    val availableOrderList : List<BottomSheetMenuType>? = null
){
    /**
     * False for a null or empty parent id, as with the default state.
     */
    val hasParentFileId  get() = !parentFileId.isNullOrEmpty()
}

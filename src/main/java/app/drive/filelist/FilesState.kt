/*
 * Immutable file list screen state, defaulting to most recently modified first, list view, file id
 * "root", the editable empty page and no error.
 */
package app.drive.filelist

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.support.utils.ErrorHandler

data class FilesState(
    val order: SortOrder = SortOrder(OrderByType.MODIFIED_TIME, AscDesc.DESC),
    val viewType: ViewType = ViewType.LIST,
    val fileId: String = "root",
    val emptyType: EmptyPageType = EmptyPageType.EMPTY_FILE_LIST_EDIT,
    val error: ErrorHandler? = null
)

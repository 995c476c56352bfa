/*
 * Holds the trash tab's UI state: the sort order (delete time descending by default), the view
 * type, and the set of checked trash files.
 */
package app.trash2

import app.trash.TrashOrderBy
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.trash.TrashOrderByType

data class TrashMyTabState(
    val sort: TrashOrderBy = TrashOrderBy(TrashOrderByType.DELETE_TIME, AscDesc.DESC),
    val viewType: ViewType = ViewType.LIST,
    val checkedItems: Set<TrashFile> = HashSet()
)

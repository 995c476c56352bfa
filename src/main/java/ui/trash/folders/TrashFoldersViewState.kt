/*
 * Holds the trash folder screen's state: sort and view mode, the drive lists for shared and
 * solreza drives, the one My Drive entry, the checked trash files and a no-folders flag.
 */
package ui.trash.folders

import app.trash.TrashOrderBy
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.response.Drive
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.ViewType
import com.rennedex.works.drive.ui.trash.TrashOrderByType

/**
 * The default sort is by delete time descending, so the latest deleted come first; the two drive
 * lists are var and can be reassigned without copy().
 */
data class TrashFoldersViewState(
    val sort: TrashOrderBy = TrashOrderBy(TrashOrderByType.DELETE_TIME, AscDesc.DESC),
    val viewType: ViewType = ViewType.LIST,
    var shareItems: List<Drive> = listOf(),
    var solrezaItems: List<Drive> = listOf(),
    val myDriveItem: Drive? = null,
    val checkedItems: Set<TrashFile> = hashSetOf(),
    val noFolders: Boolean = false,
)

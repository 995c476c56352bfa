/*
 * Sealed set of actions: start a search, open a viewer for a file id, return list data, or send a
 * log with a category and action.
 */
package drive.ui.more

import app.drive.list.ListData

sealed class DriveAction {

    data object StartSearch : DriveAction()

    data class StartViewer(val fileId: String) : DriveAction()

    data class GetAllListDataResult(val listDataList: List<ListData>) : DriveAction()

    data class SendNLog(val category: String, val action: String) : DriveAction()
}

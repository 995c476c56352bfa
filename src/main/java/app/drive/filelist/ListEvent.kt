/*
 * One-off file list screen events: opening a viewer, delivering loaded list data, two error cases
 * and popping back.
 */
package app.drive.filelist

import app.drive.list.ListData

sealed class ListEvent {
    data class StartViewer(val parentFileId: String, val fileId: String): ListEvent()

    data class GetAllListDataResult(val listDataList: List<ListData>): ListEvent()

    data object NoPermissionError: ListEvent()

    data object NoFolderInfoError: ListEvent()

    data object PopBack: ListEvent()
}

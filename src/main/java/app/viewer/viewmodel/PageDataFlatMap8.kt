/*
 * Streams paged shared-link files for one drive and folder, described by the emitted
 * FolderByDrive, in the emitted sort order.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import drive.ui.more.FolderByDrive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData; a missing folder location is passed as -1
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap8(viewModel: ViewerViewModel, value: Pair<FolderByDrive, SortOrder>) {
    // Drive type, drive id and folder all come from the FolderByDrive; for example, a null
    // resourceLocation reaches the repository as folderId -1.
    emitAll(viewModel.shareLinkRepository.getShareLinkFilesByDrive(
        driveType = value.first.driveType,
        driveId = value.first.driveId,
        folderId = value.first.resourceLocation ?: -1,
        sortOrder = value.second
    ))
}

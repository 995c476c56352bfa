/*
 * Streams the repository's getShareLinkFilesAll result, in the emitted sort order, into the
 * collector.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import drive.ui.more.FolderByDrive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap7(viewModel: ViewerViewModel, value: Pair<FolderByDrive, SortOrder>) {
    // No drive or folder filter is passed here, unlike pageDataFlatMap8, which reads both from the
    // same FolderByDrive pair.
    emitAll(viewModel.shareLinkRepository.getShareLinkFilesAll(sortOrder = value.second))
}

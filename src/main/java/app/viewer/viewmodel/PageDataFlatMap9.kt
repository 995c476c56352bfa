/*
 * Streams paged offline files for the view model's current folder, in the emitted sort order, into
 * the collector.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap9(viewModel: ViewerViewModel, value: Pair<String, SortOrder>) {
    // The folder is read from viewModel.resourceLocation when this branch starts, not from the
    // pair; placeholders are off.
    emitAll(viewModel.offlineFileRepository.createOfflineFilePager(
        folderId = viewModel.resourceLocation,
        sortOrder = value.second,
        enablePlaceholders = false
    ))
}

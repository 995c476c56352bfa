/*
 * Streams paged folder contents for the view model's current resourceLocation into the collector.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap10(viewModel: ViewerViewModel, value: Pair<String, SortOrder>) {
    // The pair's string and sort order reach the pager unchanged; with placeholders off, the list
    // holds only loaded items.
    emitAll(viewModel.fileRepository.createFilePager(
        viewModel.resourceLocation,
        value.first,
        value.second,
        enablePlaceholders = false
    ))
}

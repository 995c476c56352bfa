/*
 * Streams paged files from the protected repository, filtered by categories and ordered by the
 * emitted sort order.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap5(viewModel: ViewerViewModel, value: Triple<List<Int>, String, SortOrder>) {
    // Categories come from the triple's first slot and the sort order from its third.
    emitAll(viewModel.protectedRepository.getPagedFiles(
        value.first,
        value.third
    ))
}

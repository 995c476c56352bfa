/*
 * Streams paged name-search results for a category list, search info and sort order into the
 * collector, suspending for as long as that flow runs.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import search.SearchInfo

// flatMapLatest branch of getPageData
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap3(viewModel: ViewerViewModel, value: Triple<List<Int>, SearchInfo, SortOrder>) {
    // The triple unpacks in order: categories first, then search info, then sort order.
    emitAll(viewModel.searchRepository.getNameSearchFlowPaged(
        cats = value.first,
        searchInfo = value.second,
        sortOrder = value.third
    ))
}

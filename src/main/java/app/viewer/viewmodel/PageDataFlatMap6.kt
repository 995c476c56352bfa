/*
 * Streams the paged share-link list, ordered by the emitted sort order, into the collector.
 */
package app.viewer.viewmodel

import androidx.paging.PagingData
import app.drive.list.SortOrder
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap6(viewModel: ViewerViewModel, value: Pair<String, SortOrder>) {
    // The repository call takes just the sort order from the pair.
    emitAll(viewModel.shareLinkRepository.getShareLinksPaged(value.second))
}

package app.viewer.viewmodel

import androidx.paging.PagingData
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData; the emitted key only restarts the flow
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap2(viewModel: ViewerViewModel, value: String) {
    // Ignores the key's value; each new key cancels this pager and opens a fresh one.
    emitAll(viewModel.quickAccessRepository.recommendedFoldersPaged())
}

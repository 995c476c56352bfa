package app.viewer.viewmodel

import androidx.paging.PagingData
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// flatMapLatest branch of getPageData; the emitted key only restarts the flow
suspend fun FlowCollector<PagingData<FileEntity>>.pageDataFlatMap1(viewModel: ViewerViewModel, value: String) {
    // Collects until a new key arrives, when flatMapLatest cancels this pager and starts another.
    emitAll(viewModel.quickAccessRepository.recentFilesPaged())
}

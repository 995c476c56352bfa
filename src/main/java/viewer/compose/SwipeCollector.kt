/*
 * For each emission from a collected flow, records a "swipe" action on the view model for the item
 * at the constructor's index.
 */
package viewer.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.rennedex.works.drive.database.model.FileEntity
import kotlinx.coroutines.flow.FlowCollector
import app.viewer.viewmodel.ViewerViewModel

internal class SwipeCollector(
    private val index: Int,
    private val pagerState: PagerState,
    private val viewModel: ViewerViewModel,
    private val items: androidx.paging.compose.LazyPagingItems<FileEntity>,
    private val expendState: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Emitted values are ignored; tracking also requires the index to be below the pager's
        // page count.
        if (isControllerShown(expendState = expendState) && index < pagerState.pageCount) {
            viewModel.trackFileAction(items.peek(index), "swipe")
        }
    }
}

/*
 * When invoked with label at 0, it clears every checked trash item in TrashMyViewModel, but only
 * if the paging refresh is not currently loading.
 */
package app.trash2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.common.api.model.TrashFile
import kotlinx.coroutines.CoroutineScope

internal class InitTrashListObserver( private val items: LazyPagingItems<TrashFile>,  private val viewModel: TrashMyViewModel) {
    var label by mutableIntStateOf(0)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (label) {
            0 -> {
                // This check applies to both NotLoading and Error refresh states; while a refresh
                // is Loading, the current checks are left unchanged.
                if (items.loadState.refresh != LoadState.Loading) {
                    viewModel.setAllUnChecked()
                }
            }
        }
    }
}

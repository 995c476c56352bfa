/*
 * Links the trash task view model's LiveData events to the paging list when invoke runs with label
 * at its starting value of 0. A data-changed event hides the progress indicator and reloads the
 * paged items. An error event only hides the progress indicator.
 */
package app.trash2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import androidx.paging.compose.LazyPagingItems
import app.trash.TrashTaskViewModel
import com.rennedex.works.drive.common.api.model.TrashFile
import kotlinx.coroutines.CoroutineScope

internal class InitSideEffectObserver(
    private val taskViewModel: TrashTaskViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val items: LazyPagingItems<TrashFile>
) {
    var label by mutableIntStateOf(0)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (label) {
            0 -> {
                // LiveData.observe ties each observer to lifecycleOwner, so callbacks arrive only
                // while it is at least STARTED and are dropped when it is destroyed.
                taskViewModel.notifyDataSetChanged.observe(lifecycleOwner) {
                    clearLoadingAndRefresh(taskViewModel, items, it)
                }
                taskViewModel.onError.observe(lifecycleOwner) {
                    clearLoadingFlag(taskViewModel, it)
                }
            }
        }
    }

    private fun clearLoadingAndRefresh(taskViewModel: TrashTaskViewModel, items: LazyPagingItems<TrashFile>, unit: Unit) {
        // The progress flag is cleared before the reload, so the indicator does not wait for the
        // new pages.
        taskViewModel.showProgress.value = false
        // refresh() reloads the paged trash files from the first page, so the list shows the
        // changed contents.
        items.refresh()
    }

    /**
     * The error pair is not inspected; any error simply ends the loading state.
     */
    private fun clearLoadingFlag(taskViewModel: TrashTaskViewModel, error: Pair<*, *>) {
        taskViewModel.showProgress.value = false
    }
}

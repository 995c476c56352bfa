/*
 * Connects two LiveData streams of the task view model to the given lifecycle owner. A
 * notifyDataSetChanged emission hides the progress and refreshes the paged trash list. An onError
 * emission only hides the progress and leaves the list as it was.
 */
package ui.trash.folders

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.compose.LazyPagingItems
import app.trash.TrashTaskViewModel
import com.rennedex.works.drive.common.api.model.TrashFile
import kotlinx.coroutines.CoroutineScope

/**
 * Observes the task results: both hide the progress, a finished task also reloads the list.
 */
internal class InitSideEffectObserver(
    private val taskViewModel: TrashTaskViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val dismissable: LazyPagingItems<TrashFile>,
) {

    private fun clearLoadingAndClose(
        taskViewModel: TrashTaskViewModel,
        dismissable: LazyPagingItems<TrashFile>,
        ignored: Unit,
    ) {
        taskViewModel.showProgress.value = false
        // Reloads the paged list from its source once the task result arrives; the emitted Unit
        // value is not used.
        dismissable.refresh()
    }

    private fun clearLoadingOnError(taskViewModel: TrashTaskViewModel, error: Pair<*, *>) {
        taskViewModel.showProgress.value = false
    }

    suspend operator fun invoke(scope: CoroutineScope) {
        taskViewModel.notifyDataSetChanged.observe(
            lifecycleOwner,
            Observer { ignored -> clearLoadingAndClose(taskViewModel, dismissable, ignored) },
        )
        taskViewModel.onError.observe(
            lifecycleOwner,
            Observer { pair -> clearLoadingOnError(taskViewModel, pair) },
        )
    }
}

package trash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import app.trash.DuplicateError
import app.trash.TrashTaskViewModel
import app.ui.common.ToastHelper

/**
 * What the trash tasks report: a finished or failed task hides the progress, its message shows as a
 * toast, and a name clash on restore opens its dialog.
 */
@Composable
fun TrashTaskEffects(taskViewModel: TrashTaskViewModel = viewModel()) {
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(taskViewModel, lifecycleOwner) {
        val hideProgress = Observer<Any?> { taskViewModel.showProgress.value = false }
        taskViewModel.notifyDataSetChanged.observe(lifecycleOwner, hideProgress)
        taskViewModel.onError.observe(lifecycleOwner, hideProgress)
        taskViewModel.toast.observe(lifecycleOwner) { ToastHelper.showMessage(it) }
        onDispose {
            taskViewModel.notifyDataSetChanged.removeObserver(hideProgress)
            taskViewModel.onError.removeObserver(hideProgress)
            taskViewModel.toast.removeObservers(lifecycleOwner)
        }
    }
    DuplicateError(taskViewModel)
}

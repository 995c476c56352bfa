package app.trash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennedex.works.drive.support.R
import trash.TrashTaskEffects

/**
 * Drawn over the user's trash: what its tasks report, and their progress.
 */
@Composable
fun TrashBoxOverlay() {
    TrashTaskEffects()
    TrashShowProgress()
}

/**
 * Below the user's trash: the dialog that asks before the trash is emptied (the trash screen's
 * empty button raises it), which then empties the user's trash for good.
 */
@Composable
fun TrashContentFooter(
    editViewModel: TrashEditViewModel = viewModel(),
    taskViewModel: TrashTaskViewModel = viewModel(),
) {
    if (editViewModel.deleteAll.observeAsState().value == true) {
        ShowTrashDialog(
            title = stringResource(2132019004),
            desc = stringResource(R.string.app_permanentDelete_my_trash_warning_msg),
            onCancel = { editViewModel.deleteAll.value = false },
            onConfirm = {
                editViewModel.deleteAll.value = false
                taskViewModel.deleteAllMyDrive()
            },
        )
    }
}

package filetask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.common.api.model.TrashFile
import drive.action.DriveAction
import drive.action.FileTaskFailInfo
import drive.action.FileTaskViewModel
import drive.action.TaskResult
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * Deletes [items] from the trash for good, one after another, through the file tasks
 * (DriveAction.DeleteMyDrive, or DeleteSyvaTo and DeleteSolrezaDrive for a share or co-editing
 * drive's file), then hands the deleted ones to [onSuccess], or, when any failed, the failed ones
 * with the server's error to [onFail].
 */
@Composable
fun DeleteFileTask(
    items: List<TrashFile>,
    onSuccess: (List<TrashFile>) -> Unit,
    onFail: (List<FileTaskFailInfo<*>>) -> Unit,
    viewModel: FileTaskViewModel = hiltViewModel(),
) {
    LaunchedEffect(items) {
        val deleted = mutableListOf<TrashFile>()
        val failed = mutableListOf<FileTaskFailInfo<*>>()
        items.forEach { item ->
            viewModel.onAction(
                when {
                    !item.solrezaDriveId.isNullOrEmpty() -> DriveAction.DeleteSolrezaDrive(item.solrezaDriveId, item.trashFileId)
                    !item.syvaToId.isNullOrEmpty() -> DriveAction.DeleteSyvaTo(item.syvaToId, item.trashFileId)
                    else -> DriveAction.DeleteMyDrive(item.trashFileId)
                },
            )
            // An empty result is a success; any other is the server's error.
            val error = viewModel.container.sideEffectFlow.filterIsInstance<TaskResult.TrashDeleteResult>().first().result
            if (error.isEmpty()) deleted.add(item) else failed.add(FileTaskFailInfo<TrashFile>(item, error))
        }
        if (failed.isEmpty()) onSuccess(deleted) else onFail(failed)
    }
}

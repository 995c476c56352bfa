package filetask

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import drive.action.DriveAction
import drive.action.FileTaskFailInfo
import drive.action.FileTaskViewModel
import drive.action.TaskResult
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * Restores [items] from the trash, one after another, through the file tasks (DriveAction.RestoreMyDrive,
 * or RestoreSyvaTo and RestoreSolrezaDrive for a share or co-editing drive's file), then hands the
 * restored ones to [onSuccess], or, when any failed, the failed ones with the server's error to [onFail];
 * [onComplete] runs after either.
 */
@Composable
fun RestoreFileTask(
    items: List<TrashFile>,
    onSuccess: (List<TrashFile>) -> Unit,
    onFail: (List<FileTaskFailInfo<*>>) -> Unit,
    onComplete: () -> Unit,
    viewModel: FileTaskViewModel = hiltViewModel(),
) {
    LaunchedEffect(items) {
        val restored = mutableListOf<TrashFile>()
        val failed = mutableListOf<FileTaskFailInfo<*>>()
        items.forEach { item ->
            viewModel.onAction(
                when {
                    !item.solrezaDriveId.isNullOrEmpty() -> DriveAction.RestoreSolrezaDrive(item.solrezaDriveId, item.trashFileId, RestoreRequestBody())
                    !item.syvaToId.isNullOrEmpty() -> DriveAction.RestoreSyvaTo(item.syvaToId, item.trashFileId, RestoreRequestBody())
                    else -> DriveAction.RestoreMyDrive(item.trashFileId, RestoreRequestBody())
                },
            )
            // An empty result is a success; any other is the server's error.
            val error = viewModel.container.sideEffectFlow.filterIsInstance<TaskResult.RestoreResult>().first().result
            if (error.isEmpty()) restored.add(item) else failed.add(FileTaskFailInfo<TrashFile>(item, error))
        }
        if (failed.isEmpty()) onSuccess(restored) else onFail(failed)
        onComplete()
    }
}

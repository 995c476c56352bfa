/*
 * Runs trash restore and empty-trash requests for three kinds of drive through the repository,
 * each in viewModelScope, and reports outcomes through LiveData the UI observes. Every operation
 * sets showProgress to true before launching and sets it back to false once the repository returns
 * a Success or Failure. Success fires notifyDataSetChanged. A failed restore goes to
 * duplicateOnRestore for name-conflict codes and to onError otherwise. Empty-trash calls also post
 * a result toast, and deleteAll picks which empty-trash call to run by drive type.
 */
package app.trash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.drive.net.Result
import app.ui.common.SingleLiveEvent
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.TrashFile
import com.rennedex.works.drive.common.api.model.request.RestoreRequestBody
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import kotlinx.coroutines.launch
import com.rennedex.works.drive.data.model.DriveType
import ui.trash.folders.TrashFoldersRepository
import ui.trash.folders.TrashSelectedFolder

class TrashTaskViewModel(
    private val trashFoldersRepository: TrashFoldersRepository,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Carries no data; it is emitted after any successful restore or empty-trash. As a plain
     * MutableLiveData, it is replayed to an observer that attaches later.
     */
    val notifyDataSetChanged: MutableLiveData<Unit> = MutableLiveData()
    /**
     * First is result.code and second is the parsed error body. For restores, it is set only when
     * the error code is not one of the duplicate-name codes.
     */
    val onError: MutableLiveData<Pair<Int, ErrorResponse>> = MutableLiveData()
    /**
     * Whenever set here, first is true and second is the item whose restore hit a name conflict.
     */
    val duplicateOnRestore: MutableLiveData<Pair<Boolean, TrashFile>> = MutableLiveData()
    val showProgress: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Set only by the empty-trash methods, with a completion or permission-failure string
     * resource.
     */
    val toast = SingleLiveEvent<String>()

    /**
     * Needs both the item's solrezaDriveId and trashFileId. Here progress is cleared inside each
     * result branch rather than before them.
     */
    fun restoreSolrezaDrive(item: TrashFile, restoreRequestBody: RestoreRequestBody) {
        showProgress.value = true
        viewModelScope.launch {
            val result = trashFoldersRepository.restoreSolrezaFile(
                item.solrezaDriveId,
                item.trashFileId,
                restoreRequestBody
            )

            if (result is Result.Success) {
                showProgress.value = false
                notifyDataSetChanged.value = Unit
            }

            if (result is Result.Failure) {
                showProgress.value = false
                val errorCode = result.code
                val error = result.errorResponse
                // The string code in the error body decides the branch, while the numeric
                // result.code is only forwarded. Example: a Failure whose body code is
                // "DUPLICATE_NAME" sets duplicateOnRestore to (true, item) and leaves onError
                // untouched; any other body code sends (result.code, body) to onError.
                when (error.code) {
                    "RESOURCE_ALREADY_EXIST", "DUPLICATE_NAME" -> duplicateOnRestore.value =
                        Pair(true, item)
                    else -> onError.value = Pair(errorCode, error)
                }
            }
        }
    }

    /**
     * My Drive restores pass only trashFileId, with no drive id.
     */
    fun restoreMyDrive(item: TrashFile, restoreRequestBody: RestoreRequestBody) {
        showProgress.value = true

        viewModelScope.launch {
            val result = trashFoldersRepository.restoreMyDriveFile(
                item.trashFileId,
                restoreRequestBody
            )
            // Cleared before any branch, so progress is reset whatever result type comes back.
            showProgress.value = false

            if (result is Result.Success) {
                notifyDataSetChanged.value = Unit
            }

            if (result is Result.Failure) {
                val errorCode = result.code
                val error = result.errorResponse
                when (error.code) {
                    "RESOURCE_ALREADY_EXIST", "DUPLICATE_NAME" -> duplicateOnRestore.value =
                        Pair(true, item)
                    else -> onError.value = Pair(errorCode, error)
                }
            }
        }
    }

    /**
     * Uses the item's syvaToId with the repository's share-file restore.
     */
    fun restoreSyvaTo(item: TrashFile, restoreRequestBody: RestoreRequestBody) {
        showProgress.value = true

        viewModelScope.launch {
            val result = trashFoldersRepository.restoreShareFile(
                item.syvaToId,
                item.trashFileId,
                restoreRequestBody
            )
            showProgress.value = false

            if (result is Result.Success) {
                notifyDataSetChanged.value = Unit
            }

            if (result is Result.Failure) {
                val errorCode = result.code
                val error = result.errorResponse
                when (error.code) {
                    "RESOURCE_ALREADY_EXIST", "DUPLICATE_NAME" -> duplicateOnRestore.value =
                        Pair(true, item)
                    else -> onError.value = Pair(errorCode, error)
                }
            }
        }
    }

    /**
     * On success, posts the completion toast and then notifies. On failure, posts the
     * permission-check-fail toast and forwards the code and body to onError.
     */
    fun deleteAllSolrezaDrive(solrezaDriveId: String) {
        showProgress.value = true

        viewModelScope.launch {
            val result = trashFoldersRepository.clearSolrezaTrash(solrezaDriveId)
            showProgress.value = false
            if (result is Result.Success) {
                toast.value = this@TrashTaskViewModel.getApplication<Application>()
                    .getString(R.string.trash_empty_trash_completed)
                notifyDataSetChanged.value = Unit
            }

            if (result is Result.Failure) {
                toast.value = this@TrashTaskViewModel.getApplication<Application>()
                    .getString(R.string.content_permission_check_fail)

                onError.value = Pair(result.code, result.errorResponse)
            }
        }
    }

    fun deleteAllMyDrive() {
        showProgress.value = true

        viewModelScope.launch {
            val result = trashFoldersRepository.clearMyDriveTrash()
            showProgress.value = false

            if (result is Result.Success) {
                notifyDataSetChanged.value = Unit
                // Here the notify comes before the toast, the reverse of the other empty-trash
                // methods. Both are set in the same coroutine step, so observers receive both.
                toast.value = this@TrashTaskViewModel.getApplication<Application>()
                    .getString(R.string.trash_empty_trash_completed)
            }

            if (result is Result.Failure) {
                onError.value = Pair(result.code, result.errorResponse)
                toast.value = this@TrashTaskViewModel.getApplication<Application>()
                    .getString(R.string.content_permission_check_fail)
            }
        }
    }

    /**
     * Empties the trash of [folder]'s drive: a co-editing or share drive by its id, My Drive without one.
     */
    fun deleteAll(folder: TrashSelectedFolder?) {
        // A null folder, or any other drive type, falls to else and does nothing, so no progress
        // is shown and no event fires.
        when (folder?.driveType) {
            DriveType.SOLREZA_DRIVE -> deleteAllSolrezaDrive(folder.requestId)
            DriveType.SHARE_DRIVE -> deleteAllSyvaToFile(folder.requestId)
            DriveType.MY_DRIVE -> deleteAllMyDrive()
            else -> Unit
        }
    }

    fun deleteAllSyvaToFile(syvaToId: String) {
        showProgress.value = true
        viewModelScope.launch {
            showProgress.value = true

            // Empties the share drive's trash identified by syvaToId, which deleteAll passes from
            // folder.requestId.
            val result = trashFoldersRepository.clearShareTrash(syvaToId)
            showProgress.value = false
            if (result is Result.Success) {
                toast.value = this@TrashTaskViewModel.getApplication<Application>()
                    .getString(R.string.trash_empty_trash_completed)
                notifyDataSetChanged.value = Unit
            }

            if (result is Result.Failure) {
                toast.value = this@TrashTaskViewModel.getApplication<Application>()
                    .getString(R.string.content_permission_check_fail)

                onError.value =
                    Pair(result.code, result.errorResponse)
            }
        }
    }
}

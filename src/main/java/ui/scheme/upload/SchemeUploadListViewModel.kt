/*
 * Backs the scheme upload list with an Orbit container. It reads the incoming Uris from saved
 * state, queries the content resolver for each one's name and size, and publishes the results as
 * state. Removing an item drops it from both the Uri list and the state, so a later upload sends
 * only what remains.
 */
package ui.scheme.upload

import android.app.Application
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.FileRepository
import app.transfer.TransferManager
import app.userdata.DefaultUserDataRepository
import com.rennedex.works.drive.database.model.FileEntity
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

internal class SchemeUploadListViewModel @javax.inject.Inject constructor(
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
    private val userDataRepository: DefaultUserDataRepository,
    private val fileRepository: FileRepository,
    private val transferManager: TransferManager,
) : AndroidViewModel(application),
    ContainerHost<SchemeUploadListState, Nothing> {

    /**
     * Starts with an empty item list; the side-effect type is Nothing, so the container never
     * posts side effects.
     */
    override val container =
        container<SchemeUploadListState, Nothing>(
            SchemeUploadListState()
        )

    /**
     * Null when saved state has no entry under this key; loadItems then publishes an empty list
     * and uploadToFolder does nothing.
     */
    internal val uris = savedStateHandle.get<ArrayList<Uri>>("extra_uris")
    /**
     * Holds 14101 until the coroutine in init replaces it with the first value emitted by the
     * resource location flow.
     */
    internal var requestCode = 14101

    init {
        viewModelScope.launch {
            requestCode = userDataRepository.getResourceLocation().first()
        }
        // Called right after that coroutine is launched, so items load whether or not requestCode
        // has been updated yet.
        loadItems()
    }

    fun uploadToFolder(folderId: String) {
        uris?.let {
            // All remaining Uris go to the transfer manager in one call, as strings.
            transferManager.startUpload(folderId = folderId, uris = it.map { uri -> uri.toString() })
        }
    }

    fun loadItems() {
        intent {
            val items = ArrayList<SchemeUploadItem>()
            // Each Uri is queried on its own; a failure is logged and that Uri is skipped, so the
            // list can hold fewer items than uris.
            uris?.forEach { uri ->
                try {
                    application.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        cursor.moveToFirst()
                        val fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        val fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
                        items.add(SchemeUploadItem(uri = uri, fileName = fileName, fileSize = fileSize))
                    }
                } catch (e: Exception) {
                    timber.log.Timber.Forest.e(e, "uri query fail : %s", e.toString())
                }
            }

            // One reduce after the loop replaces the whole list, so the screen receives every item
            // at once.
            reduce {
                state.copy(schemeUploadItems = items)
            }
        }
    }

    internal fun removeItem(item: SchemeUploadItem) {
        intent {
            // Removing the Uri too keeps a later uploadToFolder from sending the dropped file.
            uris?.remove(item.uri)
            // The list is copied before removal so the previous state's list is left unchanged.
            // remove uses data-class equality and drops the first item whose uri, name and size
            // all match.
            val items = ArrayList<SchemeUploadItem>(state.schemeUploadItems).apply {
                remove(item)
            }
            reduce {
                state.copy(schemeUploadItems = items)
            }
        }
    }

    internal fun getFileEntity(fileId: String, fileNo: Int?): FileEntity? {
        // Blocks the calling thread until the repository returns, so callers get a plain value
        // rather than having to suspend.
        return runBlocking {
            fileRepository.getFileOrRequest(fileId, fileNo)
        }
    }
}

package viewmodel

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.FolderType
import com.rennedex.works.drive.support.utils.ErrorHandler

/**
 * The destination/file picker's screen state (FilePickerViewModel's container), with the fields
 * its reducers set and the picker screens read.
 */
data class FilePickerState(
    val isLoading: Boolean = true,
    val isMoveAllowed: Boolean = false,
    val isShowSourcePermissionDialog: Boolean = false,
    val isRoot: Boolean = false,
    val useDocEditor: Int = 0,
    val isDocEditorSupported: Boolean = false,
    val isMakeDocEnable: Boolean = false,
    val isFinished: Boolean = false,
    val error: ErrorHandler? = null,
    val filter: Filter? = null,
    val selection: SortOrder? = null,
    val hasWriteAccess: Boolean = false,
    val currentFolderName: String? = null,
    val currentFolderId: String? = null,
    val currentFolderType: FolderType? = null,
    val hasUpDir: Boolean = false,
    val canUpload: Boolean = false,
    val canCreate: Boolean = false,
    val hasWritePermission: Boolean = false,
)

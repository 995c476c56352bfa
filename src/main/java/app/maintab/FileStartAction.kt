/*
 * Closed set of file operations a caller can start. Every case is a singleton object except
 * StartFolderSelect, which carries the PickerType for its picker.
 */
package app.maintab

import com.rennedex.works.drive.ui.file.picker.PickerType

/**
 * A when expression over this class must cover all eleven cases or add an else branch.
 */
sealed class FileStartAction {
    data object StartDownload : FileStartAction()
    data object StartTrashRestore : FileStartAction()
    data class StartFolderSelect(
        val type: PickerType,
    ) : FileStartAction()
    data object StartTrashRemove : FileStartAction()
    data object StartShow : FileStartAction()
    data object StartHide : FileStartAction()
    data object StartUnimportant : FileStartAction()
    data object StartImportant : FileStartAction()
    data object StartMore : FileStartAction()
    data object StartShare : FileStartAction()

    data object StartDelete : FileStartAction()
}

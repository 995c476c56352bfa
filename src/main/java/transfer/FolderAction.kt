/*
 * Defines the closed set of folder-level requests, each naming its target folder by id, except the
 * editor request, which names a file. Because the class is sealed, a when over it can cover every
 * case without an else branch.
 */
package transfer

import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

sealed class FolderAction {
    data class ScanDocument(val folderId: String): FolderAction()
    data class CreateSyvaTo(val folderId: String): FolderAction()
    data class OnFolderChanged(val folderId: String): FolderAction()
    data class OpenFilePicker(val folderId: String): FolderAction()
    data class OpenCamera(val folderId: String): FolderAction()
    data class CreateScanImage(val folderId: String): FolderAction()
    data class CreateScanPdf(val folderId: String): FolderAction()
    data class OpenCameraVideo(val folderId: String): FolderAction()
    data class CreateNewFolder(val folderId: String): FolderAction()
    data class OpenPhotoPicker(val folderId: String): FolderAction()
    /**
     * Besides the folder id, this case carries the menu entry type chosen from the bottom sheet.
     */
    data class CreateDocument(val folderId: String, val type: BottomSheetMenuType): FolderAction()
    data class OpenOfficeEditor(val fileId: String): FolderAction()
    data class OpenCameraPicture(val folderId: String): FolderAction()
}

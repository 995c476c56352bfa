/*
 * Mirrors the folder requests in a second sealed hierarchy, where both camera capture cases also
 * carry a Uri but the plain camera case does not. It has no folder-change case, so a when over
 * this type never has to handle one.
 */
package transfer

import android.net.Uri
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

sealed class FolderActionWithUri {
    data class ScanDocument(val folderId: String): FolderActionWithUri()
    data class CreateSyvaTo(val folderId: String): FolderActionWithUri()
    data class OpenFilePicker(val folderId: String): FolderActionWithUri()
    data class OpenCamera(val folderId: String): FolderActionWithUri()
    /**
     * Only picture and video capture carry a Uri alongside the folder id.
     */
    data class OpenCameraPicture(val folderId: String, val uri: Uri): FolderActionWithUri()
    data class OpenCameraVideo(val folderId: String, val uri: Uri): FolderActionWithUri()
    data class CreateScanImage(val folderId: String): FolderActionWithUri()
    data class CreateScanPdf(val folderId: String): FolderActionWithUri()
    data class CreateNewFolder(val folderId: String): FolderActionWithUri()
    data class OpenPhotoPicker(val folderId: String): FolderActionWithUri()
    data class CreateDocument(val folderId: String, val type: BottomSheetMenuType): FolderActionWithUri()
    data class OpenOfficeEditor(val fileId: String): FolderActionWithUri()
}

/*
 * Defines a closed set of effect values, each a data class holding only the fields one outcome
 * needs, such as a dialog type with its items or the ids for a screen to start. Because the class
 * is sealed and all subclasses are nested here, a when over it can be exhaustive without an else
 * branch, and such a when must gain a case whenever a subclass is added. The values carry no
 * behaviour or shared state.
 */
package app.compose

import app.drive.list.BasicFileData
import app.drive.list.FileTreeInfo
import app.drive.list.ListData
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.ui.file.list.more.DialogType
import com.rennedex.works.drive.ui.file.task.FileTaskType
import drive.action.FileTaskFailInfo

sealed class MoreBottomSheetEffect {
    data class ShowDialog(
        val type: DialogType,
        val items: List<BasicFileData>,
    ) : MoreBottomSheetEffect()

    /**
     * The type defaults to FOLDER_HAS_SUB_SHARE_FOLDER, so callers usually pass only the item, but
     * it stays a constructor property: another DialogType can be supplied and takes part in
     * equals.
     */
    data class ShowFolderHasSubSharedFolderDialog(
        val item: ListData,
        val type: DialogType = DialogType.FOLDER_HAS_SUB_SHARE_FOLDER,
    ) : MoreBottomSheetEffect()

    /**
     * resourceLocation is nullable while sharedFolderId is required, so code handling this effect
     * must cope with a missing location.
     */
    data class ShowSharedFolderLeaveDialog(
        val resourceLocation: Int?,
        val sharedFolderId: String,
        val type: DialogType = DialogType.SHARED_FOLDER_LEAVE,
    ) : MoreBottomSheetEffect()

    data class ShowDialogForSolreza(
        val type: DialogType,
        val solrezaDriveIdList: List<String>,
    ) : MoreBottomSheetEffect()

    data class ShowDialogForTempDownloadToShare(
        val fileEntityList: List<FileEntity>,
        val type: DialogType = DialogType.TEMP_DOWNLOAD_TO_SHARE,
    ) : MoreBottomSheetEffect()

    data class StartOfficeViewer(
        val fileId: String,
        val viewerVersion: String,
    ) : MoreBottomSheetEffect()

    data class StartViewer(
        val parentFileId: String?,
        val fileId: String,
    ) : MoreBottomSheetEffect()

    data class StartRevision(
        val item: FileEntity,
    ) : MoreBottomSheetEffect()

    data class StartActivity(
        val item: FileEntity,
    ) : MoreBottomSheetEffect()

    data class StartSettingsSolrezaActivity(
        val resourceLocation: Int?,
        val fileId: String,
    ) : MoreBottomSheetEffect()

    data class StartSubFolderActivity(val fileTreeInfo: FileTreeInfo) : MoreBottomSheetEffect()

    /**
     * Unlike the other effects that carry a location, resourceLocation is a non-null Int here, so
     * a value must exist before this effect is built.
     */
    data class StartManageMyShareActivity(
        val fileId: String,
        val resourceLocation: Int,
        val folderName: String,
        val isNew: Boolean,
    ) : MoreBottomSheetEffect()

    data class StartSubPermissionActivity(
        val resourceLocation: Int?,
        val fileId: String,
    ) : MoreBottomSheetEffect()

    data class StartManageSyvaToActivity(
        val resourceLocation: Int?,
        val syvaToId: String,
    ) : MoreBottomSheetEffect()

    data class StartShareMyFolder(
        val item: ListData,
    ) : MoreBottomSheetEffect()

    data class StartShareMyFolderManage(
        val item: ListData,
    ) : MoreBottomSheetEffect()

    data class StartShareToOtherApp(
        val item: ListData,
    ) : MoreBottomSheetEffect()

    data class StartShareLink(
        val item: ListData,
    ) : MoreBottomSheetEffect()

    /**
     * targetFolderId and driveType may both be null, so consumers cannot assume a destination
     * folder or drive.
     */
    data class StartFileTaskFail(
        val type: FileTaskType,
        val failList: List<FileTaskFailInfo<String>>,
        val targetFolderId: String?,
        val driveType: DriveType?,
    ) : MoreBottomSheetEffect()

    /**
     * The copy picker gets only the items and their parent, while the move variant below also
     * needs a root entry and an optional drive type.
     */
    data class StartFilePickerToCopy(
        val items: List<BasicFileData>,
        val parentFileId: String,
    ) : MoreBottomSheetEffect()

    data class StartFilePickerToMove(
        val items: List<BasicFileData>,
        val root: BasicFileData,
        val parentFileId: String,
        val driveType: DriveType?,
    ) : MoreBottomSheetEffect()
}

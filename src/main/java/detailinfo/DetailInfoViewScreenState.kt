/*
 * Immutable state describing one drive item for a detail-info screen: its name, type, location,
 * sizes, times, link, sharing, permission, lock and image metadata. Most fields are nullable and
 * default to null, so null marks a value that has not been set, while driveType defaults to
 * MY_DRIVE. Two computed properties classify the item from fileType alone.
 */
package detailinfo

import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role

/**
 * As a data class it is compared by value, and copy() yields an updated state with the other
 * fields kept.
 */
data class DetailInfoViewScreenState(
    val fileName: String? = null,
    val fileType: FileType? = null,
    val driveType: DriveType = DriveType.MY_DRIVE,
    val isRoot: Boolean? = null,
    val isShared: Boolean? = null,
    val location: String? = null,
    val fileSize: Long? = null,
    val folderCapacity: Long? = null,
    val folderCapacityLoading: Boolean = false,
    val createdTime: String? = null,
    val modifiedTime: String? = null,
    val updateUser: String? = null,
    val useLink: Boolean? = null,
    val hasLink: Boolean? = null,
    val url: String? = null,
    val shareMaster: String? = null,
    val shareMasterCount: Int = 0,
    val shareMasterProfileUrl: String? = null,
    val masterLink: Boolean = false,
    val hasMasterAuthority: Boolean = false,
    val shareOwnership: String? = null,
    val shareDate: String? = null,
    val accessibleRange: AccessibleRange? = null,
    val solrezaType: String? = null,
    val hasPermission: Boolean? = null,
    val permissionType: PermissionType? = null,
    val myRole: Role? = null,
    val linkPeriod: String? = null,
    val linkOwnership: String? = null,
    val isLock: Boolean = false,
    val lockCreateTime: String? = null,
    val lockUser: String? = null,
    val imageWidth: String? = null,
    val imageHeight: String? = null,
    val takeDate: String? = null,
    val description: String? = null,
    val showProgress: Boolean? = null,
    val isMember: Boolean = false,
) {
    /**
     * This is true only for FileType.FOLDER, so a null fileType gives false.
     */
    val isFolder: Boolean
        get() = fileType == FileType.FOLDER

    /**
     * This is the plain negation of isFolder, so an unset (null) fileType still counts as a file.
     */
    val isFile: Boolean
        get() = !isFolder
}

/*
 * Holds the metadata of one drive list entry, turns it into display text and an icon resource, and
 * copies it across a Parcel by hand. The info methods are composable because they read string
 * resources. getInfoByOrder builds the line shown under an item from the current sort order. The
 * two root methods build the line for a drive root and accept only certain drive types.
 * writeToParcel and ParcelCreator.createFromParcel must handle the fields in exactly the same
 * order, with the same presence flags, because the parcel carries no field names. Enum values
 * travel as their names and are rebuilt with valueOf.
 */
package app.drive.list

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.common.FileIconResolver
import app.util.formatDateShort
import app.util.parseDriveDate
import app.util.formatFileSize
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.data.model.list.OrderByType
import domain.UnsupportedDriveTypeException

data class ListData(
    val id: String,
    val fileName: String,
    val fileSize: Long,
    val fileType: FileType,
    val hasThumbnail: Boolean? = null,
    val downloadUrl: String? = null,
    val isPermissionFolder: Boolean = false,
    val permissionType: PermissionType? = null,
    val resourceLocation: Int,
    val statuses: Set<Status>? = null,
    val createdTime: String? = null,
    val modifiedTime: String? = null,
    val updateUser: String? = null,
    val driveType: DriveType,
    val isRoot: Boolean = false,
    val isMyDriveShared: Boolean = false,
    val hasLink: Boolean = false,
    val accessibleRange: AccessibleRange? = null,
    val lastAccessedTime: String? = null,
    val hidden: Boolean? = null,
    val myRole: Role? = null,
    val linkCreatedTime: String? = null
) : Parcelable {

    fun isFolder() = fileType == FileType.FOLDER

    /**
     * A null statuses set counts as no malware, so this returns false rather than throwing.
     */
    fun hasMalware() = statuses?.contains(Status.MALWARE) ?: false
    /**
     * Always false for non-folders, even when permissionType is READ.
     */
    fun isReadOnlyFolder() = isFolder() && permissionType == PermissionType.READ
    fun hasLink() = hasLink

    /**
     * Passes the identifying fields to FileIconResolver.getItemIconRes and returns its result
     * unchanged; toListItemModel uses this value as the item icon.
     */
    fun getIdentityHash(): Int {
        return FileIconResolver.getItemIconRes(
            id = id, 
            fileName = fileName, 
            fileType = fileType,
            permissionType = permissionType,
            driveType = driveType,
            isMyDriveShared = isMyDriveShared,
            hidden = hidden
        )
    }

    @Composable
    fun getInfoByOrder(orderByType: OrderByType): String {
        // FILE_NAME, FILE_SIZE and MODIFIED_TIME all show the modified date. UPDATE_USER shows
        // updateUser as is, and when that is null the trailing ?: turns it into an empty string.
        val info = when (orderByType) {
            OrderByType.FILE_NAME,
            OrderByType.FILE_SIZE,
            OrderByType.MODIFIED_TIME -> "${stringResource(R.string.file_info_modified_date)} ${modifiedTime.parseDriveDate().formatDateShort()}"

            OrderByType.UPDATE_USER -> updateUser
            OrderByType.CREATED_TIME -> "${stringResource(R.string.file_created_date_format)} ${createdTime.parseDriveDate().formatDateShort()}"
            OrderByType.ACCESS_TIME -> "${stringResource(R.string.file_last_accessed_date_format)} ${lastAccessedTime.parseDriveDate().formatDateShort()}"
            OrderByType.SHARE_LINK_CREATE_TIME -> "${stringResource(R.string.file_link_created_date_format)} ${linkCreatedTime.parseDriveDate().formatDateShort()}"
        } ?: ""

        // The size is added only for non-folders, and the " · " separator only when info is not
        // empty. For example, a file sorted by UPDATE_USER with a null updateUser gets just the
        // formatted size. A folder in the same case gets "", which the next line turns into "-".
        val infoWithSize =
            "${info}${if (fileType != FileType.FOLDER) (if (info.isEmpty()) "" else " · ") + fileSize.formatFileSize() else ""}"

        // "-" keeps the line from being blank when there is neither info nor size.
        return infoWithSize.ifEmpty { "-" }
    }

    @Composable
    fun getInfoForSolrezaRoot(): String {
        // Only Solreza Drive roots are allowed here; any other drive type throws.
        if (driveType != DriveType.SOLREZA_DRIVE) throw UnsupportedDriveTypeException("This method is only for Solreza Drive")
        // The date comes from createdTime whatever the sort order.
        val info = "${stringResource(R.string.file_created_date_format)} ${createdTime.parseDriveDate().formatDateShort()}"
        return "${stringResource(R.string.home_type_solreza)} · $info"
    }

    @Composable
    fun getInfoForShareRoot(): String {
        // SHARE_DRIVE and SHARED_FOLDER continue on to get the created date appended.
        // SOLREZA_DRIVE returns from the method inside the when, and every other drive type throws
        // UnsupportedDriveTypeException.
        val type = when (driveType) {
            // When accessibleRange is null, the share drive is labelled with the all-type string.
            DriveType.SHARE_DRIVE -> stringResource(accessibleRange?.titleRes ?: R.string.drive_share_type_all)
            DriveType.SHARED_FOLDER -> stringResource(R.string.home_share)
            // Solreza roots return early with the type label alone and no created date.
            DriveType.SOLREZA_DRIVE -> return stringResource(R.string.home_type_solreza)
            else -> throw UnsupportedDriveTypeException("Other driveType is not supported in share root. Type = $driveType")
        }
        val info = "${stringResource(R.string.file_created_date_format)} ${createdTime.parseDriveDate().formatDateShort()}"
        return "$type · $info"
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    // Nullable values are written with a leading presence flag (0 = null, 1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Every write here has a matching read in createFromParcel, in the same position, so
        // fields must be added, removed or reordered in both places together.
        dest.writeString(id)
        dest.writeString(fileName)
        dest.writeLong(fileSize)
        // Written by name, so on read FileType.valueOf throws IllegalArgumentException if no
        // constant has that name.
        dest.writeString(fileType.name)
        if (hasThumbnail == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (hasThumbnail) 1 else 0)
        }
        // writeString accepts null itself, so nullable strings need no presence flag.
        dest.writeString(downloadUrl)
        dest.writeInt(if (isPermissionFolder) 1 else 0)
        if (permissionType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(permissionType.name)
        }
        dest.writeInt(resourceLocation)
        // Layout: flag, then count, then one name per status. The reader uses the count to know
        // how many strings to read.
        if (statuses == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(statuses.size)
            statuses.forEach { dest.writeString(it.name) }
        }
        dest.writeString(createdTime)
        dest.writeString(modifiedTime)
        dest.writeString(updateUser)
        dest.writeString(driveType.name)
        dest.writeInt(if (isRoot) 1 else 0)
        dest.writeInt(if (isMyDriveShared) 1 else 0)
        dest.writeInt(if (hasLink) 1 else 0)
        if (accessibleRange == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(accessibleRange.name)
        }
        dest.writeString(lastAccessedTime)
        if (hidden == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (hidden) 1 else 0)
        }
        if (myRole == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(myRole.name)
        }
        dest.writeString(linkCreatedTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ListData> {
        override fun newArray(size: Int): Array<ListData?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): ListData {
            // Each nullable field reads its flag first. Because of the if/else, the value after
            // the flag is read only when the flag is 1, which mirrors how the writer skips it on
            // null. Reading it anyway would shift every later field.
            return ListData(
                id = parcel.readString()!!,
                fileName = parcel.readString()!!,
                fileSize = parcel.readLong(),
                fileType = FileType.valueOf(parcel.readString()!!),
                hasThumbnail = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                downloadUrl = parcel.readString(),
                isPermissionFolder = parcel.readInt() != 0,
                permissionType = if (parcel.readInt() == 0) null else PermissionType.valueOf(parcel.readString()!!),
                resourceLocation = parcel.readInt(),
                statuses = if (parcel.readInt() == 0) null else {
                    // The count written by writeToParcel; it also sizes the set up front.
                    val size = parcel.readInt()
                    // LinkedHashSet keeps the statuses in the order they were written.
                    val set = LinkedHashSet<Status>(size)
                    for (i in 0 until size) {
                        // Duplicate names would collapse into one entry. An unknown name makes
                        // valueOf throw.
                        set.add(Status.valueOf(parcel.readString()!!))
                    }
                    set
                },
                createdTime = parcel.readString(),
                modifiedTime = parcel.readString(),
                updateUser = parcel.readString(),
                driveType = DriveType.valueOf(parcel.readString()!!),
                isRoot = parcel.readInt() != 0,
                isMyDriveShared = parcel.readInt() != 0,
                hasLink = parcel.readInt() != 0,
                accessibleRange = if (parcel.readInt() == 0) null else AccessibleRange.valueOf(parcel.readString()!!),
                lastAccessedTime = parcel.readString(),
                hidden = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                myRole = if (parcel.readInt() == 0) null else Role.valueOf(parcel.readString()!!),
                linkCreatedTime = parcel.readString()
            )
        }
    }
}

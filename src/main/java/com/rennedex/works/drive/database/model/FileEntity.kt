/*
 * FileEntity holds one drive file's metadata and can cross Android Parcel boundaries.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in exactly the same order. Enums travel as their constant names and booleans as 1/0 ints. Each
 * nullable Boolean or Long is preceded by a presence flag. Any field added, removed or reordered
 * on one side must be mirrored on the other, or every later read misaligns. fileKind is computed
 * on each access and is neither stored nor parcelled.
 */
package com.rennedex.works.drive.database.model

import android.os.Parcel
import android.os.Parcelable
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Status
import app.common.FileIconResolver
import java.util.LinkedHashSet

/**
 * As a data class, equals, hashCode and copy cover only these constructor properties, so fileKind
 * never affects equality.
 */
data class FileEntity(
    val fileId: String,
    val parentFileId: String?,
    val fileName: String,
    val parentFileName: String,
    val fileSize: Long,
    val fileType: FileType,
    val childFolderCount: Int,
    @get:JvmName("hasComments") val hasComments: Boolean,
    @get:JvmName("hasExif") val hasExif: Boolean,
    @get:JvmName("hasThumbnail") val hasThumbnail: Boolean,
    @get:JvmName("hasPermission") val hasPermission: Boolean,
    val permissionFileId: String?,
    val permissionType: PermissionType,
    val resourceLocation: Int,
    val statuses: Set<Status>,
    val createdTime: String,
    val modifiedTime: String,
    val updateUser: String?,
    val downloadUrl: String?,
    val driveType: DriveType,
    val isRoot: Boolean,
    val syvaToId: String?,
    val solrezaDriveId: String?,
    val solrezaDriveType: String?,
    val shared: Boolean?,
    val shareMetaDataRootFileId: String?,
    val sharedFolderMetaDataSharedFolderId: String?,
    val hasLink: Boolean?,
    val linkMetaDataCreatedTime: String?,
    val linkMetaDataExpireTime: String?,
    val content: String?,
    val lastAccessedTime: String?,
    val localCreatedTime: Long?,
) : Parcelable {

    // Resolved from the file name, file type, drive type and shared flag (null counts as not shared).
    val fileKind: Int
        get() = FileIconResolver.getFileIconRes(fileName, fileType, driveType, shared ?: false)

    /**
     * Returns 0 because only strings, ints and longs are written, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileId)
        dest.writeString(parentFileId)
        dest.writeString(fileName)
        dest.writeString(parentFileName)
        dest.writeLong(fileSize)
        // Enums are written by name, and the reader's valueOf throws IllegalArgumentException if
        // the name is not a constant of that enum.
        dest.writeString(fileType.name)
        dest.writeInt(childFolderCount)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (hasComments) 1 else 0)
        dest.writeInt(if (hasExif) 1 else 0)
        dest.writeInt(if (hasThumbnail) 1 else 0)
        dest.writeInt(if (hasPermission) 1 else 0)
        dest.writeString(permissionFileId)
        dest.writeString(permissionType.name)
        dest.writeInt(resourceLocation)
        // The count goes first so the reader knows how many names follow. A set of two statuses
        // writes 2, then the two names in the set's iteration order.
        dest.writeInt(statuses.size)
        for (status in statuses) {
            dest.writeString(status.name)
        }
        dest.writeString(createdTime)
        dest.writeString(modifiedTime)
        dest.writeString(updateUser)
        dest.writeString(downloadUrl)
        dest.writeString(driveType.name)
        dest.writeInt(if (isRoot) 1 else 0)
        dest.writeString(syvaToId)
        dest.writeString(solrezaDriveId)
        dest.writeString(solrezaDriveType)
        // A presence flag keeps null distinct from false. Null writes a single 0, false writes 1
        // then 0, and true writes 1 then 1.
        if (shared == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (shared) 1 else 0)
        }
        dest.writeString(shareMetaDataRootFileId)
        dest.writeString(sharedFolderMetaDataSharedFolderId)
        if (hasLink == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (hasLink) 1 else 0)
        }
        dest.writeString(linkMetaDataCreatedTime)
        dest.writeString(linkMetaDataExpireTime)
        dest.writeString(content)
        dest.writeString(lastAccessedTime)
        // A presence flag is used here as well. Null writes 0, and a value of 5 writes 1 followed
        // by the long 5.
        if (localCreatedTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(localCreatedTime)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<FileEntity> {
        override fun createFromParcel(parcel: Parcel): FileEntity {
            // The !! asserts apply only to fields that writeToParcel writes from non-null
            // properties. A null there means the parcel was not produced by writeToParcel, and the
            // read throws NullPointerException.
            val fileId = parcel.readString()!!
            val parentFileId = parcel.readString()
            val fileName = parcel.readString()!!
            val parentFileName = parcel.readString()!!
            val fileSize = parcel.readLong()
            val fileType = FileType.valueOf(parcel.readString()!!)
            val childFolderCount = parcel.readInt()
            val hasComments = parcel.readInt() != 0
            val hasExif = parcel.readInt() != 0
            val hasThumbnail = parcel.readInt() != 0
            val hasPermission = parcel.readInt() != 0
            val permissionFileId = parcel.readString()
            val permissionType = PermissionType.valueOf(parcel.readString()!!)
            val resourceLocation = parcel.readInt()
            val statusCount = parcel.readInt()
            // The LinkedHashSet is presized to the count and keeps the written order. No names
            // collapse, because the writer iterated a set.
            val statuses = LinkedHashSet<Status>(statusCount)
            repeat(statusCount) {
                statuses.add(Status.valueOf(parcel.readString()!!))
            }
            val createdTime = parcel.readString()!!
            val modifiedTime = parcel.readString()!!
            val updateUser = parcel.readString()
            val downloadUrl = parcel.readString()
            val driveType = DriveType.valueOf(parcel.readString()!!)
            val isRoot = parcel.readInt() != 0
            val syvaToId = parcel.readString()
            val solrezaDriveId = parcel.readString()
            val solrezaDriveType = parcel.readString()
            // The first readInt is the presence flag, and the second runs only when that flag is
            // nonzero, consuming exactly what the writer emitted. This also applies to hasLink and
            // localCreatedTime.
            val shared = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val shareMetaDataRootFileId = parcel.readString()
            val sharedFolderMetaDataSharedFolderId = parcel.readString()
            val hasLink = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val linkMetaDataCreatedTime = parcel.readString()
            val linkMetaDataExpireTime = parcel.readString()
            val content = parcel.readString()
            val lastAccessedTime = parcel.readString()
            // The long is read only after a nonzero flag, matching the writer's 1-then-long
            // sequence.
            val localCreatedTime = if (parcel.readInt() == 0) null else parcel.readLong()
            // Named arguments keep the local values bound to the right properties, whatever order
            // the constructor parameters take.
            return FileEntity(
                fileId = fileId,
                parentFileId = parentFileId,
                fileName = fileName,
                parentFileName = parentFileName,
                fileSize = fileSize,
                fileType = fileType,
                childFolderCount = childFolderCount,
                hasComments = hasComments,
                hasExif = hasExif,
                hasThumbnail = hasThumbnail,
                hasPermission = hasPermission,
                permissionFileId = permissionFileId,
                permissionType = permissionType,
                resourceLocation = resourceLocation,
                statuses = statuses,
                createdTime = createdTime,
                modifiedTime = modifiedTime,
                updateUser = updateUser,
                downloadUrl = downloadUrl,
                driveType = driveType,
                isRoot = isRoot,
                syvaToId = syvaToId,
                solrezaDriveId = solrezaDriveId,
                solrezaDriveType = solrezaDriveType,
                shared = shared,
                shareMetaDataRootFileId = shareMetaDataRootFileId,
                sharedFolderMetaDataSharedFolderId = sharedFolderMetaDataSharedFolderId,
                hasLink = hasLink,
                linkMetaDataCreatedTime = linkMetaDataCreatedTime,
                linkMetaDataExpireTime = linkMetaDataExpireTime,
                content = content,
                lastAccessedTime = lastAccessedTime,
                localCreatedTime = localCreatedTime,
            )
        }

        /**
         * Parcel uses newArray to build typed arrays, and every slot is null until it is filled.
         */
        override fun newArray(size: Int): Array<FileEntity?> = arrayOfNulls(size)
    }
}

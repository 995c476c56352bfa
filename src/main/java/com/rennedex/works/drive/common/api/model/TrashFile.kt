/*
 * Represents one item in the trash as returned in JSON, and lets it move between Android
 * components either as a Parcelable or through Java serialization. writeToParcel writes the
 * thirteen constructor values in a fixed order. Creator.createFromParcel reads them back in that
 * same order to rebuild the object, so the two sequences must change together. Identity rests on
 * trashFileId alone.
 */
package com.rennedex.works.drive.common.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import app.common.FileIconResolver
import java.io.Serializable

class TrashFile(
    @SerializedName("trashFileId")
    val trashFileId: String,

    @SerializedName("syvaToId")
    val syvaToId: String,

    @SerializedName("solrezaDriveId")
    val solrezaDriveId: String,

    @SerializedName("driveType")
    val driveType: String,

    @SerializedName("fileName")
    val fileName: String,

    @SerializedName("fileSize")
    val fileSize: Long,

    @SerializedName("originalPath")
    private val originalPath: String,

    @SerializedName("fileType")
    val fileType: String,

    @SerializedName("resourceLocation")
    private val resourceLocation: Int,

    @SerializedName("deletedTime")
    val deletedTime: String,

    @SerializedName("modifiedTime")
    private val modifiedTime: String,

    @SerializedName("deleteUser")
    val deleteUser: String?,

    @SerializedName("deleteUserId")
    val deleteUserId: String?
) : Parcelable, Serializable {

    /**
     * Before the lookup, the fileType and driveType strings pass through FileType.valueOf and
     * DriveType.valueOf. The returned Int therefore depends on those strings naming values that
     * these types accept.
     */
    fun getFileCategory(): Int {
        return FileIconResolver.getFileIconRes(
            fileName, FileType.valueOf(fileType), DriveType.valueOf(driveType)
        )
    }

    /**
     * Values are read back by position, so a field added here without the matching read shifts
     * every later value. deleteUser and deleteUserId may be null here and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(trashFileId)
        dest.writeString(syvaToId)
        dest.writeString(solrezaDriveId)
        dest.writeString(driveType)
        dest.writeString(fileName)
        dest.writeLong(fileSize)
        dest.writeString(originalPath)
        dest.writeString(fileType)
        dest.writeInt(resourceLocation)
        dest.writeString(deletedTime)
        dest.writeString(modifiedTime)
        dest.writeString(deleteUser)
        dest.writeString(deleteUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TrashFile> {
        /**
         * The nine non-null String parameters are read with !!, while the last two reads, for
         * deleteUser and deleteUserId, may stay null.
         */
        override fun createFromParcel(parcel: Parcel): TrashFile {
            return TrashFile(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TrashFile?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrashFile> = Creator()
    }

    /**
     * Only trashFileId is compared, so two copies of the same trashed item are still equal even if
     * their sizes or times differ. The javaClass check rejects objects of any other class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TrashFile

        if (trashFileId != other.trashFileId) return false

        return true
    }

    override fun hashCode(): Int {
        return trashFileId.hashCode()
    }

    override fun toString(): String {
        return "TrashFile(trashFileId=$trashFileId, syvaToId=$syvaToId, solrezaDriveId=$solrezaDriveId, driveType=$driveType, fileName=$fileName, fileSize=$fileSize, originalPath=$originalPath, fileType=$fileType, resourceLocation=$resourceLocation, deletedTime=$deletedTime, modifiedTime=$modifiedTime, deleteUser=$deleteUser, deleteUserId=$deleteUserId)"
    }
}

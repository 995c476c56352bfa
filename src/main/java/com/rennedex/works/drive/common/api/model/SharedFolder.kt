/*
 * Holds one shared folder as read from a JSON response: Gson fills each field from the key in its
 * SerializedName annotation, and the private setters keep outside code from reassigning those
 * fields. Fields declared lateinit have no default, so reading one whose key was absent throws
 * UninitializedPropertyAccessException. equals, hashCode and toString read all of those fields, so
 * they throw the same way. Nullable fields stay null and resourceLocation stays 0 when their keys
 * are missing. Two folders are equal by value over all eleven declared fields.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.response.BaseResponse

class SharedFolder : BaseResponse() {
    @SerializedName("sharedFolderId")
    lateinit var sharedFolderId: String
        private set

    @SerializedName("sharedFolderName")
    lateinit var sharedFolderName: String
        private set

    @SerializedName("ownerId")
    lateinit var ownerId: String
        private set

    @SerializedName("ownerName")
    var ownerName: String? = null
        private set

    @SerializedName("rootFileId")
    lateinit var rootFileId: String
        private set

    @SerializedName("createdTime")
    lateinit var createdTime: String
        private set

    @SerializedName("modifiedTime")
    lateinit var modifiedTime: String
        private set

    @SerializedName("resourceLocation")
    var resourceLocation: Int = 0
        private set

    /**
     * Kept as the raw string, whereas SyvaTo maps this key to PermissionType, so matching on
     * it is exact text comparison.
     */
    @SerializedName("permissionType")
    lateinit var permissionType: String
        private set

    @SerializedName("useRevision")
    var useRevision: Boolean? = null
        private set

    @SerializedName("domainSetting")
    var domainSetting: DomainSetting? = null
        private set

    /**
     * Compares the eleven declared fields in declaration order and returns false at the first
     * mismatch, with == treating two null values as a match. Inherited BaseResponse state plays no
     * part, since super.equals is never called.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedFolder) return false

        if (sharedFolderId != other.sharedFolderId) return false
        if (sharedFolderName != other.sharedFolderName) return false
        if (ownerId != other.ownerId) return false
        if (ownerName != other.ownerName) return false
        if (rootFileId != other.rootFileId) return false
        if (createdTime != other.createdTime) return false
        if (modifiedTime != other.modifiedTime) return false
        if (resourceLocation != other.resourceLocation) return false
        if (permissionType != other.permissionType) return false
        if (useRevision != other.useRevision) return false
        if (domainSetting != other.domainSetting) return false

        return true
    }

    /**
     * Folds in the same fields as equals, in the same order, multiplying by 31 before adding each
     * next hash. A null ownerName, useRevision or domainSetting adds 0. Keeping this field set
     * identical to equals is what lets equal folders hash alike.
     */
    override fun hashCode(): Int {
        var result = sharedFolderId.hashCode()
        result = 31 * result + sharedFolderName.hashCode()
        result = 31 * result + ownerId.hashCode()
        result = 31 * result + (ownerName?.hashCode() ?: 0)
        result = 31 * result + rootFileId.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + modifiedTime.hashCode()
        result = 31 * result + resourceLocation.hashCode()
        result = 31 * result + permissionType.hashCode()
        result = 31 * result + (useRevision?.hashCode() ?: 0)
        result = 31 * result + (domainSetting?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SharedFolder(sharedFolderId=$sharedFolderId, sharedFolderName=$sharedFolderName, " +
                "ownerId=$ownerId, ownerName=$ownerName, rootFileId=$rootFileId, " +
                "createdTime=$createdTime, modifiedTime=$modifiedTime, resourceLocation=$resourceLocation, " +
                "permissionType=$permissionType, useRevision=$useRevision, domainSetting=$domainSetting)"
    }
}

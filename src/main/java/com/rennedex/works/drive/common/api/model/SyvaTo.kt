/*
 * Models one syvaTo record returned by the drive API, with Gson filling each field from the key in
 * its SerializedName annotation while private setters keep outside code from reassigning it.
 * Required values such as syvaToId, rootFileId, accessibleRange and status are lateinit. If a
 * response lacks any of them, reading that field throws UninitializedPropertyAccessException,
 * including from equals, hashCode and toString. Absent numeric and boolean keys keep 0 or false,
 * while absent lists, quota, permission values and myRole stay null. Two decoded records are equal
 * only when all twenty fields match.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.response.BaseResponse
import com.rennedex.works.drive.data.model.PermissionType

class SyvaTo : BaseResponse() {
    @SerializedName("syvaToId")
    lateinit var syvaToId: String
        private set

    @SerializedName("tenantId")
    var tenantId: Int = 0
        private set

    @SerializedName("domainId")
    var domainId: Int = 0
        private set

    @SerializedName("createdTime")
    lateinit var createdTime: String
        private set

    @SerializedName("modifiedTime")
    lateinit var modifiedTime: String
        private set

    /**
     * Nullable, unlike createdTime and modifiedTime, so a record without a deletion time can be
     * read and compared without throwing, and equals treats two missing values as a match.
     */
    @SerializedName("deletionTime")
    var deletionTime: String? = null
        private set

    @SerializedName("rootFileId")
    lateinit var rootFileId: String
        private set

    @SerializedName("resourceLocation")
    var resourceLocation: Int = 0
        private set

    @SerializedName("syvaToName")
    lateinit var syvaToName: String
        private set

    @SerializedName("accessibleRange")
    lateinit var accessibleRange: AccessibleRange
        private set

    @SerializedName("visible")
    var visible: Boolean = false
        private set

    @SerializedName("useLink")
    var useLink: Boolean = false
        private set

    @SerializedName("status")
    lateinit var status: String
        private set

    /**
     * administrators, members and accessDenies are compared as Lists in equals, which is
     * order-sensitive and relies on the element types' own equals. The same list holding the same
     * members in a different order makes two records unequal.
     */
    @SerializedName("administrators")
    var administrators: List<Member>? = null
        private set

    @SerializedName("members")
    var members: List<Member>? = null
        private set

    @SerializedName("accessDenies")
    var accessDenies: List<AccessDeny>? = null
        private set

    @SerializedName("quota")
    var quota: DriveQuota? = null
        private set

    /**
     * permissionType and myPermissionType come from separate keys and are compared independently.
     * Two records with the same permissionType but a different myPermissionType are therefore
     * unequal.
     */
    @SerializedName("permissionType")
    var permissionType: PermissionType? = null
        private set

    @SerializedName("myPermissionType")
    var myPermissionType: PermissionType? = null
        private set

    @SerializedName("myRole")
    var myRole: String? = null
        private set

    /**
     * Checks the twenty fields in declaration order and stops at the first difference, ignoring
     * inherited BaseResponse state since super.equals is not called. Example: two records
     * identical except for visible being true versus false return false at that check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyvaTo) return false

        if (syvaToId != other.syvaToId) return false
        if (tenantId != other.tenantId) return false
        if (domainId != other.domainId) return false
        if (createdTime != other.createdTime) return false
        if (modifiedTime != other.modifiedTime) return false
        if (deletionTime != other.deletionTime) return false
        if (rootFileId != other.rootFileId) return false
        if (resourceLocation != other.resourceLocation) return false
        if (syvaToName != other.syvaToName) return false
        if (accessibleRange != other.accessibleRange) return false
        if (visible != other.visible) return false
        if (useLink != other.useLink) return false
        if (status != other.status) return false
        if (administrators != other.administrators) return false
        if (members != other.members) return false
        if (accessDenies != other.accessDenies) return false
        if (quota != other.quota) return false
        if (permissionType != other.permissionType) return false
        if (myPermissionType != other.myPermissionType) return false
        if (myRole != other.myRole) return false

        return true
    }

    /**
     * Folds in exactly the fields that equals compares, so equal objects hash alike. A null field
     * adds 0. For example, a syvaToId hash of 5 and tenantId 2 give 31*5+2 = 157, and overflow
     * simply wraps.
     */
    override fun hashCode(): Int {
        var result = syvaToId.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + domainId.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + modifiedTime.hashCode()
        result = 31 * result + (deletionTime?.hashCode() ?: 0)
        result = 31 * result + rootFileId.hashCode()
        result = 31 * result + resourceLocation.hashCode()
        result = 31 * result + syvaToName.hashCode()
        result = 31 * result + accessibleRange.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + useLink.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (administrators?.hashCode() ?: 0)
        result = 31 * result + (members?.hashCode() ?: 0)
        result = 31 * result + (accessDenies?.hashCode() ?: 0)
        result = 31 * result + (quota?.hashCode() ?: 0)
        result = 31 * result + (permissionType?.hashCode() ?: 0)
        result = 31 * result + (myPermissionType?.hashCode() ?: 0)
        result = 31 * result + (myRole?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints all twenty fields, rendering the nested lists and quota through their own toString,
     * so the text grows with the number of members, administrators and access denies.
     */
    override fun toString(): String {
        return "SyvaTo(syvaToId=$syvaToId, tenantId=$tenantId, domainId=$domainId, " +
                "createdTime=$createdTime, modifiedTime=$modifiedTime, deletionTime=$deletionTime, " +
                "rootFileId=$rootFileId, resourceLocation=$resourceLocation, syvaToName=$syvaToName, " +
                "accessibleRange=$accessibleRange, visible=$visible, useLink=$useLink, status=$status, " +
                "administrators=$administrators, members=$members, accessDenies=$accessDenies, quota=$quota, " +
                "permissionType=$permissionType, myPermissionType=$myPermissionType, myRole=$myRole)"
    }
}

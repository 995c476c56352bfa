/*
 * Gson-mapped drive record from a drive search that also carries the code and description
 * inherited from BaseResponse. The drive type and permission type arrive as raw strings and are
 * converted to DriveType and PermissionType enums only when these getters are called, as the
 * TrashSelectedFolder mapper does.
 */
package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import com.google.gson.annotations.SerializedName

/**
 * 드라이브 검색 객체.
 */
data class Drive(
    @SerializedName("driveId")
    val driveId: String? = null,

    @SerializedName("rootFieldId")
    val rootFieldId: String? = null,

    @SerializedName("tenantId")
    val tenantId: Int? = null,

    @SerializedName("domainId")
    val domainId: Int? = null,

    @SerializedName("company")
    val company: String? = null,

    @SerializedName("driveName")
    val driveName: String? = null,

    @SerializedName("driveType")
    val driveType: String? = null,

    @SerializedName("hidden")
    val hidden: Boolean? = null,

    @SerializedName("permissionType")
    val permissionType: String? = null,

    @SerializedName("resourceLocation")
    val resourceLocation: Int? = null,

    @SerializedName("sharedFolderId")
    val sharedFolderId: String? = null
) : BaseResponse() {
    /**
     * The string must match a DriveType constant name exactly, case included; a null driveType
     * becomes "", which matches no constant, so valueOf throws IllegalArgumentException.
     */
    fun getDriveTypeEnum(): DriveType = DriveType.valueOf(driveType ?: "")

    /**
     * Works like getDriveTypeEnum: a null or unmatched permissionType makes valueOf throw instead
     * of returning a default.
     */
    fun getPermissionTypeEnum(): PermissionType = PermissionType.valueOf(permissionType ?: "")
}

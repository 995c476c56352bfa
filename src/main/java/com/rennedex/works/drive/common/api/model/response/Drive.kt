package com.rennedex.works.drive.common.api.model.response

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import p6.c_2

/**
 * 드라이브 검색 객체.
 */
data class Drive(
    @c_2("driveId")
    val driveId: String? = null,

    @c_2("rootFieldId")
    val rootFieldId: String? = null,

    @c_2("tenantId")
    val tenantId: Int? = null,

    @c_2("domainId")
    val domainId: Int? = null,

    @c_2("company")
    val company: String? = null,

    @c_2("driveName")
    val driveName: String? = null,

    @c_2("driveType")
    val driveType: String? = null,

    @c_2("hidden")
    val hidden: Boolean? = null,

    @c_2("permissionType")
    val permissionType: String? = null,

    @c_2("resourceLocation")
    val resourceLocation: Int? = null,

    @c_2("sharedFolderId")
    val sharedFolderId: String? = null
) : BaseResponse() {
    /**
     * valueOf throws IllegalArgumentException when driveType is null or not an exact,
     * case-sensitive constant name; toDriveModel inherits this.
     */
    fun getDriveTypeEnum(): DriveType = DriveType.valueOf(driveType ?: "")

    /**
     * Same rule for permissionType: null or unknown names throw.
     */
    fun getPermissionTypeEnum(): PermissionType = PermissionType.valueOf(permissionType ?: "")
}

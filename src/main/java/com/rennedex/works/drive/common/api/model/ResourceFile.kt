package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import p6.c_2

/**
 * Every field is mutable; fileType, driveType and permissionType stay raw strings, parsed again by
 * the enum getters below on each access.
 */
data class ResourceFile(
    @c_2("fileId") var fileId: String,
    @c_2("parentFileId") var parentFileId: String?,
    @c_2("fileName") var fileName: String,
    @c_2("parentFileName") var parentFileName: String,
    @c_2("fileSize") var fileSize: Long,
    @c_2("fileType") var fileType: String,
    @c_2("childFolderCount") var childFolderCount: Int,
    @c_2("hasComments") var hasComments: Boolean,
    @c_2("hasExif") var hasExif: Boolean,
    @c_2("hasThumbnail") var hasThumbnail: Boolean,
    @c_2("hasPermission") var hasPermission: Boolean,
    @c_2("permissionType") var permissionType: String,
    @c_2("permissionFileId") var permissionFileId: String?,
    @c_2("resourceLocation") var resourceLocation: Int,
    @c_2("downloadUrl") var downloadUrl: String?,
    @c_2("statuses") var statuses: List<String>,
    @c_2("createdTime") var createdTime: String,
    @c_2("modifiedTime") var modifiedTime: String,
    @c_2("updateUser") var updateUser: String?,
    @c_2("driveType") var driveType: String,
    @c_2("isRoot") var isRoot: Boolean,
    @c_2("syvaToId") var syvaToId: String?,
    @c_2("solrezaDriveId") var solrezaDriveId: String?,
    @c_2("solrezaDriveType") var solrezaDriveType: String?,
    @c_2("shared") var shared: Boolean?,
    @c_2("sharedFolderMetaData") var sharedFolderMetaData: SharedFolderMetaData?,
    @c_2("shareMetaData") var shareMetaData: ShareMetaData?,
    @c_2("hasLink") var hasLink: Boolean?,
    @c_2("linkMetaData") var linkMetaData: LinkMetaData?,
    @c_2("content") var content: String?,
    @c_2("capabilities") var capabilities: Capabilities?
) : BaseResponse() {

    // Throws IllegalArgumentException when fileType is not an exact, case-sensitive FileType
    // constant name, rather than returning false.
    val isFolder: Boolean
        get() = FileType.valueOf(fileType) == FileType.FOLDER

    // Exact, case-sensitive match; an empty statuses list gives false.
    val hasMalwareStatus: Boolean
        get() = statuses.contains("MALWARE")

    // Like isFolder, each of these getters throws for a string that names no constant.
    val driveTypeEnum: DriveType
        get() = DriveType.valueOf(driveType)

    val fileTypeEnum: FileType
        get() = FileType.valueOf(fileType)

    val permissionTypeEnum: PermissionType
        get() = PermissionType.valueOf(permissionType)

    // Every flag defaults to null, so an absent capability stays distinct from an explicit false.
    data class Capabilities(
        @c_2("canShareLink") val canShareLink: Boolean? = null,
        @c_2("canManagePermission") val canManagePermission: Boolean? = null,
        @c_2("canReadRevision") val canReadRevision: Boolean? = null,
        @c_2("canManageDrive") val canManageDrive: Boolean? = null
    )

    data class LinkMetaData(
        @c_2("createdTime") val createdTime: String? = null,
        @c_2("expireTime") val expireTime: String? = null
    )

    data class ShareMetaData(
        @c_2("rootFileId") val rootFileId: String? = null
    )

    data class SharedFolderMetaData(
        @c_2("sharedFolderId") val sharedFolderId: String? = null
    )
}

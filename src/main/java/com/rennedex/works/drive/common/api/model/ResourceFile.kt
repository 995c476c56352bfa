/*
 * Models one drive file or folder as Gson reads it from JSON, each property bound to the key named
 * in its @SerializedName. File type, drive type and permission arrive as raw strings and become
 * enums only when a derived property is read. So a value matching no enum constant throws
 * IllegalArgumentException at that read, not during parsing. The nested classes hold optional
 * sub-objects whose fields default to null, so absent keys leave them null.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.google.gson.annotations.SerializedName

/**
 * Every property is var, so holders of a parsed file can change it in place; the nullable types
 * mark the fields the response may leave out.
 */
data class ResourceFile(
    @SerializedName("fileId") var fileId: String,
    @SerializedName("parentFileId") var parentFileId: String?,
    @SerializedName("fileName") var fileName: String,
    @SerializedName("parentFileName") var parentFileName: String,
    @SerializedName("fileSize") var fileSize: Long,
    @SerializedName("fileType") var fileType: String,
    @SerializedName("childFolderCount") var childFolderCount: Int,
    @SerializedName("hasComments") var hasComments: Boolean,
    @SerializedName("hasExif") var hasExif: Boolean,
    @SerializedName("hasThumbnail") var hasThumbnail: Boolean,
    @SerializedName("hasPermission") var hasPermission: Boolean,
    @SerializedName("permissionType") var permissionType: String,
    @SerializedName("permissionFileId") var permissionFileId: String?,
    @SerializedName("resourceLocation") var resourceLocation: Int,
    @SerializedName("downloadUrl") var downloadUrl: String?,
    @SerializedName("statuses") var statuses: List<String>,
    @SerializedName("createdTime") var createdTime: String,
    @SerializedName("modifiedTime") var modifiedTime: String,
    @SerializedName("updateUser") var updateUser: String?,
    @SerializedName("driveType") var driveType: String,
    @SerializedName("isRoot") var isRoot: Boolean,
    @SerializedName("syvaToId") var syvaToId: String?,
    @SerializedName("solrezaDriveId") var solrezaDriveId: String?,
    @SerializedName("solrezaDriveType") var solrezaDriveType: String?,
    @SerializedName("shared") var shared: Boolean?,
    @SerializedName("sharedFolderMetaData") var sharedFolderMetaData: SharedFolderMetaData?,
    @SerializedName("shareMetaData") var shareMetaData: ShareMetaData?,
    @SerializedName("hasLink") var hasLink: Boolean?,
    @SerializedName("linkMetaData") var linkMetaData: LinkMetaData?,
    @SerializedName("content") var content: String?,
    @SerializedName("capabilities") var capabilities: Capabilities?
) : BaseResponse() {

    // Parses fileType on each read: "FOLDER" gives true, any other known constant gives false, and
    // an unknown string throws.
    val isFolder: Boolean
        get() = FileType.valueOf(fileType) == FileType.FOLDER

    // The match is exact and case-sensitive, so a status such as "malware" or "MALWARE_SUSPECTED"
    // does not count.
    val hasMalwareStatus: Boolean
        get() = statuses.contains("MALWARE")

    // These three getters convert on every access with no caching, and throw unless the stored
    // string is exactly a constant name of the enum.
    val driveTypeEnum: DriveType
        get() = DriveType.valueOf(driveType)

    val fileTypeEnum: FileType
        get() = FileType.valueOf(fileType)

    val permissionTypeEnum: PermissionType
        get() = PermissionType.valueOf(permissionType)

    // A flag missing from the response stays null rather than false, so readers must handle three
    // states.
    data class Capabilities(
        @SerializedName("canShareLink") val canShareLink: Boolean? = null,
        @SerializedName("canManagePermission") val canManagePermission: Boolean? = null,
        @SerializedName("canReadRevision") val canReadRevision: Boolean? = null,
        @SerializedName("canManageDrive") val canManageDrive: Boolean? = null
    )

    // Both times stay as the raw response strings; nothing here parses or compares them.
    data class LinkMetaData(
        @SerializedName("createdTime") val createdTime: String? = null,
        @SerializedName("expireTime") val expireTime: String? = null
    )

    data class ShareMetaData(
        @SerializedName("rootFileId") val rootFileId: String? = null
    )

    data class SharedFolderMetaData(
        @SerializedName("sharedFolderId") val sharedFolderId: String? = null
    )
}

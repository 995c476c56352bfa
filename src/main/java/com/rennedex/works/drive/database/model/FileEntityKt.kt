/*
 * Maps API ResourceFile objects into FileEntity records and maps FileEntity records into the
 * lighter list, tree and link-settings data types. The API's string names for type, permission,
 * status and drive become enums during the first step. Two mappers accept a forceParentId that
 * replaces the stored parent id, and the remaining mappers copy selected fields unchanged. The
 * constants give fixed string ids for root folders.
 */
@file:JvmName("FileEntityKt")

package com.rennedex.works.drive.database.model

import app.drive.list.BasicFileData
import app.drive.list.FileTreeInfo
import app.drive.list.FileTreeListData
import drive.linksettings.LinkFileData
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.support.utils.ThumbnailUtils

/**
 * Each root id is a distinct literal, so comparing against one constant identifies exactly one
 * root.
 */
const val TOP_ROOT_ID = "top_root"
const val MY_ROOT_ID = "root"
const val SHARE_ROOT_ID = "share_root"
const val SHARED_FOLDER_ROOT_ID = "shared_folder_root"
const val SOLREZA_ROOT_ID = "solreza_root"

/**
 * Keeps only the location and id needed to refer to a file.
 */
fun FileEntity.toFileSummary() =
    BasicFileData(
        resourceLocation = this.resourceLocation,
        fileId = this.fileId
    )

/**
 * A non-null forceParentId overrides the response, e.g. forceParentId "root" stores parentFileId
 * "root" whatever parentFileId the API sent. Each valueOf throws IllegalArgumentException when a
 * name has no matching enum constant, which aborts the whole mapping. lastAccessedTime always
 * starts null.
 */
fun ResourceFile.toFileEntity(forceParentId: String? =  null, localCreatedTime: Long? = null): FileEntity {
    return FileEntity(
        fileId = this.fileId,
        parentFileId = forceParentId ?: this.parentFileId,
        fileName = this.fileName,
        parentFileName = this.parentFileName,
        fileSize = this.fileSize,
        fileType = FileType.valueOf(this.fileType),
        childFolderCount = this.childFolderCount,
        hasComments = this.hasComments,
        hasExif = this.hasExif,
        hasThumbnail = this.hasThumbnail,
        hasPermission = this.hasPermission,
        permissionFileId = this.permissionFileId,
        permissionType = PermissionType.valueOf(this.permissionType),
        resourceLocation = this.resourceLocation,
        statuses = this.statuses.map { Status.valueOf(it) }.toSet(),
        createdTime = this.createdTime,
        modifiedTime = this.modifiedTime,
        updateUser = this.updateUser,
        downloadUrl = this.downloadUrl,
        driveType = DriveType.valueOf(this.driveType),
        isRoot = this.isRoot,
        syvaToId = this.syvaToId,
        solrezaDriveId = this.solrezaDriveId,
        solrezaDriveType = this.solrezaDriveType,
        shared = this.shared,
        shareMetaDataRootFileId = this.shareMetaData?.rootFileId,
        sharedFolderMetaDataSharedFolderId = this.sharedFolderMetaData?.sharedFolderId,
        hasLink = this.hasLink,
        linkMetaDataCreatedTime = this.linkMetaData?.createdTime,
        linkMetaDataExpireTime = this.linkMetaData?.expireTime,
        content = this.content,
        lastAccessedTime = null,
        localCreatedTime = localCreatedTime
    )
}

/**
 * Carries the ids, location and drive type that position a file in a tree.
 */
fun FileEntity.toFileInfo() = FileTreeInfo(
    fileId = this.fileId,
    parentFileId = this.parentFileId,
    resourceLocation = this.resourceLocation,
    driveType = this.driveType
)

/**
 * forceParentId works as in toFileEntity: when null, the entity's own parentFileId is kept.
 */
fun FileEntity.toFileWithParentId(forceParentId: String? = null) = FileTreeListData(
    id = this.fileId,
    parentFileId = forceParentId ?: this.parentFileId,
    resourceLocation = this.resourceLocation,
    fileName = this.fileName,
    driveType = this.driveType
)

/**
 * A null hasLink becomes false, and driveType is passed as its enum name string.
 */
fun FileEntity.toFileItem(): LinkFileData =
    LinkFileData(
        id = this.fileId,
        name = this.fileName,
        icon = this.fileKind,
        thumbnailUrl = if (hasThumbnail) {
            // The empty string stands for "no thumbnail", covering both hasThumbnail false and a
            // null result from getThumbnailUrl.
            ThumbnailUtils.getThumbnailUrl(this.downloadUrl) ?: ""
        } else {
            ""
        },
        hasLink = this.hasLink ?: false,
        isFolder = this.fileType == FileType.FOLDER,
        resourceLocation = this.resourceLocation,
        driveType = this.driveType.name
    )

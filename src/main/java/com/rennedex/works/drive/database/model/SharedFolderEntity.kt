/*
 * Holds one shared folder as an immutable record for the database layer.
 */
package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.DomainSetting
import com.rennedex.works.drive.data.model.PermissionType

/**
 * Only ownerName, useRevision and domainSetting may be null, and the permission is kept as a typed
 * PermissionType.
 */
data class SharedFolderEntity(
    val sharedFolderId: String,

    val sharedFolderName: String,

    val ownerId: String,

    val ownerName: String?,

    val rootFileId: String,

    val createdTime: String,

    val modifiedTime: String,

    val resourceLocation: Int,

    val permissionType: PermissionType,

    val useRevision: Boolean?,

    val domainSetting: DomainSetting?
)

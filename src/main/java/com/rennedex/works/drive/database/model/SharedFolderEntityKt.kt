/*
 * Converts an API SharedFolder into a SharedFolderEntity, copying each field unchanged except the
 * permission.
 */
@file:JvmName("SharedFolderEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.SharedFolder
import com.rennedex.works.drive.data.model.PermissionType

/**
 * PermissionType.valueOf matches the permission text against constant names exactly, so any other
 * spelling throws IllegalArgumentException rather than falling back to a default.
 */
fun SharedFolder.toSharedFolderEntity() = SharedFolderEntity (
    sharedFolderId = sharedFolderId,
    sharedFolderName = sharedFolderName,
    ownerId = ownerId,
    ownerName = ownerName,
    rootFileId = rootFileId,
    createdTime = createdTime,
    modifiedTime = modifiedTime,
    resourceLocation = resourceLocation,
    permissionType = PermissionType.valueOf(permissionType),
    useRevision = useRevision,
    domainSetting = domainSetting
)

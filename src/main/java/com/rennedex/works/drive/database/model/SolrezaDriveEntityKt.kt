/*
 * Turns SolrezaDrive API data into a stored SolrezaDriveEntity, then renders that entity as a
 * single root-folder row for file lists.
 */
@file:JvmName("SolrezaDriveEntityKt")

package com.rennedex.works.drive.database.model

import app.drive.list.ListData
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Type

/**
 * If type or myRole does not name an enum constant, valueOf throws IllegalArgumentException and no
 * entity is returned.
 */
fun SolrezaDrive.toSolrezaDriveEntity() =
    SolrezaDriveEntity(
        solrezaDriveId = solrezaDriveId,
        solrezaSpaceId = solrezaSpaceId,
        type = Type.valueOf(type),
        tenantId = tenantId,
        domainId = domainId,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        hidden = hidden,
        rootFileId = rootFileId,
        resourceLocation = resourceLocation,
        solrezaDriveName = solrezaDriveName,
        sendUploadNotification = sendUploadNotification,
        useLink = useLink,
        myRole = Role.valueOf(myRole),
        domainSetting = domainSetting
    )

/**
 * The drive appears as its root folder. The id is rootFileId, the size is fixed at 0, isRoot is
 * true, and statuses and permissionType are null.
 */
fun SolrezaDriveEntity.toSolrezaDriveFile(): ListData =
    ListData(
        id = rootFileId,
        fileName = solrezaDriveName,
        fileSize = 0L,
        fileType = FileType.FOLDER,
        statuses = null,
        resourceLocation = resourceLocation,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        driveType = DriveType.SOLREZA_DRIVE,
        isRoot = true,
        permissionType = null,
        hidden = hidden,
        myRole = myRole
    )

/*
 * Converts an API SyvaTo into a SyvaToEntity, then turns a stored entity into a ListData row so
 * that a shared drive appears in a list as a root folder. The two steps chain: toSyvaToEntity
 * copies the fields across one by one, and toFolderEntity reads rootFileId, the name,
 * myPermissionType and myRole from the result.
 */
@file:JvmName("SyvaToEntityKt")

package com.rennedex.works.drive.database.model

import app.drive.list.ListData
import com.rennedex.works.drive.common.api.model.SyvaTo
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.Role

/**
 * myRole takes overrideMyRole when one is given. Otherwise, a non-null role string from the source
 * goes through Role.valueOf, which throws IllegalArgumentException for any name that is not a Role
 * constant. A null string stays null. quota is stored as its toString() text.
 */
internal fun SyvaTo.toSyvaToEntity(overrideMyRole: Role? = null): SyvaToEntity =
    SyvaToEntity(
        syvaToId = this.syvaToId,
        tenantId = this.tenantId,
        domainId = this.domainId,
        createdTime = this.createdTime,
        modifiedTime = this.modifiedTime,
        deletionTime = this.deletionTime,
        rootFileId = this.rootFileId,
        resourceLocation = this.resourceLocation,
        syvaToName = this.syvaToName,
        description = this.description,
        accessibleRange = this.accessibleRange,
        visible = this.visible,
        useLink = this.useLink,
        status = this.status,
        accessDenies = this.accessDenies,
        quotaUsed = this.quota.toString(),
        permissionType = this.permissionType,
        myPermissionType = this.myPermissionType,
        myRole = overrideMyRole ?: this.myRole?.let { Role.valueOf(it) }
    )

/**
 * Presents the drive as a folder at its root file: size 0, type FOLDER, a drive root.
 */
internal fun SyvaToEntity.toFolderEntity(): ListData =
    ListData(
        id = this.rootFileId,
        fileName = this.syvaToName,
        fileSize = 0L,
        fileType = FileType.FOLDER,
        isPermissionFolder = false,
        permissionType = this.myPermissionType,
        resourceLocation = this.resourceLocation,
        createdTime = this.createdTime,
        modifiedTime = this.modifiedTime,
        driveType = DriveType.SHARE_DRIVE,
        isRoot = true,
        accessibleRange = this.accessibleRange,
        myRole = this.myRole
    )

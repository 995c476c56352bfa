@file:JvmName("DriveResponseKt")

package com.rennedex.works.drive.common.api.model.response

import ui.trash.folders.TrashSelectedFolder

/**
 * Drive 객체를 DriveModel 변경
 */
fun Drive.toDriveModel() = TrashSelectedFolder(
    driveType = getDriveTypeEnum(),
    requestId = driveId ?: "",
    resLocation = resourceLocation ?: 0,
    folderName = driveName ?: "",
    permissionType = getPermissionTypeEnum()
)

/*
 * Converts a parsed ResourceFile into a LinkFileData, resolving its icon and thumbnail and
 * treating null optional flags as false. JvmName fixes the Java class name for callers.
 */
@file:JvmName("ResourceFileKt")

package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import drive.linksettings.LinkFileData
import app.common.FileIconResolver

fun ResourceFile.toFileItem(): LinkFileData {
    val id = fileId
    val resourceFileName = fileName
    val iconResId = FileIconResolver.getFileIconRes(
        resourceFileName,
        FileType.valueOf(fileType),
        DriveType.valueOf(driveType),
        shared ?: false
    )
    // An empty string means no thumbnail, both when hasThumbnail is false and when no URL comes
    // back from downloadUrl.
    val thumbnail = if (hasThumbnail) ThumbnailUtils.getThumbnailUrl(downloadUrl) ?: "" else ""
    val linked = hasLink ?: false
    val folder = FileType.valueOf(fileType) == FileType.FOLDER
    return LinkFileData(
        id,
        resourceFileName,
        iconResId,
        thumbnail,
        linked,
        folder,
        resourceLocation,
        driveType
    )
}

/*
 * Builds a SearchFolderEntity from a ResourceFile by copying only its fileId.
 */
@file:JvmName("SearchFolderEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.ResourceFile

fun ResourceFile.toSearchFolderEntity(): SearchFolderEntity {
    return SearchFolderEntity(fileId = fileId)
}

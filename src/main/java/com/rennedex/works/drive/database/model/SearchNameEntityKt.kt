/*
 * Builds a SearchNameEntity from a ResourceFile by copying only fileId, so entityId stays at 0.
 */
@file:JvmName("SearchNameEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.ResourceFile

internal fun ResourceFile.toSearchNameEntity(): SearchNameEntity =
    SearchNameEntity(
        fileId = this.fileId
    )

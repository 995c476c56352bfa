/*
 * Builds a ProtectedEntity from a ResourceFile's fileId and leaves entityId at its default.
 */
@file:JvmName("ProtectedEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.ResourceFile

fun ResourceFile.toProtectedEntity(): ProtectedEntity {
    return ProtectedEntity(fileId = fileId)
}

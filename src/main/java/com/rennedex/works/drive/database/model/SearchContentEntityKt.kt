/*
 * Copies a ResourceFile's fileId and content into a SearchContentEntity and leaves entityId at its
 * default of 0.
 */
@file:JvmName("SearchContentEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.ResourceFile

fun ResourceFile.toSearchContentEntity(): SearchContentEntity {
    return SearchContentEntity(fileId = fileId, content = content)
}

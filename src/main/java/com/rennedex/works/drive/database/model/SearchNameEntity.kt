/*
 * Holds one stored search-by-name hit, keyed only by its file id.
 */
package com.rennedex.works.drive.database.model

data class SearchNameEntity(
    val entityId: Long = 0,
    val fileId: String,
)

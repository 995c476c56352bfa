/*
 * Stores nullable searchable content for a file id; entityId defaults to 0.
 */
package com.rennedex.works.drive.database.model

data class SearchContentEntity(
    val entityId: Long = 0L,
    val fileId: String,
    val content: String?,
)

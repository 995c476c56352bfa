/*
 * Holds one quick-access entry, optionally linked to a file.
 */
package com.rennedex.works.drive.database.model

data class FavoriteEntity (
    val entityId: Long = 0L,

    val quickAccessId: String,

    val pinned: Boolean,

    val lastAccessedTime: String?,

    val fileId: String?
)

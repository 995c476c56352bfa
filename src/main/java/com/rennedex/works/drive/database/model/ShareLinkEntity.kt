/*
 * Pairs a file id with the creation time of its share link, kept as text.
 */
package com.rennedex.works.drive.database.model

data class ShareLinkEntity(
    val entityId: Long = 0,
    val fileId: String,
    val linkCreatedTime: String?
)

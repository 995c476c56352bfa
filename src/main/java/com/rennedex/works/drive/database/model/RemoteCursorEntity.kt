/*
 * Holds a file id with its nullable next-page cursor.
 */
package com.rennedex.works.drive.database.model

data class RemoteCursorEntity(
    val fileId: String,
    val nextPageCursor: String?,
)

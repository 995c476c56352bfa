/*
 * Flat record of one link history event, with the actor's details stored as separate nullable
 * fields.
 */
package com.rennedex.works.drive.database.model

data class LinkHistoryEntity(
    val historyId: String,
    val actorId: String?,
    val actorName: String?,
    val actorEmail: String?,
    val actorIp: String?,
    val action: String?,
    val actionTime: String?,
    val fileName: String?,
    val changedFileName: String?
)

/*
 * Flattens an API LinkHistory into a LinkHistoryEntity; when the actor is null, all four actor
 * fields are null.
 */
@file:JvmName("LinkHistoryEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.LinkHistory

fun LinkHistory.toLinkHistoryEntity(): LinkHistoryEntity {
    // A null linkHistoryId throws NullPointerException through the !! operator.
    return LinkHistoryEntity(historyId = linkHistoryId!!,
        actorId = actor?.id,
        actorName = actor?.name,
        actorEmail = actor?.email,
        actorIp = actor?.ip,
        action = action,
        actionTime = actionTime,
        fileName = fileName,
        changedFileName = changedFileName)
}

/*
 * Builds FavoriteEntity values from quick-access API responses, and both builders leave entityId
 * at its default 0L.
 */
@file:JvmName("FavoriteEntityKt")

package com.rennedex.works.drive.database.model

import com.rennedex.works.drive.common.api.model.response.QuickAccess
import com.rennedex.works.drive.common.api.model.response.QuickAccessIdResponse

/**
 * fileId is null when the QuickAccess carries no file object.
 */
fun QuickAccess.toFavoriteEntity() =
    FavoriteEntity(
        quickAccessId = quickAccessId,
        pinned = pinned,
        lastAccessedTime = lastAccessedTime,
        fileId = file?.fileId
    )


/**
 * Returns null instead of an entity when the response has no quickAccessId.
 */
fun QuickAccessIdResponse.toFavoriteEntityFromResponse(pinned: Boolean, fileId: String): FavoriteEntity? {
    return quickAccessId?.let {
        // lastAccessedTime starts null because the response supplies none.
        FavoriteEntity(
            quickAccessId = it,
            pinned = pinned,
            lastAccessedTime = null,
            fileId = fileId
        )
    }
}

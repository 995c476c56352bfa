/*
 * Wraps a SearchInfo with the caller's userId, leaving id at 0 and searchedAt null.
 */
@file:JvmName("SearchRecentEntityKt")

package com.rennedex.works.drive.database.model

import search.SearchInfo

internal fun SearchInfo.toSearchRecentEntity(userId: String): SearchRecentEntity =
    SearchRecentEntity(
        userId = userId,
        searchInfo = this
    )

/*
 * Stores one recent search of a user together with its SearchInfo.
 */
package com.rennedex.works.drive.database.model

import search.SearchInfo

data class SearchRecentEntity(
    val id: Long = 0,
    val userId: String,
    val searchedAt: Long? = null,
    val searchInfo: SearchInfo
)

/*
 * Keeps a search keyword; id defaults to 0 and searchedAt to null.
 */
package com.rennedex.works.drive.database.model

data class SearchFolderRecentEntity(
    val id: Long = 0L,
    val searchedAt: Long? = null,
    val keyword: String
)

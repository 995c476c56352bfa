/*
 * Pairs a file id with an integer resource location and a usedAt value.
 */
package com.rennedex.works.drive.database.model

data class RecentActionEntity(
    val fileId: String,
    val resourceLocation: Int,
    val usedAt: Long
)

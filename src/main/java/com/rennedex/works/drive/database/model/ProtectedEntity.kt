/*
 * Marks a file id as protected; entityId defaults to 0.
 */
package com.rennedex.works.drive.database.model

data class ProtectedEntity(
    val entityId: Long = 0L,
    val fileId: String,
)

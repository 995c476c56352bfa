/*
 * Pairs a lock's creation time with the Member holding it; either may be null.
 */
package com.rennedex.works.drive.common.api.model

import com.google.gson.annotations.SerializedName

data class ResourceFileLock(
    @SerializedName("createdTime") val createdTime: String? = null,
    @SerializedName("lockUser") val lockUser: Member? = null
)

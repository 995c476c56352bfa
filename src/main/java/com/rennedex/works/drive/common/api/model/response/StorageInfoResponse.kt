/*
 * Gson model holding the storage field of a storage-info reply as a string.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

data class StorageInfoResponse(
    @SerializedName("storage") val storage: String? = null
) : BaseResponse()

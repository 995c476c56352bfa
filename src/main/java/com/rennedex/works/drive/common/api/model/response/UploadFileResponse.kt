/*
 * Gson model for an upload reply; unlike the other replies here it does not extend BaseResponse,
 * and both sizes are nullable Long values.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

data class UploadFileResponse(

    @SerializedName("resourceCid") var resourceCid: String? = null,
    @SerializedName("injectionUploaded") var injectionUploaded: String? = null,
    @SerializedName("accessKey") var accessKey: String? = null,
    @SerializedName("streamLength") var streamLength: Long? = null,
    @SerializedName("resourceSize") var resourceSize: Long? = null
)

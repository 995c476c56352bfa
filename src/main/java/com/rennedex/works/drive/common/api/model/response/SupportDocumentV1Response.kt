/*
 * Gson model for a reply whose items arrive as a plain string list.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

data class SupportDocumentV1Response(
    @SerializedName("items") var items: List<String>? = null
) : BaseResponse()

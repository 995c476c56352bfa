/*
 * Gson model for a reply listing items as DocumentResFormat objects rather than plain strings.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

data class SupportDocumentV2Response(

    @SerializedName("items") var items: List<DocumentResFormat>? = null
) : BaseResponse()

/*
 * Gson model pairing ResourceActivity entries with ResponseMetaData; both default to null, so
 * callers must handle a reply lacking either key.
 */
package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.ResourceActivity
import com.rennedex.works.drive.common.api.model.ResponseMetaData

data class UserActivityResponse(
    @SerializedName("responseMetaData") val responseMetaData: ResponseMetaData? = null,
    @SerializedName("activities") val activities: List<ResourceActivity>? = null
) : BaseResponse()

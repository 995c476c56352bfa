/*
 * Holds video metadata parsed by Gson under the SerializedName keys; every field is nullable with
 * a null default, so missing keys leave null.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import com.google.gson.annotations.SerializedName

data class VideoMetadata(
    @SerializedName("createdTime")
    val createdTime: String? = null,
    @SerializedName("width")
    val width: Int? = null,
    @SerializedName("height")
    val height: Int? = null,
    @SerializedName("rotation")
    val rotation: String? = null,
    @SerializedName("playTime")
    val playTime: String? = null
) : BaseResponse()

package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import p6.c_2

/**
 * All fields default to null; rotation and playTime are kept as strings, not numbers.
 */
data class VideoMetadata(
    @c_2("createdTime")
    val createdTime: String? = null,
    @c_2("width")
    val width: Int? = null,
    @c_2("height")
    val height: Int? = null,
    @c_2("rotation")
    val rotation: String? = null,
    @c_2("playTime")
    val playTime: String? = null
) : BaseResponse()

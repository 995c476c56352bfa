package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import p6.c_2

/**
 * members cannot be null but may be empty; only modifiedTime is optional.
 */
data class ResourceShare(

    @c_2("rootFileId")
    var rootFileId: String,

    @c_2("members")
    var members: List<Member>,

    @c_2("createdTime")
    var createdTime: String,

    @c_2("modifiedTime")
    var modifiedTime: String? = null

) : BaseResponse()

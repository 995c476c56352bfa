package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import p6.c_2

/**
 * rootFileId, rootFileName and createdTime must be given; members and modifiedTime default to
 * null.
 */
data class ResourcePermission(

    @c_2("rootFileId")
    var rootFileId: String,

    @c_2("rootFileName")
    var rootFileName: String,

    @c_2("members")
    var members: List<Member>? = null,

    @c_2("createdTime")
    var createdTime: String,

    @c_2("modifiedTime")
    var modifiedTime: String? = null

) : BaseResponse()

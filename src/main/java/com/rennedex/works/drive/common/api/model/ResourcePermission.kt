/*
 * Carries the members granted access to a root file, mapped by Gson. rootFileId, rootFileName and
 * createdTime are required constructor arguments.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import com.google.gson.annotations.SerializedName

/**
 * members and modifiedTime default to null, and both times stay unparsed strings.
 */
data class ResourcePermission(

    @SerializedName("rootFileId")
    var rootFileId: String,

    @SerializedName("rootFileName")
    var rootFileName: String,

    @SerializedName("members")
    var members: List<Member>? = null,

    @SerializedName("createdTime")
    var createdTime: String,

    @SerializedName("modifiedTime")
    var modifiedTime: String? = null

) : BaseResponse()

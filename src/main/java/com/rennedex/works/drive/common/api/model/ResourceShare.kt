/*
 * Lists the members a root file is shared with, mapped by Gson. Only modifiedTime is optional,
 * while rootFileId, members and createdTime must be passed.
 */
package com.rennedex.works.drive.common.api.model

import com.rennedex.works.drive.common.api.model.response.BaseResponse

import com.google.gson.annotations.SerializedName

data class ResourceShare(

    @SerializedName("rootFileId")
    var rootFileId: String,

    @SerializedName("members")
    var members: List<Member>,

    @SerializedName("createdTime")
    var createdTime: String,

    @SerializedName("modifiedTime")
    var modifiedTime: String? = null

) : BaseResponse()

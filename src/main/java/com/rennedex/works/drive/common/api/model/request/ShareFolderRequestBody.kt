package com.rennedex.works.drive.common.api.model.request

import com.rennedex.works.drive.common.api.model.Member
import com.google.gson.annotations.SerializedName

/**
 * 멤버와 공유하기 request body
 */
data class ShareFolderRequestBody(
    @SerializedName("members")
    private val members: List<Member>,
    @SerializedName("sendNotification")
    private val sendNotification: Boolean?
)

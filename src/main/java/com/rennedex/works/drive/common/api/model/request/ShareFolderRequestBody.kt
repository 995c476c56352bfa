package com.rennedex.works.drive.common.api.model.request

import com.rennedex.works.drive.common.api.model.Member
import p6.c_2

/**
 * 멤버와 공유하기 request body
 */
data class ShareFolderRequestBody(
    @c_2("members")
    private val members: List<Member>,
    @c_2("sendNotification")
    private val sendNotification: Boolean?
)

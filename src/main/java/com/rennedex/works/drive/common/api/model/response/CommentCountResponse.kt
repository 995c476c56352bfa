package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 댓글 개수
 */
data class CommentCountResponse(@SerializedName("count") val count: Int = 0)

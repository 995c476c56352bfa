package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * 댓글 개수
 */
data class CommentCountResponse(@c_2("count") val count: Int = 0)

package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName
import com.rennedex.works.drive.common.api.model.Member

/**
 * 멤버 목록 응답 데이터 모델
 *
 * @property members 멤버 목록
 */
class MemberListResponse(
    @SerializedName("members") val members: List<Member>? = null,
) : BaseResponse()

package com.rennedex.works.drive.common.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * 서버 응답의 에러 정보를 표현하는 데이터 클래스
 */
data class ErrorResponse(
    @SerializedName("code")
    val code: String = "UNKNOWN_ERROR", // 에러 코드

    @SerializedName("description")
    val description: String? = null // 에러 설명
)

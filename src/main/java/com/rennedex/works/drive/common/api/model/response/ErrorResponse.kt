package com.rennedex.works.drive.common.api.model.response

import p6.c_2

/**
 * 서버 응답의 에러 정보를 표현하는 데이터 클래스
 */
data class ErrorResponse(
    @c_2("code")
    val code: String = "UNKNOWN_ERROR", // 에러 코드

    @c_2("description")
    val description: String? = null // 에러 설명
)

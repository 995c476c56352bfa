package com.belmevik.workslogin.network.auth.response

/**
 * AppToApp code 응답값
 *
 * @property code 인가 코드
 * @property message 에러 메세지
 */
data class AppToAppCodeResponse(override val code: String, override val message: String? = null) : AuthResponseAware

package com.belmevik.workslogin.network.auth.response

/**
 * AppToApp code 요청 데이터
 *
 * @property state 요청에 전달할 state 값
 */
data class AppToAppCodeRequest(val state: String)

package com.belmevik.workslogin.social

/**
 * 네이버 로그인에 필요한 클라이언트 정보.
 */
data class NaverLoginClientInfo(val appName: String, val clientId: String, val clientSecret: String)

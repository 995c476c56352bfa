package com.belmevik.workslogin.network.auth.model

import com.belmevik.workslogin.common.coresupport.LoginLocaleUtils

/**
 * 로그인 연동을 위한 데이터 객체
 * [valueOf] 함수를 이용해서 사용자 언어 설정값을 넣어준다.
 *
 * @property snsCode
 * @property snsToken
 * @property usage
 * @property language
 */
data class LoginInterLink(
    val snsCode: String,
    val snsToken: String,
    val usage: String,
    val language: String,
) {

    companion object {
        @JvmStatic
        fun valueOf(snsCode: SnsCode, usage: Usage, snsToken: String): LoginInterLink =
            LoginInterLink(snsCode.code, snsToken, usage.value, LoginLocaleUtils.getLanguage())
    }
}

package com.belmevik.workslogin.repository

import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginAuthInfo
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.api.AuthApiClient

/**
 * 로그인 인증 정보(예: 사용 가능한 로그인 방법) 조회를 담당하는 Repository
 */
internal class LoginAuthInfoRepository(private val loginManager: LoginManager) {
    /**
     * 로그인 인증 정보를 조회합니다.
     *
     * 이 메소드는 현재 로그인된 사용자의 로그인 인증 정보를 서버로부터 가져옵니다.
     *
     * @return 로그인 인증 정보가 있는 경우 LoginAuthInfo 객체, 정보를 가져올 수 없는 경우 null
     */
    suspend fun getLoginAuthInfo(): LoginAuthInfo? {
        // 현재 계정 정보 가져오기
        val account = loginManager.currentAccount ?: return null

        // API를 통해 로그인 인증 정보 조회
        val response = AuthApiClient.getLoginAuthInfo(
            loginManager.configuration,
            account.domainId,
            account.userIdNo
        )

        // 실패한 경우 null 반환
        if (response.isFailed) return null

        // 성공한 경우 응답 데이터를 LoginAuthInfo로 변환하여 반환
        return LoginAuthInfo(
            response.availableToChangePassword,
            response.availableLoginTypes.map { LoginType.fromCode(it) }
        )
    }
}

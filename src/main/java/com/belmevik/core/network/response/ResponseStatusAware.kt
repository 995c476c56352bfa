package com.belmevik.core.network.response

/**
 * 서버 응답을 받을때 상태를 확인할 수 있는 aware 인터페이스
 */
interface ResponseStatusAware {
    /**
     * ResponseTypeFinder checks isSuccess, then isAuthenticationFail, then isFailed, and the first
     * true one wins.
     */
    val isFailed: Boolean
    val isSuccess: Boolean
    val isAuthenticationFail: Boolean

    /**
     * api fail 시의 에러 level, 기본값은 ERROR
     */
    val failedLevel: FailType
        get() = FailType.ERROR
}

/*
 * Classifies a response as success, HTTP failure or 2xx-with-failure, and being sealed it keeps
 * when expressions exhaustive. AuthFail marks both a 401 and a body-reported authentication
 * failure, which the two Api mappers turn into AuthFailLogoutException.
 */
package com.belmevik.core.network.response

sealed interface  ResponseType {
    sealed interface HttpFail : ResponseType

    object Success : ResponseType

    object FailHttpUnauthorized : HttpFail, AuthFail
    object FailHttpError : HttpFail

    sealed interface  HttpSuccessButFail : ResponseType

    /**
     * Http 응답은 200번대이지만, api fail이 되는 케이스
     */
    sealed interface HttpSuccessButApiFail : HttpSuccessButFail

    object SuccessButResponseInfoFail : HttpSuccessButApiFail
    object SuccessButResponseWarnFail : HttpSuccessButApiFail
    object SuccessButResponseErrorFail : HttpSuccessButApiFail
    object SuccessButAuthenticationFail : HttpSuccessButFail, AuthFail

    sealed interface AuthFail : ResponseType
}

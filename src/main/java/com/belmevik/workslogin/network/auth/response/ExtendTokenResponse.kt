/*
 * Derives status from returnCode: "00" is success, "10" or "20" is an authentication failure, and
 * any other code counts as failed.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

data class ExtendTokenResponse(
    val returnCode: String,
    val returnMessage: String,
    val remainTime: String
) : ResponseStatusAware {

    override val isSuccess: Boolean get() = SUCCESS_CODE == returnCode

    override val isAuthenticationFail: Boolean get() =
        NOT_EXIST_COOKIE_CODE == returnCode || INVALID_TOKEN_CODE == returnCode

    /**
     * Authentication failures are kept out of isFailed, so "10" gives isFailed false and
     * isAuthenticationFail true.
     */
    override val isFailed: Boolean get() = !(isSuccess || isAuthenticationFail)

    /**
     * Severity is taken from the interface default unchanged.
     */
    override val failedLevel: FailType get() {
        return super.failedLevel
    }

    companion object {
        private const val SUCCESS_CODE = "00"
        private const val NOT_EXIST_COOKIE_CODE = "10"
        private const val INVALID_TOKEN_CODE = "20"
    }
}

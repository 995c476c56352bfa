/*
 * Models the server reply to a login link request and maps its string code onto the
 * ResponseStatusAware checks. Only code "00" counts as success, and every other code is a failure
 * whose severity comes from failedLevel.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

data class LoginInterLinkResponse(
    val code: String,
    val message: String,
    val data: String
) : ResponseStatusAware {

    override val isSuccess: Boolean
        get() = SUCCESS_CODE == code

    override val isFailed: Boolean
        get() = !isSuccess

    /**
     * The four listed codes, such as "612" or "642", are graded WARN, while any other code,
     * including an unrecognised one, is graded ERROR.
     */
    override val failedLevel: FailType
        get() = if (code == FAIL_ALREADY_CONNECTED_SNS_ID ||
            code == FAIL_ALREADY_CONNECTED_WORKS_ID ||
            code == FAIL_USE_SSO_DOMAIN ||
            code == FAIL_NOT_USE_LINE_DOMAIN
        ) {
            FailType.WARN
        } else {
            FailType.ERROR
        }

    override val isAuthenticationFail: Boolean
        get() = false

    companion object {
        private const val SUCCESS_CODE = "00"
        const val FAIL_ALREADY_CONNECTED_WORKS_ID = "613"
        const val FAIL_ALREADY_CONNECTED_SNS_ID = "612"
        const val FAIL_USE_SSO_DOMAIN = "641"
        const val FAIL_NOT_USE_LINE_DOMAIN = "642"
    }
}

/*
 * Models the reply to a user info lookup for other login types, with data holding a list of
 * strings. Only code "00" is success. "11", named USER_INFO_NOT_FOUND_CODE, is the one failure
 * graded WARN, and every other code is ERROR.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

data class OtherLoginUserInfoResponse(
    val code: String,
    val message: String,
    val data: List<String>
) : ResponseStatusAware {
    override val isSuccess: Boolean
        get() = SUCCESS_CODE == code

    override val isFailed: Boolean
        get() = !isSuccess

    override val failedLevel: FailType
        get() = if (code == USER_INFO_NOT_FOUND_CODE) {
            FailType.WARN
        } else {
            FailType.ERROR
        }

    override val isAuthenticationFail: Boolean
        get() = false

    companion object {
        private const val SUCCESS_CODE = "00"
        private const val USER_INFO_NOT_FOUND_CODE = "11"
    }
}

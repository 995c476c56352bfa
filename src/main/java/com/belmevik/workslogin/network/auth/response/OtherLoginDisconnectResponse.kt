/*
 * Models the reply to disconnecting another login type and exposes its code through
 * ResponseStatusAware plus two specific checks. Success requires code "00". Codes "13" and "15"
 * each have their own predicate and are the only failures graded WARN.
 */
package com.belmevik.workslogin.network.auth.response

import com.belmevik.core.network.response.FailType
import com.belmevik.core.network.response.ResponseStatusAware

data class OtherLoginDisconnectResponse(
    val code: String,
    val message: String,
    val data: String
) : ResponseStatusAware {
    fun noOtherLoginType(): Boolean = code == FAIL_NO_OTHER_LOGIN

    val isAlreadyDisconnected: Boolean
        get() = code == FAIL_ALREADY_DISCONNECTED

    override val isSuccess: Boolean
        get() = SUCCESS_CODE == code

    override val isFailed: Boolean
        get() = !isSuccess

    /**
     * Any other code, for example "12" or "99", falls through to ERROR.
     */
    override val failedLevel: FailType
        get() = if (code == FAIL_NO_OTHER_LOGIN || code == FAIL_ALREADY_DISCONNECTED) {
            FailType.WARN
        } else {
            FailType.ERROR
        }

    override val isAuthenticationFail: Boolean
        get() = false

    companion object {
        private const val SUCCESS_CODE = "00"
        private const val FAIL_NO_OTHER_LOGIN = "13"
        private const val FAIL_ALREADY_DISCONNECTED = "15"
        private const val FAIL_UNVALID_ACCOUNT = "12"
        private const val FAIL_UNVALID_LOGIN_TYPE = "14"
        private const val UNKNOWN_ERROR = "99"
    }
}

/*
 * Sealed login outcome: cancelled, succeeded with an optional account and login type, or failed
 * with an Error.
 */
package com.belmevik.workslogin.model

import com.belmevik.workslogin.account.Account

sealed class LoginResult {
    data object Cancel: LoginResult()
    data class Success(val account: Account?, val mobileLoginType: String?): LoginResult()
    data class Failure(
        val error: Error
    ): LoginResult()
}

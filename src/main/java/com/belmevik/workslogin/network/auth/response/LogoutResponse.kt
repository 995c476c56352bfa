/*
 * Holds a logout reply, and isSuccess is true only when returnCode is exactly "00".
 */
package com.belmevik.workslogin.network.auth.response

data class LogoutResponse(
    val returnCode: String,
    val returnMessage: String
) {
    fun isSuccess(): Boolean = SUCCESS_CODE == returnCode

    companion object {
        private const val SUCCESS_CODE = "00"
    }
}

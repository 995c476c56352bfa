package com.navercorp.nid.oauth

import android.content.Context

/*
 * Stand-in for the social-login SDK (sign-in services are not rebuilt): the members the login library
 * calls. initialize keeps the client; authenticate signs the provider's test user in without a screen:
 * an initialised client gets an access token that the sign-in stand-in (stubs.login.LoginServerStub)
 * takes on its social-login page, one not initialised ends in onFailure with the last error set; the
 * token calls hold and clear the access token.
 */

/** The SDK's entry: client set-up, sign-in, the last token and error, and clearing the local token. */
object NaverIdLoginSDK {
    private var clientId: String? = null
    private var accessToken: String? = null
    private var lastErrorCode = NidOAuthErrorCode.NONE
    private var lastErrorDescription: String? = null

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        this.clientId = clientId
    }

    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        if (clientId == null) {
            lastErrorCode = NidOAuthErrorCode.CLIENT_ERROR_NO_SERVICE
            lastErrorDescription = "not initialized"
            callback.onFailure(503, lastErrorDescription!!)
            return
        }
        lastErrorCode = NidOAuthErrorCode.NONE
        lastErrorDescription = null
        accessToken = stubs.login.LoginServerStub.issueSnsToken()
        callback.onSuccess()
    }

    fun getAccessToken(): String? = accessToken

    fun getLastErrorCode(): NidOAuthErrorCode = lastErrorCode

    fun getLastErrorDescription(): String? = lastErrorDescription

    /** Clears the token held on the device. */
    fun logout() {
        accessToken = null
    }
}

/** Server-side token removal; with no sign-in service the local token is cleared and success reported. */
class NidOAuthLogin {
    fun callDeleteTokenApi(callback: OAuthLoginCallback) {
        NaverIdLoginSDK.logout()
        callback.onSuccess()
    }
}

interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}

enum class NidOAuthErrorCode(val code: String, val description: String) {
    NONE("", ""),
    CLIENT_USER_CANCEL("user_cancel", "cancelled by the user"),
    SERVER_ERROR_ACCESS_DENIED("access_denied", "access denied"),
    CLIENT_ERROR_NO_SERVICE("no_service", "sign-in service not available"),
}

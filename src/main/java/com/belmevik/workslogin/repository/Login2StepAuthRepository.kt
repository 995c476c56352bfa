/*
 * Sends two-step auth status and disconnect requests to AuthApiClient with the current account's
 * userIdNo; when no account is current, each call returns null and makes no request.
 */
package com.belmevik.workslogin.repository

import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.network.auth.api.AuthApiClient

internal class Login2StepAuthRepository(private val loginManager: LoginManager) {

    suspend fun get2StepAuthStatus() = loginManager.currentAccount?.run {
        AuthApiClient.get2stepAuthStatus(loginManager.configuration, userIdNo)
    }

    suspend fun disconnect2StepAuth() = loginManager.currentAccount?.run {
        AuthApiClient.disconnect2stepAuth(loginManager.configuration, userIdNo)
    }
}

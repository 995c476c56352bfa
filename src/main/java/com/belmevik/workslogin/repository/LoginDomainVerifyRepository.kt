/*
 * Sends a domain verification request with the login parameter, a device id hashed with the
 * configuration's encodeKey, an optional country code and the current language.
 */
package com.belmevik.workslogin.repository

import android.content.Context
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.common.coresupport.LoginLocaleUtils
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.support.LoginEncodeSupport

internal class LoginDomainVerifyRepository(private val context: Context, private val loginManager: LoginManager) {

    /**
     * rawCountryCode defaults to null and is passed on unchanged.
     */
    suspend fun verifyDomain(loginParam: String, rawCountryCode: String? = null) =
        AuthApiClient.verifyDomain(
            loginManager.configuration,
            loginParam,
            LoginEncodeSupport.hashDeviceId(context, loginManager.configuration.encodeKey),
            rawCountryCode,
            LoginLocaleUtils.getLanguage()
        )
}

/*
 * Wraps AuthApiClient calls for other login methods: reading linked-login info, disconnecting a
 * login type and requesting an inter-link with a social access token. Only the info lookup depends
 * on a current account.
 */
package com.belmevik.workslogin.repository

import android.content.Context
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.common.coresupport.LoginLocaleUtils
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.network.auth.model.LoginInterLink
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.network.auth.model.Usage
import com.belmevik.workslogin.support.LoginEncodeSupport

internal class LoginLinkRepository(private val context: Context, private val loginManager: LoginManager) {

    /**
     * Returns null with no request when no account is current; otherwise sends userIdNo and the
     * hashed device id.
     */
    suspend fun getOtherLoginUserInfo() = loginManager.currentAccount?.run {
        AuthApiClient.otherLoginUserInfo(
            loginManager.configuration,
            userIdNo,
            LoginEncodeSupport.hashDeviceId(context, loginManager.configuration.encodeKey)
        )
    }

    suspend fun otherLoginDisconnect(loginType: LoginType) =
        AuthApiClient.otherLoginDisconnect(loginManager.configuration, loginType, LoginLocaleUtils.getLanguage())

    /**
     * Packs the social code and the access token into a LoginInterLink with Usage.LINK.
     */
    suspend fun requestInterLink(snsCode: SnsCode, accessToken: String) =
        AuthApiClient.interLink(loginManager.configuration, LoginInterLink.valueOf(snsCode, Usage.LINK, accessToken))
}

/*
 * An account authenticator whose operations return fixed results: every Bundle-returning method
 * gives Bundle.EMPTY and getAuthTokenLabel gives a string with no text. It is reached through the
 * binder that ShareAccountAuthenticateService returns.
 */
package com.belmevik.worksshareaccount.service

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

class ShareAccountAuthenticator(context: Context): AbstractAccountAuthenticator(context) {

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle {
        // The returned Bundle has no keys, so it offers the caller no intent, account name or
        // error.
        return Bundle.EMPTY
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        options: Bundle?
    ): Bundle {
        return Bundle.EMPTY
    }

    override fun editProperties(
        response: AccountAuthenticatorResponse?,
        accountType: String?
    ): Bundle {
        return Bundle.EMPTY
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        // No auth token key is set, so no token is returned for any authTokenType.
        return Bundle.EMPTY
    }

    override fun getAuthTokenLabel(authTokenType: String?): String {
        return ""
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        features: Array<out String>?
    ): Bundle {
        // The Bundle lacks a boolean result key, so no requested feature is reported as present.
        return Bundle.EMPTY
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        return Bundle.EMPTY
    }

}

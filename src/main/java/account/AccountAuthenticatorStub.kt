/*
 * An account authenticator for the Android account framework in which no operation does any work:
 * each Bundle-returning override gives back Bundle.EMPTY, and the token-label lookup returns an
 * empty string. Callers of the account manager therefore get no account name, token, credential
 * result or feature answer from it.
 */
package account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

class AccountAuthenticatorStub
    (private val context: Context) : AbstractAccountAuthenticator(context) {
    override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle {
        // Bundle.EMPTY is a shared, immutable empty bundle, so no result keys reach the caller.
        return Bundle.EMPTY
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle {
        return Bundle.EMPTY
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        return Bundle.EMPTY
    }

    override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        return Bundle.EMPTY
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? {
        // An empty string is returned rather than null, even though the return type allows null.
        return ""
    }

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<String?>?): Bundle {
        return Bundle.EMPTY
    }

    override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle {
        return Bundle.EMPTY
    }
}

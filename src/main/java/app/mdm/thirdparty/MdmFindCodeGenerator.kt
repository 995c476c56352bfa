/*
 * Builds a find code by computing a MAC over the MDM-configured auth code, keyed with the current
 * account's numeric user id, and returns it Base64-encoded. If either input is missing, it logs
 * the cause and returns null.
 */
package app.mdm.thirdparty

import android.content.Context
import com.google.common.io.BaseEncoding
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.common.coresupport.MacUtils
import com.rennedex.works.drive.R
import timber.log.Timber

class MdmFindCodeGenerator(
    private val context: Context,
    private val restrictionsHelper: ManifestRestrictionReader,
    private val loginManager: LoginManager,
) {
    fun findCode(): String? {
        // With no current account this is null. The check below rejects null and
        // "0".
        val secretKey = loginManager.currentAccount?.userIdNo?.toString()
        val authCode = restrictionsHelper.getRestrictionValue(
            context,
            context.getString(R.string.mdm_booleanConfig_authCode)
        )

        if (secretKey != null && secretKey != "0" && !authCode.isNullOrEmpty()) {
            val hmac = MacUtils.computeMac(secretKey, authCode)
            return BaseEncoding.base64().encode(hmac)
        }
        Timber.d("[MDM] findCode null secretKey : $secretKey / authCode empty : ${authCode.isNullOrEmpty()}")
        return null
    }
}

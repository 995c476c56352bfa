/*
 * Reads a string for a key from the app's managed configuration through RestrictionsManager. It
 * returns null with a warning when the service is unavailable or the key is empty.
 * getRestrictionValue passes the value through and logs when it is null or empty, and
 * hasRestrictionValue treats an empty string as absent.
 */
package app.mdm.thirdparty

import android.content.Context
import android.content.RestrictionsManager
import androidx.core.content.ContextCompat
import timber.log.Timber

class ManifestRestrictionReader(
) {

    private fun findRestrictionValue(context: Context, key: String): String? {
        val restrictionsManager = ContextCompat.getSystemService(context, RestrictionsManager::class.java)
        return if (restrictionsManager == null || key.isEmpty()) {
            Timber.w("[MDM] findRestrictionValue error " +
                    " manager : $restrictionsManager  key : $key")
            null

        } else {
            // Bundle.getString returns null when the key is absent or holds a non-string value.
            restrictionsManager.applicationRestrictions.getString(key)
        }
    }

    fun getRestrictionValue(context: Context, key: String): String? {
        return findRestrictionValue(context, key)
            .also {
                if (it.isNullOrEmpty()) {
                    Timber.w("[MDM] Not Found ManifestRestrictions Code")
                }
            }
    }

    fun hasRestrictionValue(context: Context, key: String): Boolean {
        return !findRestrictionValue(context, key).isNullOrEmpty()
    }
}

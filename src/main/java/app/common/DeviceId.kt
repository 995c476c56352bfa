/*
 * Returns the device's Settings.Secure ANDROID_ID as an identifier, falling back to a random UUID
 * when no usable value exists.
 */
package app.common

import android.content.Context
import android.provider.Settings
import java.util.UUID
import logging.Logger

object DeviceId {
    private const val ANDROID_ID_ZERO = "000000000000000"

    private fun getAndroidId(context: Context): String {
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        Logger.debug("ANDROID_ID = %s", androidId)
        // Null, blank, or equal to ANDROID_ID_ZERO all count as no ID, signalled to the caller by
        // the empty string.
        if (null == androidId || androidId.isBlank() || ANDROID_ID_ZERO == androidId) {
            return ""
        }
        return androidId
    }

    fun getDeviceId(context: Context?): String {
        if (context == null) {
            throw IllegalArgumentException("Context is null.")
        }
        var idStr = getAndroidId(context)
        if (idStr.isEmpty()) {
            // A new UUID is made on every call, so this fallback differs between calls unless the
            // caller stores it.
            idStr = UUID.randomUUID().toString()
        }
        return idStr
    }
}

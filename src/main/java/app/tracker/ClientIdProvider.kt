/*
 * Builds a client id by hashing the device's ANDROID_ID with Hashing.md5, returning fixed marker
 * strings for a null context or an empty hash, and maps an id to a bucket.
 */
package app.tracker

import android.content.Context
import android.provider.Settings

object ClientIdProvider {
    private val TAG = ClientIdProvider::class.java.simpleName

    fun getClientId(ctx: Context?): String {
        if (ctx == null) {
            return "INVALID-CLIENT-ID"
        }

        return hashAndroidId(ctx).let {
            it.ifEmpty { "CLIENT-ID_GENERATION-FAIL" }
        }
    }

    private fun hashAndroidId(ctx: Context): String {
        return Hashing.md5(
            Settings.Secure.getString(
                ctx.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
    }

    fun getBucket(deviceId: String): Int {
        if (deviceId.isEmpty()) {
            return Int.MAX_VALUE
        }

        try {
            val substring = deviceId.take(3)
            // Parses up to three hex chars, e.g. "1a3" = 419 gives bucket 19; non-hex text yields
            // Int.MAX_VALUE.
            return substring.toInt(16) % 100
        } catch (e: RuntimeException) {
            return Int.MAX_VALUE
        }
    }
}

package app.security.keystore

import android.content.Context

/**
 * Clears the prefs file when reading it failed with an InvalidProtocolBufferException.
 */
class ProtoCorruptionHandler : CorruptionHandler {
    private val statusMap = mutableMapOf<String, Boolean>()

    /**
     * Only the string form is checked, so the exception's cause is ignored.
     */
    private fun Throwable.isInvalidProtocolBuffer() = toString().contains("InvalidProtocolBufferException")

    override fun handle(context: Context, fileName: String, throwable: Throwable): Boolean {
        // Only try to fix preferences file once.
        if (statusMap[fileName] == true) return false

        if (!throwable.isInvalidProtocolBuffer()) return false

        statusMap[fileName] = true

        // Stored values are cleared while the keystore master key is left in place.
        with(context.getSharedPreferences(fileName, 0)) {
            edit().clear().apply()
        }
        return true
    }
}

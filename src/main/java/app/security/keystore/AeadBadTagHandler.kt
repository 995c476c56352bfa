package app.security.keystore

import android.content.Context

/**
 * Deletes the prefs file when reading it failed with an AEADBadTagException.
 */
class AeadBadTagHandler : CorruptionHandler {
    private val statusMap = mutableMapOf<String, Boolean>()

    /**
     * Matches the class name and message text only; a wrapped cause is never inspected.
     */
    private fun Throwable.isAeadBadTag() = toString().contains("AEADBadTagException")

    override fun handle(context: Context, fileName: String, throwable: Throwable): Boolean {
        // Only try to fix preferences file once.
        if (statusMap[fileName] == true) return false

        if (!throwable.isAeadBadTag()) return false

        // Marked before deleting, so a failed deletion still uses up the single attempt.
        statusMap[fileName] = true
        context.deleteSharedPreferences(fileName)
        return true
    }
}

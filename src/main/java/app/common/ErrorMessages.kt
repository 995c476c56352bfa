/*
 * Keeps the text after the last colon, trimmed: "Upload: Denied: Quota" gives "Quota", text
 * without a colon is only trimmed, and null gives "Unknown".
 */
package app.common

object ErrorMessages {
    fun getErrorMessage(errorDescription: String?): String {
        if (errorDescription != null) {
            val lastColon = errorDescription.split(":").last()
            return lastColon.trim()
        }
        return "Unknown"
    }
}

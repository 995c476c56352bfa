/*
 * Produces the lower-case hexadecimal SHA-256 digest of a string's UTF-8 bytes. If the digest
 * fails, it logs the exception through Timber and returns null.
 */
package app.common

import timber.log.Timber
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

abstract class HashUtils {
    companion object {
        // SHA256
        fun sha256Hex(originalString: String): String? {
            return try {
                val md = MessageDigest.getInstance("SHA-256")
                md.update(originalString.toByteArray(StandardCharsets.UTF_8))
                val digest = md.digest()

                // Each of the 32 digest bytes becomes two hex digits, giving 64 characters.
                // Negative bytes print unsigned, so -1 becomes "ff".
                val sb = digest.joinToString(separator = "", transform = { b -> formatByte(b) })

                sb
            } catch (exception: Exception) {
                Timber.e(exception)
                null
            }
        }

        private fun formatByte(b: Byte): CharSequence {
            return String.format("%02x", b)
        }
    }
}

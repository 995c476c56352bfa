package digest

import java.security.MessageDigest

/**
 * Hashes bytes with one message digest algorithm (SHA-256 unless another is named).
 */
class Digester(private val algorithm: String = "SHA-256") {
    fun digest(input: ByteArray): ByteArray = MessageDigest.getInstance(algorithm).digest(input)
}

/*
 * Returns the MD5 digest of a string's default-charset bytes as lowercase hex, read as a positive
 * BigInteger.
 */
package app.tracker

import java.math.BigInteger
import java.security.MessageDigest

abstract class Hashing {
    companion object {
        fun md5(value: String): String {
            return BigInteger(
                1,
                MessageDigest.getInstance("MD5").digest(value.toByteArray())
            ).toString(16)
        }
    }
}

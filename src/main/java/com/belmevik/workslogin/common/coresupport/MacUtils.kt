/*
 * Returns the raw HMAC-SHA256 digest, 32 bytes, over UTF-8 bytes of key and data.
 */
package com.belmevik.workslogin.common.coresupport

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Keyed hash (HMAC-SHA256) of a text. */
object MacUtils {
    private const val ALGORITHM = "HmacSHA256"

    @JvmStatic
    fun computeMac(key: String, data: String): ByteArray {
        // Each call gets a new Mac, so calls share no state.
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), ALGORITHM))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8))
    }
}

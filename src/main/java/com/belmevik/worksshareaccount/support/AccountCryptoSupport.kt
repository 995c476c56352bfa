/*
 * Encrypts a string with a freshly generated 256-bit AES key in CBC mode, and returns the
 * ciphertext, key and IV as Base64 strings. decrypt reverses this when given those same three
 * strings. No key is kept between calls, so the caller must store all three values together to
 * recover the plaintext.
 */
package com.belmevik.worksshareaccount.support

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AccountCryptoSupport {
    private const val CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding"

    private fun decodeBase64(base64: String) =
        Base64.decode(base64, Base64.DEFAULT)

    private fun encodeBase64(byteArray: ByteArray): String =
        Base64.encodeToString(byteArray, Base64.DEFAULT)

    private fun generateSecretKey(): SecretKey {
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(256)

        return keyGen.generateKey()
    }

    fun decrypt(value: String, key: String, iv: String): String {
        val decodeSecretKey = decodeBase64(key)
        val secretKeySpec = SecretKeySpec(decodeSecretKey, "AES")
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        val decodeIv = decodeBase64(iv)

        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(decodeIv))
        // The value is Base64-decoded before doFinal strips the PKCS7 padding. The bytes then
        // become a String with Kotlin's UTF-8 default, the same charset encrypt uses in
        // value.toByteArray().
        return String(cipher.doFinal(Base64.decode(value.toByteArray(), Base64.DEFAULT)))
    }

    /**
     * Returns the encrypted value, the generated key and the IV, each Base64-encoded.
     */
    fun encrypt(value: String): Triple<String, String, String> {
        val secretKey = generateSecretKey()
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        // No IV is passed here, so the provider picks a random one. The next line reads it back
        // from cipher.parameters, because decrypt cannot work without it.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val iv = cipher.parameters.getParameterSpec(IvParameterSpec::class.java).iv

        val encodedToken = encodeBase64(cipher.doFinal(value.toByteArray()))
        // Base64.DEFAULT wraps long output with line breaks, and decodeBase64 in decrypt accepts
        // that form.
        val encodedSecretKey = encodeBase64(secretKey.encoded)
        val encodedIv = encodeBase64(iv)

        return Triple(encodedToken, encodedSecretKey, encodedIv)
    }
}

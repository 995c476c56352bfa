/*
 * Encrypts and decrypts strings with an AES/CBC key kept in the Android Keystore under the
 * constructor's alias. encrypt stores Base64 of the cipher-chosen IV followed by the ciphertext,
 * and decrypt splits that layout back apart. Both obtain the key through getSecretKey, which
 * creates it on first use.
 */
package app.passwd

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import timber.log.Timber
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class KeystoreCipher(private val keyAlias: String) {
    /**
     * load(null) must run before any entry can be read from the Keystore.
     */
    private val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    private fun createSecretKey(keyAlias: String): SecretKey {
        val keyGenParams = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(BLOCK_MODE)
            .setEncryptionPaddings(PADDING)
            .setUserAuthenticationRequired(false)
            .setRandomizedEncryptionRequired(true)
            .build()

        val keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM)
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    private fun getSecretKey(): SecretKey {
        if (keyAlias.isEmpty()) {
            Timber.Forest.i("getSecretKey() keyAlias is empty.")
        }
        // An existing secret key entry is reused; a missing or non-secret entry falls through to
        // generating a new key, which cannot decrypt anything written with an earlier key.
        keyStore.getEntry(keyAlias, null)?.let {
            (it as? KeyStore.SecretKeyEntry)?.let { secretKeyEntry ->
                secretKeyEntry.secretKey?.let { secretKey -> return secretKey }
            }
        }

        return createSecretKey(keyAlias)
    }

    //Base64:UTF-8로 디코딩
    fun decrypt(encryptedText: String): String {
        val decodeBytes: ByteArray = Base64.decode(encryptedText, Base64.DEFAULT)
        var cipher = Cipher.getInstance(TRANSFORMATION)

        // AES blocks are 16 bytes, so the input must hold the IV plus at least one cipher block;
        // 16 bytes or fewer throws.
        if (decodeBytes.size > cipher.blockSize) {

            val iv = decodeBytes.copyOfRange(0, cipher.blockSize)

            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), IvParameterSpec(iv))
            val decryptedBytes = cipher.doFinal(decodeBytes.copyOfRange(cipher.blockSize, decodeBytes.size))

            return String(decryptedBytes, Charsets.UTF_8)
        } else {
            Timber.Forest.i("decrypt() decode error!!")
            throw IllegalBlockSizeException()
        }
    }
    //UTF-8로 인코딩, Base64로 인코딩
    fun encrypt(plainText: String): String {
        if (plainText.isEmpty()) {
            Timber.Forest.i("encrypt() plainText is empty.")
            return plainText
        }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey())
        val iv = cipher.iv
        // A 4-byte PIN pads to one 16-byte block, giving 16 IV bytes plus 16 cipher bytes, 32 in
        // total.
        val ivAndEncryptedContent = iv + cipher.doFinal(plainText.toByteArray())

        return Base64.encodeToString(ivAndEncryptedContent, Base64.DEFAULT)
    }

    companion object CipherProperties {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val AES_ALGORITHM = "AES"
        const val PADDING = "PKCS7Padding"
        const val BLOCK_MODE = "CBC"
        const val TRANSFORMATION = "$AES_ALGORITHM/$BLOCK_MODE/$PADDING"
    }
}

/*
 * Builds values for login requests: a device-id header holding an HMAC, a query key rewritten as
 * an HMAC, and Base64 or SHA-256 encodings of strings. Both HMACs go through hmacEncode, which
 * Base64-encodes the bytes from MacUtils.computeMac. buildHeaders starts from
 * createDeviceIdHeaders and puts the caller's pairs on top.
 */
package com.belmevik.workslogin.support

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.common.io.BaseEncoding
import com.belmevik.workslogin.common.core.DeviceUniqueCreator
import com.belmevik.workslogin.common.coresupport.MacUtils
import com.belmevik.workslogin.common.coresupport.UrlPathEncoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object LoginEncodeSupport {

    private const val LOGIN_DEVICE_ID_HEADER_TYPE = "WORKS-Device-Id"

    private const val PARAMETER_KEY = "key"

    private fun encodeKey(key: String): String {
        // Standard Base64 output can contain '+', '/' and '=', which have meaning in URLs, so the
        // result goes through UrlPathEncoder before it is put back.
        val hashEncode = hmacEncode("URL_KEY_SECRET_PLACEHOLDER", key)
        return UrlPathEncoder.encode(hashEncode)
    }

    private fun hmacEncode(key: String, data: String): String {
        val hmacValue: ByteArray = MacUtils.computeMac(key, data)
        val encoding = BaseEncoding.base64()
        return encoding.encode(hmacValue)
    }

    fun buildHeaders(
        context: Context,
        vararg pairs: Pair<String, String>
    ) = createDeviceIdHeaders(context).toMutableMap()
        .apply {
            // Pairs are put after the device-id entry, so a pair keyed WORKS-Device-Id overrides
            // it, and a later duplicate key overrides an earlier one.
            pairs.forEach { put(it.first, it.second) }
        }

    fun createDeviceIdHeaders(context: Context, deviceId: String? = null) =
        linkedMapOf<String, String>().apply {
            put(
                LOGIN_DEVICE_ID_HEADER_TYPE,
                hashDeviceId(context, deviceId)
            )
        }

    fun replaceKeyParameter(rawUrl: String): String {
        val key = Uri.parse(rawUrl).getQueryParameter(PARAMETER_KEY)
        if (key.isNullOrEmpty()) {
            return rawUrl
        }

        // String replace swaps every occurrence of the key text anywhere in rawUrl for the encoded
        // HMAC, not only the query value.
        return rawUrl.replace(
            oldValue = key,
            newValue = encodeKey(key)
        )
    }

    fun encodeBase64Url(value: String): String {
        if (value.isEmpty()) {
            return ""
        }

        // The NO_WRAP flag keeps the Base64 text free of line breaks. Any exception from either
        // step returns an empty string, the same result as empty input.
        return try {
            URLEncoder.encode(
                Base64.encodeToString(value.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP),
                StandardCharsets.UTF_8.name()
            )
        } catch (e: Exception) {
            ""
        }
    }

    fun sha256Hex(text: String): String? {
        try {
            val sha256 = MessageDigest.getInstance("SHA-256")
            val digest: ByteArray = sha256.digest(text.toByteArray(Charset.forName("UTF-8")))
            // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
            // characters. Null is returned only if SHA-256 is unavailable.
            return digest.joinToString(separator = "") { "%02x".format(it) }
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
    }

    fun hashDeviceId(context: Context, deviceId: String?): String {
        // A null or empty deviceId falls back to DeviceUniqueCreator, so the header is an HMAC of
        // some id in every case.
        val id = if (deviceId.isNullOrEmpty()) {
            DeviceUniqueCreator.createDeviceId(context = context)
        } else {
            deviceId
        }
        return hmacEncode("DEVICE_ID_SECRET_PLACEHOLDER", id)
    }

}

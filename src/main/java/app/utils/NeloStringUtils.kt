/*
 * String helpers: empty-or-default handling, key checks against the reserved keyword lists and a
 * name pattern, a version format check, an MD5 hex digest, and Java serialization to and from
 * Base64 through Base64Codec. Failures are logged through NeloSdkUtils's shared logger and turned
 * into "" or null rather than thrown.
 */
package app.utils

import android.text.TextUtils
import logging.nelo.Base64Codec
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.regex.Pattern

object NeloStringUtils {
    @JvmStatic
    fun objectToStringOrDefault(obj: Any?, defaultReturn: String): String {
        // Both a null obj and one whose toString is "" yield defaultReturn.
        return sourceWithStringOrDefault(obj?.toString(), defaultReturn)
    }

    @JvmStatic
    fun sourceWithStringOrDefault(source: String?, defaultReturn: String): String {
        // TextUtils.isEmpty treats null and "" alike, so both give defaultReturn. Past this check,
        // source is non-null.
        return if (TextUtils.isEmpty(source)) {
            defaultReturn
        } else {
            source!!
        }
    }

    @JvmStatic
    fun isReservedKey(key: String): Boolean {
        // A fresh list is built from both arrays on every call, and the comparison ignores case,
        // so "Foo" matches a reserved "foo".
        val list = ArrayList<String>()
        Collections.addAll(list, *ReservedKeywords.RESERVED_KEYWORD)
        Collections.addAll(list, *ReservedKeywords.NOT_OVERRIDE)
        for (reserved in list) {
            if (key.equals(reserved, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isEmpty(cs: CharSequence?): Boolean {
        // Null counts as empty.
        return cs == null || cs.isEmpty()
    }

    @JvmStatic
    fun isNotEmpty(cs: CharSequence?): Boolean {
        return !isEmpty(cs)
    }

    @JvmStatic
    fun isValidKey(key: String?): Boolean {
        return if (TextUtils.isEmpty(key)) {
            false
        } else {
                // The key must start with an ASCII letter, followed by letters, digits, '_' or
                // '-'; matches() needs the whole string to fit, so "user_id" passes while "1user"
                // and "user.id" fail.
                val pattern =
                    Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*")
                pattern.matcher(key!!).matches()
        }
    }

    @JvmStatic
    fun isValidVersion(version: String?): Boolean {
        if (version == null) {
            return false
        }
        // The first character must be a letter, digit or '_'; "1.2.3" passes, while "" and ".1"
        // fail.
        val pattern =
            Pattern.compile("^[a-zA-Z0-9_]+[a-zA-Z0-9-_.]*$")
        return pattern.matcher(version).matches()
    }

    /**
     * Returns the MD5 value of [s] as a lowercase hex string, or "" if MD5 is unavailable.
     */
    @JvmStatic
    fun md5(s: String): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(s.toByteArray(Charsets.UTF_8))
            val digest = instance.digest()
            val sb = StringBuilder()
            for (b in digest) {
                // Masking with 0xff keeps negative bytes in 0..255, e.g. byte -1 gives "ff" and
                // byte 10 gives "a", which is padded to "0a", so the result is always 32 hex
                // characters.
                val i = b.toInt() and 0xff
                val hexStr = StringBuilder(Integer.toHexString(i))
                while (hexStr.length < 2) {
                    hexStr.insert(0, "0") //zero fill
                }
                sb.append(hexStr)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            NeloSdkUtils.getLogger().error("md5 error", e)
        }
        return ""
    }

    fun objectToBase64(obj: Any?): String? {
        if (obj == null) {
            return null
        }
        return try {
            // writeObject throws for a non-serializable obj; that exception is caught below and
            // null is returned.
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                ObjectOutputStream(byteArrayOutputStream).use { objectOutputStream ->
                    objectOutputStream.writeObject(obj)
                    Base64Codec.base64Encode(byteArrayOutputStream.toByteArray())
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("object2Base64String error", e)
            null
        }
    }

    fun base64ToObject(base64Str: String?): Any? {
        if (TextUtils.isEmpty(base64Str)) {
            return null
        }
        return try {
            // Reverses objectToBase64; null or "" input, bad Base64 or a failed deserialization
            // all give null, and the caller must cast the result.
            val decodedBytes = Base64Codec.base64Decode(base64Str!!)
            ByteArrayInputStream(decodedBytes).use { byteArrayInputStream ->
                ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                    objectInputStream.readObject()
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("base64String2Object error", e)
            null
        }
    }
}

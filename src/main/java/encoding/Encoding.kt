@file:JvmName("EncodingKt")

package encoding

/**
 * Lower-case hexadecimal text of these bytes, two digits a byte.
 */
fun ByteArray.toEncodedString(): String = joinToString("") { "%02x".format(it) }

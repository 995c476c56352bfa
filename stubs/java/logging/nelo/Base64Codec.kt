package logging.nelo

import android.util.Base64
import java.io.File

/** Stand-in for the log SDK's Base64 helper: text and bytes to Base64 and back, and small files of Base64 text. */
object Base64Codec {
    fun base64Encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun base64Decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    fun encode(text: String): String = base64Encode(text.toByteArray(Charsets.UTF_8))

    fun decode(text: String): String = String(base64Decode(text), Charsets.UTF_8)

    fun writeToFile(text: String?, file: File) {
        file.parentFile?.mkdirs()
        file.writeText(encode(text ?: ""))
    }

    fun readFromFile(file: File, defaultValue: String): String =
        try { if (file.exists()) decode(file.readText()) else defaultValue } catch (e: Exception) { defaultValue }
}

package network

import app.tracker.DeflateCompressor
import org.json.JSONArray

/**
 * One POST to the collector: url is the host followed by the path, content the JSON text of the
 * logs. prepare() deflates the body and says so in the Content-Encoding header; a request that is
 * not prepared goes out as plain text.
 */
class NetworkRequest(
    urlHost: String?,
    urlPath: String?,
    headers: Map<String, String?>,
    val content: String,
) {
    val url: String = (urlHost ?: "") + (urlPath ?: "")

    val headers: MutableMap<String, String?> = LinkedHashMap(headers)

    var body: ByteArray = content.toByteArray(Charsets.UTF_8)
        private set

    fun prepare() {
        body = DeflateCompressor.deflate(content.toByteArray(Charsets.UTF_8))
        headers["Content-Encoding"] = "deflate"
    }

    companion object {
        /** The request body for a batch of log objects: the JSON text of the array. */
        fun toJsonString(entries: JSONArray): String = entries.toString()
    }
}

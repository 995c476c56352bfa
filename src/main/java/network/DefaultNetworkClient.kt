package network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK's own client: posts the request's body with its headers over HttpURLConnection and
 * reads the answer. Any failure to connect or read comes back as an unsuccessful response.
 */
class DefaultNetworkClient : NetworkClient {

    override fun send(request: NetworkRequest): NetworkResponse? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(request.url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.doOutput = true
            connection.useCaches = false
            connection.setRequestProperty("Content-Type", "application/json")
            request.headers.forEach { (key, value) -> if (value != null) connection.setRequestProperty(key, value) }
            connection.setFixedLengthStreamingMode(request.body.size)
            connection.outputStream.use { it.write(request.body) }

            val code = connection.responseCode
            val success = code in 200..299
            val stream = if (success) connection.inputStream else connection.errorStream
            val text = stream?.use { String(it.readBytes(), Charsets.UTF_8) }
            NetworkResponse(success, if (success) text else null, if (success) null else "HTTP $code ${text ?: ""}".trim())
        } catch (e: IOException) {
            NetworkResponse(false, null, e.message ?: e.javaClass.simpleName)
        } finally {
            connection?.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000
    }
}

/*
 * Posts a gzip-compressed JSON body and returns the response body as text when the status is 200.
 * postRequest gets its connection from openHttpConnection, writes and closes the compressed body,
 * then reads either the normal or the error stream. A non-200 status becomes an ApiException
 * carrying the code and body. A bad URL or an I/O failure becomes a WrappedException. All streams
 * are closed in finally on every path.
 */
package app.utils

import app.utils.NeloSdkUtils.getLogger
import errors.ApiException
import errors.WrappedException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

object HttpUtils {

    @Throws(IOException::class)
    fun openHttpConnection(url: URL): HttpURLConnection {
        return url.openConnection() as HttpURLConnection
    }

    @Throws(WrappedException::class, ApiException::class)
    fun postRequest(requestUrl: String, params: String?): String {
        var connection: HttpURLConnection? = null

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        var inputByteOutputStream: ByteArrayOutputStream? = null

        try {
            connection = openHttpConnection(URL(requestUrl))
            connection.requestMethod = "POST"
            // Both limits are in milliseconds, so connecting and each read may block for up to 5
            // seconds.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Content-Type", "application/json")
            // Declares the body as gzip because the bytes written below go through
            // GZIPOutputStream.
            connection.setRequestProperty("Content-Encoding", "gzip")
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            connection.setChunkedStreamingMode(0)
            connection.doInput = true
            connection.doOutput = true

            connection.useCaches = false

            outputStream = connection.outputStream
            // 4096 is the deflate buffer size, and true enables sync flush. close() below writes
            // the gzip trailer and closes the connection's output stream, which must happen before
            // the response is read.
            val gzipOutputStream = GZIPOutputStream(outputStream, 4096, true)

            // A null params still sends a valid but empty gzip stream.
            if (params != null) {
                gzipOutputStream.write(params.toByteArray(Charsets.UTF_8))
            }
            gzipOutputStream.flush()
            gzipOutputStream.close()

            // Opening the output stream has already connected, so this call changes nothing.
            connection.connect()

            val httpCode = connection.responseCode



            if (httpCode != 200) {
                // errorStream may be null; the read loop checks for that and the body is then "".
                inputStream = connection.errorStream

            } else {
                inputStream = connection.inputStream
            }

            var temp = ""

            inputByteOutputStream = ByteArrayOutputStream()

            val buffer = ByteArray(1024)
            var len: Int = -1
            while (inputStream != null && inputStream.read(buffer).also { len = it } != -1) {
                inputByteOutputStream.write(buffer, 0, len)
            }
            // Decodes the collected bytes with the platform default charset.
            temp = inputByteOutputStream.toString()

            getLogger().info("http_code: " + httpCode + ", ret_content: " + temp)

            if (httpCode == 200) {
                return temp
            } else {
                // For example, status 500 with body "x" throws an ApiException whose message holds
                // the URL, "x" and 500, and whose code is 500.
                throw ApiException(String.format("flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'", requestUrl, temp, httpCode), httpCode)
            }
        } catch (e: MalformedURLException) {
            getLogger().error("postRequest, MalformedURLException", e)
            throw WrappedException(e)
        } catch (e: IOException) {
            getLogger().error("postRequest, io exception", e)
            throw WrappedException(e)
        } catch (e: ApiException) {
            // The ApiException thrown above lands here and is rethrown unchanged, so callers still
            // get the status code.
            getLogger().error("postRequest, response error", e)
            throw e
        } catch (e: Exception) {
            getLogger().error("postRequest, unknow error", e)
            throw e
        } finally {
            try {
                inputByteOutputStream?.close()
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                getLogger().error("postRequest, close error", e)
            }
        }
    }
}

/*
 * Turns a finished OkHttp response into a multi-line log text with four parts in this order: the
 * request line with an optional body preview and length, the request headers, the status line with
 * the round-trip time, and the response headers. Both header sections pass through
 * maskHeaderValues, so credential and cookie values are hidden. Reading the body, looking up its
 * length and detecting plain text each catch their own exceptions and then leave that detail out.
 */
package com.belmevik.core.network.log

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

import java.io.EOFException
import java.nio.charset.StandardCharsets
import java.util.Locale

internal class NetworkLogFormatter {
    fun format(response: Response): String {
        val request = response.request
        return String.format(
            Locale.US, LOG_FORMAT,
            describeRequest(request),
            buildRequestHeaders(request),
            describeResponse(response),
            getResponseHeaders(response)
        )
    }

    private fun describeRequest(request: Request): String {
        val builder = StringBuilder()
        val body = request.body

        builder.append(request.method)
            .append(' ')
            .append(request.url)

        // A Content-Encoding other than identity, such as gzip, means the body bytes are not
        // readable text, so a note replaces the body and no length line is added.
        if (isBodyEncoded(request.headers)) {
            builder.append('\n')
                .append("Body : - (encoded body omitted)")
        } else if (body != null) {
            // This is null for a body that is not plain text or that fails while being written,
            // and an empty string is skipped as well.
            val bodyString = readBodyString(body)
            if (bodyString != null && bodyString.isNotEmpty()) {
                builder.append('\n')
                    .append("Body : ")
                    .append(bodyString)
            }

            val bytes = getContentLength(body)
            // -1 covers both an unknown length and a contentLength call that threw.
            if (bytes != -1L) {
                builder.append('\n')
                    .append("Length : ")
                    .append(bytes).append("-byte")
            }
        }

        return builder.toString()
    }

    private fun describeResponse(response: Response): String {
        // If the request was sent at 1000 ms and the response received at 1250 ms, the line ends
        // in "(250ms)".
        val tookMs = response.receivedResponseAtMillis - response.sentRequestAtMillis

        return response.protocol.toString() +
                " " +
                response.code +
                " " +
                response.message +
                " " +
                response.request.url +
                " (" +
                tookMs +
                "ms)"
    }

    private fun buildRequestHeaders(request: Request): String {
        val builder = StringBuilder()
        val body = request.body
        // Content-Type and Content-Length are read from the body object because they may be absent
        // from request.headers.
        if (body != null) {
            val contentType = body.contentType()
            if (contentType != null && contentType.toString().isNotEmpty()) {
                builder.append("Content-Type: ")
                    .append(contentType)
            }

            val contentLength = getContentLength(body)
            if (contentLength != -1L) {
                builder.append('\n')
                    .append("Content-Length: ")
                    .append(contentLength)
            }
        }

        builder.append('\n').append(maskHeaderValues(request.headers.toString()))
        return builder.toString()
    }

    private fun getResponseHeaders(response: Response) = maskHeaderValues(response.headers.toString())

    private fun maskHeaderValues(headers: String): String =
        headers.lineSequence().joinToString("\n") { line ->
            val name = line.substringBefore(':', "").trim()
            // A line without a colon gives an empty name and is kept as it is. Names match
            // regardless of case, so "cookie: a=b" keeps its name and only its value is replaced.
            if (name.isNotEmpty() && SENSITIVE_HEADERS.any { it.equals(name, ignoreCase = true) }) {
                "$name: ██"
            } else {
                line
            }
        }

    private fun getCharsetOrUtf8(contentType: MediaType?) = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

    private fun getContentLength(requestBody: RequestBody) = try {
        requestBody.contentLength()
    } catch (e: Exception) {
        -1L
    }

    private fun readBodyString(requestBody: RequestBody): String? {
        return try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            // The whole body is already in memory at this point, and a binary body yields null.
            if (!isPlainText(buffer)) return null

            buffer.readString(getCharsetOrUtf8(requestBody.contentType()))
        } catch (e: Exception) {
            null
        }
    }

    private fun isBodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    private fun isPlainText(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            // Copying at most 64 bytes means the check does not consume the buffer that
            // readBodyString reads afterwards.
            val byteCount = if (buffer.size < 64L) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)

            // At most 16 code points are checked. Tab and newline are allowed, but any other
            // control character marks the data as binary.
            for (i in 0..15) {
                if (prefix.exhausted()) break

                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (ex: EOFException) {
            false
        }
    }

    companion object {
        private val SENSITIVE_HEADERS = setOf(
            "Authorization",
            "Proxy-Authorization",
            "Cookie",
            "Set-Cookie"
        )

        /**
         * %n inserts the platform line separator.
         */
        private const val LOG_FORMAT = "--> %s%n" +
                "Request Headers : {%n%s}%n" +
                "<-- %s%n" +
                "Response Headers : {%n%s}"
    }
}

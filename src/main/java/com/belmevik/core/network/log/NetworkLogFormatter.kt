package com.belmevik.core.network.log

import Rc.A_2
import Rc.r_2
import Rc.v_2
import Rc.y_2
import Rc.z_2
import fd.e_2

import java.io.EOFException
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * Builds one multi-line entry from the request taken from the response and from the response
 * itself, with sensitive header values masked.
 */
internal class NetworkLogFormatter {
    fun format2(response: A_2): String {
        val request = response.m0()
        // The four arguments fill LOG_FORMAT's slots in order; Locale.US keeps the output
        // independent of the device locale.
        return String.format(
            Locale.US, LOG_FORMAT,
            describeRequest(request),
            buildRequestHeaders(request),
            describeResponse(response),
            getResponseHeaders(response)
        )
    }

    private fun describeRequest(request: y_2): String {
        val builder = StringBuilder()
        val body = request.a()

        builder.append(request.g())
            .append(' ')
            .append(request.j())

        // An encoded body is never read, so compressed bytes are not printed as text; an absent or
        // "identity" Content-Encoding counts as not encoded.
        if (isBodyEncoded(request.e())) {
            builder.append('\n')
                .append("Body : - (encoded body omitted)")
        } else if (body != null) {
            val bodyString = readBodyString(body)
            if (bodyString != null && bodyString.isNotEmpty()) {
                builder.append('\n')
                    .append("Body : ")
                    .append(bodyString)
            }

            // The Length line is added even when the Body line was left out; -1 means the length
            // is unknown.
            val bytes = getContentLength(body)
            if (bytes != -1L) {
                builder.append('\n')
                    .append("Length : ")
                    .append(bytes).append("-byte")
            }
        }

        return builder.toString()
    }

    private fun describeResponse(response: A_2): String {
        // Example: 1500 and 1200 give "(300ms)".
        val tookMs = response.j0() - response.n0()

        return response.d0().toString() +
                " " +
                response.f() +
                " " +
                response.t() +
                " " +
                response.m0().j() +
                " (" +
                tookMs +
                "ms)"
    }

    private fun buildRequestHeaders(request: y_2): String {
        val builder = StringBuilder()
        val body = request.a()
        if (body != null) {
            val contentType = body.b()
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

        // The header block always starts on a new line, even with no body.
        builder.append('\n').append(maskHeaderValues(request.e().toString()))
        return builder.toString()
    }

    private fun getResponseHeaders(response: A_2) = maskHeaderValues(response.s().toString())

    /**
     * The name is the trimmed text before the first ':', compared ignoring case; lines without ':'
     * stay as they are. Example: "cookie: a=1" becomes "cookie: ██".
     */
    private fun maskHeaderValues(headers: String): String =
        headers.lineSequence().joinToString("\n") { line ->
            val name = line.substringBefore(':', "").trim()
            if (name.isNotEmpty() && SENSITIVE_HEADERS.any { it.equals(name, ignoreCase = true) }) {
                "$name: ██"
            } else {
                line
            }
        }

    /**
     * Falls back to UTF-8 when there is no content type.
     */
    private fun getCharsetOrUtf8(contentType: v_2?) = contentType?.c(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

    /**
     * Any exception maps to -1, which callers treat as unknown and skip.
     */
    private fun getContentLength(requestBody: z_2) = try {
        requestBody.a()
    } catch (e: Exception) {
        -1L
    }

    /**
     * Returns null for a non-plain-text prefix or any exception, so the Body line is omitted.
     */
    private fun readBodyString(requestBody: z_2): String? {
        return try {
            val buffer = e_2()
            requestBody.h(buffer)
            if (!isPlainText(buffer)) return null

            buffer.w0(getCharsetOrUtf8(requestBody.b()))
        } catch (e: Exception) {
            null
        }
    }

    private fun isBodyEncoded(headers: r_2): Boolean {
        val contentEncoding = headers.b("Content-Encoding")
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    /**
     * Only a prefix of at most 64 bytes and 16 code points is checked: a 10-byte body copies 10
     * bytes, a 200-byte body 64.
     */
    private fun isPlainText(buffer: e_2): Boolean {
        return try {
            val prefix = e_2()
            val byteCount = if (buffer.a1() < 64L) buffer.a1() else 64L
            buffer.t(prefix, 0, byteCount)

            for (i in 0..15) {
                if (prefix.P()) break

                val codePoint = prefix.R0()
                // Tabs and newlines pass; any other control character marks the body as binary.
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
        /**
         * Values of these headers are replaced in both request and response dumps.
         */
        private val SENSITIVE_HEADERS = setOf(
            "Authorization",
            "Proxy-Authorization",
            "Cookie",
            "Set-Cookie"
        )

        private const val LOG_FORMAT = "--> %s%n" +
                "Request Headers : {%n%s}%n" +
                "<-- %s%n" +
                "Response Headers : {%n%s}"
    }
}

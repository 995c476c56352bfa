/*
 * Logs each HTTP call made through OkHttp at a chosen Level, collecting every line of one call so
 * the request and response appear as a single Timber entry. intercept runs the call first, then
 * logRequest and logResponse append their lines, and finish flushes the text and may emit a
 * second, separately tagged failure entry. Because request lines are written only after the
 * response returns, a call that throws logs just its failure line. level is the only state shared
 * across calls, while each call builds its own CallLogger.
 */
package com.rennedex.works.drive.common.net

import server.baseurl.AuthServerBaseUrl
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import timber.log.Timber
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

/**
 * Collects each call's request and response lines into one CallLogger entry, written after the
 * response, and reports failed responses separately.
 */
class HttpNeloLogInterceptor : Interceptor {

    /**
     * Volatile so a setLevel call on one thread is seen by calls intercepted on other threads;
     * stays NONE until setLevel is called.
     */
    @Volatile
    private var level = Level.NONE

    companion object {
        /**
         * Fallback charset whenever a content type names none.
         */
        private val UTF8: Charset = Charset.forName("UTF-8")
    }

    /**
     * True only when Content-Encoding names a real encoding such as gzip; a missing header or
     * "identity" means the bytes can be shown as they are.
     */
    private fun hasEncodedBody(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    /**
     * 버퍼 앞부분을 검사해 사람이 읽을 수 있는 텍스트인지 확인합니다.
     */
    private fun isReadableBody(buffer: Buffer): Boolean {
        // Samples at most 16 code points from the first 64 bytes, copied into a separate Buffer so
        // the caller's buffer keeps its read position; any control character that is not
        // whitespace marks the body as binary. Example: a body starting with a NUL byte fails at
        // once, while one starting with a brace and a newline passes.
        return try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            false
        }
    }

    /**
     * [REQUEST LOG]
     */
    private fun logRequest(logger: CallLogger, request: Request, protocol: Protocol) {
        // BODY implies HEADERS; BASIC leaves both false, so only the start line with the body size
        // is written.
        val logBody = level == Level.BODY
        var logHeaders: Boolean = logBody || level == Level.HEADERS

        val requestBody = request.body
        val requestStartMessage = "--> ${request.method} ${request.url} $protocol"
        // Without headers the body size goes on the start line; an unknown length shows as -1
        // there.
        logger.log(
            if (!logHeaders && requestBody != null) "$requestStartMessage (${requestBody!!.contentLength()}-byte body)"
            else requestStartMessage
        )

        if (logHeaders) {
            if (requestBody != null) {
                logger.log("Content-Type: ${requestBody.contentType()}")
                // A length of -1 means unknown and is left out.
                if (requestBody!!.contentLength() != -1L) {
                    logger.log("Content-Length: ${requestBody!!.contentLength()}")
                }
            }
            val headers = request.headers

            for (i in 0 until headers.size) {
                val name = headers.name(i)
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equals(name, ignoreCase = true) && !"Content-Length".equals(
                        name,
                        ignoreCase = true
                    )
                ) {
                    logger.log(name + ": " + headers.value(i))
                }
            }

            // Body text needs BODY level, a body, no Content-Encoding and a declared length under
            // 1 MiB; an unknown length of -1 also passes the size check, so such a body is written
            // out in full.
            if (!logBody || requestBody == null) {
                logger.log("--> END ${request.method}")
            } else if (hasEncodedBody(request.headers)) {
                logger.log("--> END ${request.method} (encoded body omitted)")
            } else if (requestBody!!.contentLength() < 1024L * 1024L) {
                val buffer = Buffer()
                try {
                    // A failing writeTo is only logged, leaving a partial or empty buffer for the
                    // readability check below.
                    requestBody.writeTo(buffer)
                } catch (e: IOException) {
                    Timber.e(e)
                }
                val contentType = requestBody.contentType()
                // The charset parameter of Content-Type wins; a missing type or parameter falls
                // back to UTF-8.
                val charset = contentType?.charset(UTF8) ?: UTF8

                logger.log("")
                if (isReadableBody(buffer)) {
                    logger.log(buffer.readString(charset))
                    logger.log("--> END ${request.method} (${requestBody!!.contentLength()}-byte body)")
                } else {
                    logger.log(
                        "--> END ${request.method} (binary " +
                                "${requestBody!!.contentLength()}-byte body omitted)"
                    )
                }
            }
        }
    }

    /**
     * [RESPONSE LOG]
     */
    private fun logResponse(logger: CallLogger, request: Request, response: Response) {
        val logBody = level == Level.BODY
        var logHeaders: Boolean = logBody || level == Level.HEADERS
        val startNs = logger.startNs
        // Elapsed time comes from the stamps intercept took around proceed, so it covers the whole
        // downstream chain; toMillis truncates, so stamps 5,900,000 ns apart log as 5ms.
        val segmentSize = TimeUnit.NANOSECONDS.toMillis(logger.endNs - startNs)

        val responseBody = response.body
        val contentLength = responseBody?.contentLength() ?: -1L
        // contentLength is -1 when the body is absent or its length unknown, shown as
        // "unknown-length".
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        val type = responseBody?.contentType()

        // These three values feed the failure check in CallLogger.finish, so they are set before
        // any finish call below.
        logger.setResponseCode(response.code)
        logger.setResponseContentType(type)
        logger.setRequestUrl(response.request.url.toString())

        logger.log("<-- ${response.code} ${response.message} ${response.request.url} (${segmentSize}ms${if (!logHeaders) ", $bodySize body" else ""})")

        if (logHeaders) {
            val headers = response.headers
            for (i in 0 until headers.size) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }

            // promisesBody is false for HEAD requests and for bodiless status codes such as 204
            // and 304, so no body read is attempted then.
            if (!logBody || !response.promisesBody()) {
                logger.log("<-- END HTTP")
            } else if (hasEncodedBody(response.headers)) {
                logger.log("<-- END HTTP (encoded body omitted)")
            } else if (responseBody != null && contentLength < 1024 * 1024) {
                val source = responseBody.source()
                // The whole body is pulled into the source's own buffer, so the bytes stay
                // available to whoever reads the response next.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer

                // charset stays null when there is no Content-Type; the readability check still
                // runs, but the text is then skipped in favor of the Timber notice.
                var charset: Charset? = null
                if (type != null) {
                    try {
                        charset = type.charset(UTF8)
                    } catch (e: UnsupportedCharsetException) {
                        logger.log("")
                        logger.log("Couldn't decode the response body; charset is likely malformed.")
                        logger.log("<-- END HTTP")
                        // Ends the entry here through finish, so the failure check still runs for
                        // this response.
                        logger.finish()
                        return
                    }

                    if (charset == null) {
                        charset = UTF8
                    }
                }

                // Binary bodies end through finishWithoutBody, which runs the same flush and
                // failure check as finish.
                if (!isReadableBody(buffer)) {
                    logger.log("")
                    logger.log("<-- END HTTP (binary ${buffer.size}-byte body omitted)")
                    logger.finishWithoutBody()
                    return
                }

                // A declared length of zero skips the blank line and text; an unknown length of -1
                // still goes on.
                if (contentLength != 0L) {
                    logger.log("")
                    // buffer.size is the real byte count, checked again because a declared length
                    // of -1 let any size through above. Example: a 3 MiB reply without
                    // Content-Length is noted through Timber instead of printed.
                    if (buffer.size < 1024 * 1024 && charset != null) {
                        // Reading a clone leaves the original buffer intact for the app, which
                        // reads the same body afterwards.
                        val response = buffer.clone().readString(charset)
                        logger.log(prettyPrintJson(response))
                    } else {
                        Timber.tag("OkHttp").i("Skip logging %d bytes. %s", buffer.size, request)
                    }
                }
                // Written after both the printed and the skipped cases, reporting the size
                // actually buffered.
                logger.log("<-- END HTTP (${buffer.size}-byte body)")
            } else {
                // Reached when the body is null or its declared length is 1 MiB or more, so no
                // body is read.
                logger.log("<-- END HTTP")
            }
        }
    }

    private fun prettyPrintJson(jsonString: String): String {
        return try {
            // asJsonObject throws for arrays and primitives, so only a top-level object is
            // reindented; arrays, malformed JSON and non-JSON text fall to the catch and come back
            // unchanged.
            val jsonElement = JsonParser().parse(jsonString).asJsonObject
            val gson = GsonBuilder()
                .setPrettyPrinting()
                .create()

            gson.toJson(jsonElement)
        } catch (e: Exception) {
            jsonString
        }
    }

    /**
     * Interceptor 동작 레벨 설정
     */
    fun setLevel(level: Level?): HttpNeloLogInterceptor {
        // The parameter is nullable, so null is rejected with a message pointing to NONE;
        // returning this lets calls be chained.
        if (level == null) {
            throw NullPointerException("level == null. Use Level.NONE instead.")
        }
        this.level = level
        return this
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // NONE skips CallLogger entirely, so nothing is buffered or reported.
        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        val logger = CallLogger()
        // The start stamp is taken before proceed, so the duration includes the network round trip
        // and every later interceptor.
        logger.startNs = System.nanoTime()
        val response: Response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            logger.log("<-- HTTP FAILED: $e")
            logger.flush()
            throw e
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            logger.finish()
            throw e
        }

        logger.endNs = System.nanoTime()
        // connection() is null for application interceptors, so the logged protocol then defaults
        // to HTTP/1.1.
        val protocol = chain.connection()?.protocol() ?: Protocol.HTTP_1_1
        // Request lines are added only now, after the response, so the entry reads request then
        // response in order.
        logRequest(logger, request, protocol)
        logResponse(logger, request, response)
        logger.finish()

        return response
    }


    /**
     * Levels build on each other: BASIC writes start lines and sizes, HEADERS adds headers, BODY
     * adds readable bodies under 1 MiB.
     */
    enum class Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * Holds one call's lines in a single string, plus the response code, type and URL that finish
     * uses to decide on a separate failure report.
     */
    inner class CallLogger {
        private var loggerMessage = ""
        private var requestUrl = ""
        private var responseCode = 0
        private var responseContentType: MediaType? = null
        var startNs = 0L
        var endNs = 0L

        fun log(message: String) {
            // Each message becomes its own line; concatenation rebuilds the whole string each
            // time, so cost grows with entry size.
            loggerMessage += "$message\n"
        }

        fun flush() {
            // The leading newline starts the multi-line entry on a line of its own in the log
            // output.
            Timber.d(" \n%s", loggerMessage)
        }

        fun finish() {
            flush()
            // A failure report needs all three: a JSON, XML, HTML or untyped response, a status
            // other than 200, 201, 204 or 206, and a URL outside the auth server domain. Example:
            // a 404 with application/json from another host is reported, while the same 404 with
            // text/plain is not.
            if (!isPlainTextResponse() && !isSuccessCode() && !isIgnoredUrl()) {
                logFailure()
            }
        }

        /**
         * Same steps as finish; called where the body was found to be binary.
         */
        fun finishWithoutBody() {
            flush()
            if (!isPlainTextResponse() && !isSuccessCode() && !isIgnoredUrl()) {
                logFailure()
            }
        }

        private fun logFailure() {
            Timber.tag("OkHttp").d("Server Response fail. \n%s", loggerMessage)
        }

        fun setRequestUrl(requestUrl: String) {
            this.requestUrl = requestUrl
        }

        fun setResponseCode(responseCode: Int) {
            this.responseCode = responseCode
        }

        fun setResponseContentType(responseContentType: MediaType?) {
            this.responseContentType = responseContentType
        }

        private fun isXmlResponse(): Boolean {
            // Only the subtype is compared, so application/json and text/json both match, while
            // application/problem+json has subtype "problem+json" and counts as plain text.
            return responseContentType?.subtype == "xml"
        }

        private fun isJsonResponse(): Boolean {
            return responseContentType?.subtype == "json"
        }

        private fun isHtmlResponse(): Boolean {
            return responseContentType?.subtype == "html"
        }

        private fun isPlainTextResponse(): Boolean {
            // An absent content type counts as not plain, so failures without a body type are
            // still reported.
            return responseContentType != null && !isXmlResponse() && !isJsonResponse() && !isHtmlResponse()
        }

        /** Server Error Url을 모니터링하지 않을 특정 Url 옵션 */
        private fun isIgnoredUrl(): Boolean {
            // A new AuthServerBaseUrl is built on each check; responses whose URL starts with its
            // domain never trigger a failure report.
            return requestUrl.startsWith(AuthServerBaseUrl().domain)
        }

        private fun isSuccessCode(): Boolean {
            // Only these four codes count as success; other 2xx codes such as 202, and all
            // redirects, can still be reported.
            return responseCode == 200 || responseCode == 201 || responseCode == 204 || responseCode == 206
        }
    }

}

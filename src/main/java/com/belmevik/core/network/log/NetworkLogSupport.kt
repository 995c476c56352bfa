/*
 * Decides whether to log a Retrofit response, and at which level, from its ResponseType, and
 * leaves the message text to NetworkLogFormatter. logResponse returns early on Success. It sends
 * types where HTTP succeeded but the payload failed to one handler and HTTP failure types to
 * another. Each handler picks error, warn or info and a title naming the kind of failure. Loggers
 * are looked up by the NetworkLogType's loggerName, which also appears in the message.
 */
package com.belmevik.core.network.log

import okhttp3.Response as RawResponse
import com.belmevik.core.network.response.ResponseType
import com.belmevik.one.logger.LoggerFactory
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.TimeoutException

internal class NetworkLogSupport {
    private val formatter: NetworkLogFormatter = NetworkLogFormatter()

    fun logResponse(logType: NetworkLogType, type: ResponseType, response: Response<*>) {
        // Any exception from formatting or logging is caught here and logged, so logging never
        // throws into the caller.
        try {
            if (type == ResponseType.Success) {
                return
            }

            val rawResponse = response.raw()
            // Types that match neither branch are not logged.
            if (type is ResponseType.HttpSuccessButFail) {
                logWhenHttpSuccess(logType, rawResponse, type, response)
            } else if (type is ResponseType.HttpFail) {
                logWhenHttpFail(logType, rawResponse, type)
            }
        } catch (e: Exception) {
            LoggerFactory.getLogger(logType.loggerName).error(e) { "Logging failed" }
        }
    }

    private fun logWhenHttpSuccess(
        logType: NetworkLogType,
        rawResponse: RawResponse,
        type: ResponseType,
        response: Response<*>
    ) {
        val responseBody = response.body()
        // The message is formatted before the when, so formatting runs even for types that fall to
        // the noop branch.
        val logMsg = formatter.format(rawResponse)
        val logger = LoggerFactory.getLogger(logType.loggerName)
        when (type) {
            // Success but Response Error
            ResponseType.SuccessButResponseErrorFail -> {
                // The body is added in its string form, which reads "null" when the converted body
                // is null.
                logger.error {
                    "$LOG_TITLE_API_FAILED (${logType.loggerName})\n$logMsg Response Body : $responseBody"
                }
            }

            // Success but Response Warn
            ResponseType.SuccessButResponseWarnFail -> {
                logger.warn {
                    "$LOG_TITLE_API_FAILED (${logType.loggerName})\n$logMsg Response Body : $responseBody"
                }
            }

            // Success but Response Info
            ResponseType.SuccessButResponseInfoFail, ResponseType.SuccessButAuthenticationFail -> {
                // Authentication failures are logged at info level under the AUTH title, together
                // with info-level response failures.
                logger.info {
                    "$LOG_TITLE_AUTH_FAILED (${logType.loggerName})\n$logMsg Response Body : $responseBody"
                }
            }

            else -> {
                /** noop **/
            }
        }
    }

    private fun logWhenHttpFail(
        logType: NetworkLogType,
        rawResponse: RawResponse,
        type: ResponseType
    ) {
        when (type) {
            // HTTP Error
            ResponseType.FailHttpError -> {
                // Passing false here selects error level in logForHttpFailed.
                logForHttpFailed(logType, rawResponse, false)
            }

            // HTTP Authentication Error
            ResponseType.FailHttpUnauthorized -> {
                // An unauthorized HTTP response is logged at info level, not error.
                logForAuthFailed(logType, rawResponse)
            }

            else -> {
                /** noop **/
            }
        }
    }

    private fun logForHttpFailed(logType: NetworkLogType, rawResponse: RawResponse, levleToWarn: Boolean) {
        val logger = LoggerFactory.getLogger(logType.loggerName)
        if (levleToWarn) {
            logger.warn {
                "$LOG_TITLE_HTTP_FAILED (${logType.loggerName})\n${formatter.format(rawResponse)}"
            }

        } else {
            logger.error {
                "$LOG_TITLE_HTTP_FAILED (${logType.loggerName})\n${formatter.format(rawResponse)}"
            }
        }
    }

    private fun logForAuthFailed(logType: NetworkLogType, rawResponse: RawResponse) {
        val logger = LoggerFactory.getLogger(logType.loggerName)
        logger.info {
            "$LOG_TITLE_AUTH_FAILED (${logType.loggerName})\n${formatter.format(rawResponse)}"
        }
    }

    companion object {
        const val LOG_PREFIX_AUTH_ERROR: String = "auth error : "
        const val LOG_PREFIX_NETWORK_ERROR: String = "network error : "

        private const val LOG_TITLE_HTTP_FAILED = "HTTP failed"
        private const val LOG_TITLE_AUTH_FAILED = "AUTH failed"
        private const val LOG_TITLE_API_FAILED = "API failed"

        /**
         * For a RuntimeException only its direct cause is checked: one that wraps an IOException
         * returns true, but one whose IOException sits two causes deep returns false. Any other
         * throwable is checked itself.
         */
        fun isNetworkError(throwable: Throwable): Boolean {
            return if (throwable is RuntimeException) {
                throwable.cause is IOException || throwable.cause is TimeoutException
            } else {
                throwable is IOException || throwable is TimeoutException
            }
        }
    }
}

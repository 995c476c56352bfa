package com.belmevik.one.network.httpclient.exception

/**
 * A request that failed without a refused response; the original failure is the cause.
 */
class HttpRequestException(message: String?, cause: Throwable?) : HttpException(message, cause)

package com.belmevik.one.network.httpclient.exception

/**
 * Base of the client's HTTP failures: a response that was refused, or a request that failed.
 */
open class HttpException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/*
 * Extracts the body using only the HTTP status, and the computed type is used just for logging. A
 * 2xx response with a body returns it, while a null body or a non-2xx status throws HttpException,
 * so no AuthFailLogoutException is raised here.
 */
package com.belmevik.core.network.mapper

import com.belmevik.core.network.log.NetworkLogSupport
import com.belmevik.core.network.log.NetworkLogType
import com.belmevik.core.network.response.ResponseTypeFinder
import com.belmevik.core.network.support.annotation.Beta

import java.util.function.Function

import retrofit2.HttpException
import retrofit2.Response

@Beta
class HttpResponseExtractMapper<T> internal constructor(
    private val responseTypeFinder: ResponseTypeFinder,
    private val logSupport: NetworkLogSupport,
    private val logType: NetworkLogType
) : Function<Response<T>, T> {

    override fun apply(response: Response<T>): T {
        val type = responseTypeFinder.findType(response)
        logSupport.logResponse(logType, type, response)

        return if (response.isSuccessful) {
            response.body() ?: throw HttpException(response)
        } else {
            throw HttpException(response)
        }
    }
}

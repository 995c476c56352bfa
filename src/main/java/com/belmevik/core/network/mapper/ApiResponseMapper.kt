/*
 * Classifies and logs a Retrofit response the same way as the extract mapper, but hands the whole
 * Response back for both Success and HttpSuccessButApiFail, so callers inspect the API failure
 * body themselves. Authentication failures throw AuthFailLogoutException, and every other type
 * throws HttpException.
 */
package com.belmevik.core.network.mapper

import com.belmevik.core.network.log.NetworkLogSupport
import com.belmevik.core.network.log.NetworkLogType
import com.belmevik.core.network.response.ResponseType
import com.belmevik.core.network.response.ResponseTypeFinder
import com.belmevik.core.network.support.annotation.Beta

import java.util.function.Function

import retrofit2.HttpException
import retrofit2.Response

/**
 * 성공 및 api fail 응답은 Response 그대로 돌려주는 Mapper
 */
@Beta
class ApiResponseMapper<T> internal constructor(
    private val responseTypeFinder: ResponseTypeFinder,
    private val logSupport: NetworkLogSupport,
    private val logType: NetworkLogType
) : Function<Response<T>, Response<T>> {

    override fun apply(response: Response<T>): Response<T> {
        val type = responseTypeFinder.findType(response)
        logSupport.logResponse(logType, type, response)

        return when (type) {
            ResponseType.Success,
            is ResponseType.HttpSuccessButApiFail -> {
                // The same Response object is returned, and its body is not checked for null here.
                response
            }
            ResponseType.SuccessButAuthenticationFail -> {
                throw com.belmevik.core.network.auth.AuthFailLogoutException("auth fail logout : 200 status, server send auth fail message")
            }
            ResponseType.FailHttpUnauthorized -> {
                throw com.belmevik.core.network.auth.AuthFailLogoutException("auth fail logout : 401 status")
            }
            else -> {
                throw HttpException(response)
            }
        }
    }
}

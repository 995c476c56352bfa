/*
 * Turns a Retrofit response into its body. The response is classified by ResponseTypeFinder and
 * logged through NetworkLogSupport under the given log type, and then its body is either returned
 * or an exception is thrown. Auth failures, whether a 401 status or a 2xx body flagged as auth
 * fail, become AuthFailLogoutException. API and HTTP failures go through buildError.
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
 * Response를 추출할때 status를 확인한다.
 */
@Beta
class ApiResponseExtractMapper<T> internal constructor(
    private val responseTypeFinder: ResponseTypeFinder,
    private val logSupport: NetworkLogSupport,
    private val logType: NetworkLogType
) : Function<Response<T>, T> {

    /**
     * Global 에러를 맵핑할때 사용. 설정이 없으면 HttpException으로 내려간다.
     */
    private var serviceErrorMapper: ServiceErrorMapper? = null

    /**
     * Prefers the Throwable from serviceErrorMapper. When the mapper is null or returns null, it
     * falls back to HttpException.
     */
    private fun buildError(response: Response<T>): Throwable {
        return serviceErrorMapper?.run {
            mapError(response)
        } ?:
            HttpException(response)
    }

    override fun apply(response: Response<T>): T {
        val type = responseTypeFinder.findType(response)
        logSupport.logResponse(logType, type, response)

        return when (type) {
            ResponseType.Success -> {
                // A Success with a null body, such as an empty 204, still throws instead of
                // returning null.
                response.body() ?: throw buildError(response)
            }
            ResponseType.SuccessButAuthenticationFail -> {
                throw com.belmevik.core.network.auth.AuthFailLogoutException(
                    "auth fail logout : 200 status, server send auth fail message"
                )
            }
            ResponseType.FailHttpUnauthorized -> {
                throw com.belmevik.core.network.auth.AuthFailLogoutException(
                    "auth fail logout : 401 status"
                )
            }
            is ResponseType.HttpSuccessButApiFail,
            ResponseType.FailHttpError -> {
                throw buildError(response)
            }
        }
    }

    interface ServiceErrorMapper {
        fun mapError(response: Response<*>): Throwable?
    }
}

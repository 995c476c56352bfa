/*
 * Runs a Retrofit call, maps its response to a value with ApiResponseExtractMapper, and reports
 * any failure to ResponseErrorConsumer before rethrowing it.
 */
package com.belmevik.core.network.handler

import com.belmevik.core.network.mapper.ApiResponseExtractMapper
import com.belmevik.core.network.support.annotation.Beta
import retrofit2.Response

@Beta
class ApiResponseExtractor<T> private constructor(
    private val apiResponseExtractMapper: ApiResponseExtractMapper<T>,
    private val errorConsumer: ResponseErrorConsumer
) {

    suspend fun extract(apiCall: suspend () -> Response<*>): T {
        try {
            @Suppress("UNCHECKED_CAST")
            return apiResponseExtractMapper.apply(apiCall() as Response<T>)
        } catch (e: Exception) {
            // Reporting comes first, and the rethrow keeps the caller failing too.
            errorConsumer.accept(e)
            throw e
        }
    }
}

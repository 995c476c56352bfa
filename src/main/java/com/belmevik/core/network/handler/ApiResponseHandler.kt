/*
 * Runs a Retrofit call and passes its response through an ApiResponseMapper, returning a Response
 * of the mapped type.
 */
package com.belmevik.core.network.handler

import com.belmevik.core.network.mapper.ApiResponseMapper
import com.belmevik.core.network.support.annotation.Beta
import retrofit2.Response

@Beta
class ApiResponseHandler<T> private constructor(
    private val apiResponseMapper: ApiResponseMapper<T>,
    private val errorConsumer: ResponseErrorConsumer
) {

    suspend fun handle(apiCall: suspend () -> Response<*>): Response<T> {
        try {
            // Generics are erased at runtime, so this cast never fails here, and type mismatches
            // surface only later.
            @Suppress("UNCHECKED_CAST")
            return apiResponseMapper.apply(apiCall() as Response<T>)
        } catch (e: Exception) {
            errorConsumer.accept(e)
            throw e
        }
    }

}

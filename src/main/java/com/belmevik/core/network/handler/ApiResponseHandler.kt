package com.belmevik.core.network.handler

import com.belmevik.core.network.mapper.ApiResponseMapper
import com.belmevik.core.network.support.annotation.Beta
import retrofit2.Response

@Beta
class ApiResponseHandler<T> private constructor(
    private val apiResponseMapper: ApiResponseMapper<T>,
    private val errorConsumer: ResponseErrorConsumer
) {

    /**
     * errorConsumer sees every Exception from the call or mapping before it is rethrown to the
     * caller.
     */
    suspend fun handle(apiCall: suspend () -> Response<*>): T {
        try {
            return apiResponseMapper.apply(apiCall())
        } catch (e: Exception) {
            errorConsumer.accept(e)
            throw e
        }
    }

}

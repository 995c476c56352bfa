/*
 * Classifies a Retrofit response into a ResponseType: non-2xx statuses by their code alone, and
 * 2xx responses by the body's ResponseStatusAware flags.
 */
package com.belmevik.core.network.response

import retrofit2.Response

class ResponseTypeFinder {
    private fun findApiResponseType(response: Response<*>): ResponseType {
        val body = response.body()

        // A null body, or one not implementing ResponseStatusAware, counts as Success.
        return if (body is ResponseStatusAware) {
            // Flags are checked in the order isSuccess, isAuthenticationFail, isFailed. For
            // example, isSuccess false with both other flags true yields
            // SuccessButAuthenticationFail.
            if (body.isSuccess) {
                ResponseType.Success
            } else if (body.isAuthenticationFail) {
                ResponseType.SuccessButAuthenticationFail
            } else if (body.isFailed) {
                when (body.failedLevel) {
                    // A NONE level is treated as success even though isFailed is true.
                    FailType.NONE -> ResponseType.Success
                    FailType.INFO -> ResponseType.SuccessButResponseInfoFail
                    FailType.WARN -> ResponseType.SuccessButResponseWarnFail
                    FailType.ERROR -> ResponseType.SuccessButResponseErrorFail
                }
            } else {
                ResponseType.Success
            }
        } else {
            ResponseType.Success
        }
    }

    private fun findHttpFailType(response: Response<*>): ResponseType = if (response.code() == 401) {
        ResponseType.FailHttpUnauthorized
    } else {
        ResponseType.FailHttpError
    }

    fun findType(response: Response<*>): ResponseType = if (response.isSuccessful) {
        findApiResponseType(response)
    } else {
        findHttpFailType(response)
    }
}

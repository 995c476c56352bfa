/*
 * Runs a Retrofit call and turns the result into an entity of entityClass. A successful body is
 * returned as is, and a failed response's error body is parsed as the same type.
 */
package com.belmevik.workslogin.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import retrofit2.HttpException
import retrofit2.Response

internal class LoginNetworkHandler<T>(private val entityClass: Class<T>) {

    suspend fun extract(apiCall: suspend () -> Response<*>): T {
        val response = apiCall.invoke()

        if (response.isSuccessful) {
            // An empty successful body falls back to a reflectively built instance, so entityClass
            // needs an accessible no-argument constructor.
            val body = response.body() ?: entityClass.newInstance()

            @Suppress("UNCHECKED_CAST")
            return body as T
        }

        val errorBody = response.errorBody()
        val adapter: TypeAdapter<T> = Gson().getAdapter(entityClass)
        try {
            if (errorBody != null) {
                return adapter.fromJson(errorBody.string())
            } else {
                throw HttpException(response)
            }
        } catch (t: Exception) {
            throw HttpException(response)
        }
    }
}

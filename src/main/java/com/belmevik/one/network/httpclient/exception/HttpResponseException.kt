/*
 * Exception whose message is the response's numeric status code.
 */
package com.belmevik.one.network.httpclient.exception

import io.ktor.client.statement.HttpResponse

class HttpResponseException(private val response: HttpResponse) : HttpException("Response code: ${response.status.value}")

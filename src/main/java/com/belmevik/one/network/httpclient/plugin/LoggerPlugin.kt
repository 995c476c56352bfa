package com.belmevik.one.network.httpclient.plugin

import com.belmevik.one.logger.LoggerFactory
import io.ktor.client.plugins.api.createClientPlugin

/**
 * Logs each request's method and URL and each response's status through the one logger.
 */
val LoggerPlugin = createClientPlugin("LoggerPlugin") {
    val logger = LoggerFactory.createLogger("HttpClient")

    onRequest { request, _ ->
        logger.debug { "--> ${request.method.value} ${request.url.buildString()}" }
    }

    onResponse { response ->
        logger.debug { "<-- ${response.status.value} ${response.call.request.url}" }
    }
}

/*
 * Installs CookiesPlugin with the given storage id into a Ktor client config, then lets subclasses
 * add their own setup.
 */
package com.belmevik.one.network.httpclient.configuration.applier

import io.ktor.client.HttpClientConfig
import com.belmevik.one.network.httpclient.plugin.CookiesPlugin

open class CookiesStorableHttpClientConfigApplier(
    private val cookiesStorageUuid: String?
) : HttpClientConfigApplier {
    open fun onConfigure(httpClientConfig: HttpClientConfig<*>) = Unit

    fun configure(httpClientConfig: HttpClientConfig<*>) {
        httpClientConfig.install(CookiesPlugin) {
            uniqueId = cookiesStorageUuid
        }
        // Runs after the install, so an override sees CookiesPlugin already set in the config.
        onConfigure(httpClientConfig)
    }
}

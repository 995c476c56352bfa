/*
 * Registers one shared HttpClientFactory in Koin, built on first lookup with a fixed app name and
 * version.
 */
package app.di

import com.belmevik.one.network.httpclient.HttpClientFactory
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

val httpclientModule: Module = module {
    defineHttpClientModule()
}

private fun Module.defineHttpClientModule() {
    // single: every lookup in this Koin application gets the same factory instance.
    single {
        createHttpClientFactory()
    }
}

private fun Scope.createHttpClientFactory(): HttpClientFactory {
    return HttpClientFactory(
        appName = "OneCommon",
        appVersion = "0.0.1"
    )
}

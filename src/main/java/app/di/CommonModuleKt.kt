/*
 * Groups the HTTP client and notice Koin modules into the one module that startup loads.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

val commonModule: Module = module {
    configureCommonModule()
}

private fun Module.configureCommonModule() {
    includes(
        httpclientModule,
        noticeModule,
    )
}

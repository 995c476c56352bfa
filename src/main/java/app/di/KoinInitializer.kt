/*
 * Starts the global Koin context, letting the caller configure the application first and then
 * loading the common module.
 */
package app.di

import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.dsl.KoinAppDeclaration

object KoinInitializer : KoinComponent {

    /**
     * Call once, since Koin's global startKoin throws if a context is already running.
     */
    fun start(appDeclaration: KoinAppDeclaration? = null) {
        startKoin(appDeclaration)
    }

    private fun startKoin(appDeclaration: KoinAppDeclaration? = null) {
        org.koin.core.context.startKoin {
            configureKoin(appDeclaration, this)
        }
    }

    private fun configureKoin(appDeclaration: KoinAppDeclaration? = null, koinApplication: KoinApplication) {
        // The caller's declaration runs before modules are added, which lets it set values such as
        // androidContext; a null declaration is skipped.
        appDeclaration?.invoke(koinApplication)
        koinApplication.modules(commonModule)
    }
}

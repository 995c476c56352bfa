package app.di

import com.belmevik.one.notice.repository.datasource.NoticeSqlDriverFactory
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext

val noticeSqlDriverFactoryModule: Module = module {
    defineNoticeSqlDriverFactoryModule()
}

private fun Module.defineNoticeSqlDriverFactoryModule() {
    // factory: each resolution builds a new NoticeSqlDriverFactory, taking its context from androidContext()
    // on the resolving scope.
    factory {
        createNoticeSqlDriverFactory()
    }
}

private fun Scope.createNoticeSqlDriverFactory(): NoticeSqlDriverFactory {
    return NoticeSqlDriverFactory(context = androidContext())
}

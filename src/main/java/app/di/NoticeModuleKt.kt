/*
 * Wires the notice feature into Koin: a single NoticeManager uses a repository that combines a
 * local data source, fed by an SQL driver factory, with a remote one built from the shared
 * HttpClientFactory. Repository and data sources are factories, but because the manager is a
 * single, its repository is built only once.
 */
package app.di

import com.belmevik.one.notice.NoticeManager
import com.belmevik.one.notice.repository.NoticeRepository
import com.belmevik.one.notice.repository.datasource.NoticeLocalDataSource
import com.belmevik.one.notice.repository.datasource.NoticeRemoteDataSource
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

val noticeModule = module {
    defineNoticeModule()
}

private fun Module.defineNoticeModule() {
    single {
        createNoticeManager()
    }
    factory {
        createNoticeRepository()
    }
    factory {
        createNoticeLocalDataSource()
    }
    factory {
        createNoticeRemoteDataSource()
    }
    // The included driver module supplies the local data source's factory; the HttpClientFactory
    // comes from httpclientModule, which this module does not include itself.
    includes(
        noticeSqlDriverFactoryModule,
    )
}

private fun Scope.createNoticeManager(): NoticeManager {
    return NoticeManager(noticeRepository = get())
}

private fun Scope.createNoticeRepository(): NoticeRepository {
    return NoticeRepository(
        localDataSource = get(),
        remoteDataSource = get(),
    )
}

private fun Scope.createNoticeLocalDataSource(): NoticeLocalDataSource {
    return NoticeLocalDataSource(noticeSqlDriverFactory = get())
}

private fun Scope.createNoticeRemoteDataSource(): NoticeRemoteDataSource {
    return NoticeRemoteDataSource(httpClientFactory = get())
}

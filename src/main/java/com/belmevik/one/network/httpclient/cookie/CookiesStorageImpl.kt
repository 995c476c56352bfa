/*
 * Keeps an in-memory, mutex-guarded list of cookies for one uuid, seeded by parsing Set-Cookie
 * header strings. addCookie replaces same-name cookies that match the request URL, fills in a
 * default path and domain, stores the result and tells every registered observer. get first drops
 * expired cookies once the earliest known expiry has passed, then returns the cookies matching the
 * URL. oldestCookie caches that earliest expiry so the cleanup scan runs only when needed.
 */
package com.belmevik.one.network.httpclient.cookie

import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.util.date.getTimeMillis
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CookiesStorageImpl(
    private val uuid: String?,
    cookies: List<String>
) : CookiesStorage {

    private val logger: Logger by lazy { LoggerFactory.createLoggerForClass(CookiesStorageImpl::class) }

    private val container: MutableList<Cookie> = cookies.map {
        parseServerSetCookieHeader(it)
    }.toMutableList()

    /**
     * Earliest expiry timestamp in the list. Starting at 0 makes the first get run cleanup, and
     * Long.MAX_VALUE after cleanup means no stored cookie expires.
     */
    private val oldestCookie = AtomicLong(0L)
    private val mutex = Mutex()

    private fun cleanup(timestamp: Long) {
        container.removeAll {
            val expires = it.expires
            expires != null && expires.timestamp < timestamp
        }

        // Rescans the survivors because the removed cookies may have held the minimum.
        var newOldest = Long.MAX_VALUE
        container.forEach {
            it.expires?.let {
                if (newOldest > it.timestamp) {
                    newOldest = it.timestamp
                }
            }
        }

        oldestCookie.set(newOldest)
    }

    private suspend fun notifyObservers(uuid: String?, cookie: SetCookie) {
        // coroutineScope waits for the launched job, so addCookie stays suspended, still holding
        // the mutex, until every observer has run.
        coroutineScope {
            launch(Dispatchers.Default) {
                CookiesManager.cookiesObservers.forEach {
                    it.onCookieChanged(uuid, cookie)
                }
            }
        }
    }

    private fun toSetCookies(cookies: List<Cookie>): List<SetCookie> {
        return cookies.mapNotNull {
            try {
                it.fromDataObject()
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {
        mutex.withLock {
            if (cookie.name.isBlank()) {
                return
            }

            try {
                // An IllegalStateException from matches, such as for a seed cookie with no domain,
                // goes to the catch below, and the new cookie is not added.
                container.removeAll { it.name == cookie.name && it.matches(requestUrl) }
                val updatedCookie = cookie.withDefaults(requestUrl).let {
                    if (it.path.isNullOrEmpty()) it.copy(path = "/") else it
                }
                container.add(updatedCookie)
                notifyObservers(uuid, updatedCookie.fromDataObject())

                // Only ever lowers the cached minimum. withDefaults leaves expires unchanged, so
                // the original value equals the stored one.
                cookie.expires?.let {
                    if (oldestCookie.get() > it.timestamp) {
                        oldestCookie.set(it.timestamp)
                    }
                }

                logger.trace { "[add] current cookies: $container" }
            } catch (e: IllegalStateException) {
                logger.warn(e) { e.message }
            } catch (e: IllegalArgumentException) {
                // cookies that cannot be converted are silently ignored
            }
        }
    }

    override fun close() {
    }

    suspend fun getSetCookies(url: String): List<SetCookie> {
        return toSetCookies(get(Url(url)))
    }

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun get(requestUrl: Url): List<Cookie> {
        return mutex.withLock {
            getTimeMillis().let {
                // Skips the scan while the earliest expiry is still in the future.
                if (it >= oldestCookie.get()) {
                    cleanup(it)
                }
            }

            // Seed cookies parsed in the constructor never get defaults, so matches throws for a
            // missing domain, and those cookies are logged and left out.
            container.filter {
                try {
                    it.matches(requestUrl)
                } catch (e: IllegalStateException) {
                    logger.warn(e) { e.message }
                    false
                }
            }
        }
    }
}

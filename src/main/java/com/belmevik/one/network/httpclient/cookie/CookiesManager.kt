/*
 * Keeps one cookie storage per uuid in a synchronized map, plus one shared storage for null or
 * empty uuids, and holds the registered observers. getCookiesStorage creates and caches a storage
 * the first time a uuid is requested. addCookiesStorage instead replaces any existing entry with a
 * storage seeded from the given cookie strings.
 */
package com.belmevik.one.network.httpclient.cookie

import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import sync.SynchronizedCollection
import sync.SynchronizedMap
import java.util.concurrent.atomic.AtomicReference

object CookiesManager {

    private val logger: Logger by lazy { LoggerFactory.createLoggerForClass(CookiesManager::class) }

    fun addObserver(cookiesObserver: CookiesObserver) {
        cookiesObservers.add(cookiesObserver)
    }

    val cookiesObservers = SynchronizedCollection<CookiesObserver>(null, ArrayList())

    private val cookiesStorages = SynchronizedMap<String, CookiesStorage>()

    fun addCookiesStorage(uuid: String, cookies: List<String>) {
        // Overwrites any storage already held for this uuid, discarding its cookies.
        cookiesStorages[uuid] = createCookiesStorage(uuid, cookies)
        // Cookie values may carry session credentials, so only their count is logged
        logger.trace { "created cookieStorage: uuid = '$uuid', cookies count = ${cookies.size}" }
    }

    // Shared storage used when no uuid is given
    val cookiesStorageForNoUuid by lazy { AtomicReference(createCookiesStorage(null)) }

    fun createCookiesStorage(uuid: String?, cookies: List<String> = emptyList()): CookiesStorage =
        CookiesStorageImpl(uuid, cookies)

    fun getCookiesStorage(uuid: String?): CookiesStorage {
        val cookiesStorage = if (uuid.isNullOrEmpty()) {
            cookiesStorageForNoUuid.get()!!
        } else {
            // The map lock covers both lookup and insert, so two concurrent callers with the same
            // uuid get one shared storage rather than each creating their own.
            synchronized(cookiesStorages) {
                var temp = cookiesStorages[uuid]
                if (temp == null) {
                    temp = createCookiesStorage(uuid)
                    cookiesStorages[uuid] = temp
                } else {
                    logger.trace { "reuse cookieStorage: '$uuid'" }
                }
                temp
            }
        }

        return cookiesStorage
    }
}

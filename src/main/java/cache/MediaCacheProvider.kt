package cache

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * The disk cache that streamed video and music are read through (MediaSourceBuilder). [init] gives it
 * the application context (the Application calls it); the cache is made at the first [getCache], and
 * until [init] there is none, so streaming reads go straight to HTTP.
 */
object MediaCacheProvider {

    private const val CACHE_DIR = "media_cache"
    private const val MAX_CACHE_SIZE = 100L * 1024 * 1024

    private var context: Context? = null
    private var cache: SimpleCache? = null

    @Synchronized
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @Synchronized
    fun getCache(): Cache? {
        cache?.let { return it }
        val context = context ?: return null
        return SimpleCache(
            File(context.cacheDir, CACHE_DIR),
            LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE),
            StandaloneDatabaseProvider(context)
        ).also { cache = it }
    }
}

/*
 * Process-wide factory for named preferences. init must run first: it keeps the context and starts
 * loading the prefs file. After that, load maps a known key to a new Preference that shares the
 * pending load.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import java.util.concurrent.Future

@SuppressLint("StaticFieldLeak")
object PersistentLoader {
    private lateinit var appContext: Context
    private lateinit var storedPreferences: Future<SharedPreferences?>

    fun init(context: Context){
        appContext = context
        storedPreferences = AsyncPrefsLoader().loadAsync(context, "Nelo_prefs")
    }

    fun load(persistentKey:String?): Preference<*>? {
        // The lambda throws by itself, so a missing init raises RuntimeException rather than
        // require's IllegalArgumentException.
        require(this::appContext.isInitialized){
            throw RuntimeException("you should call 'PersistentLoader.init()' first")
        }

        // Null and empty keys both return null.
        if (TextUtils.isEmpty(persistentKey)){
            return null
        }

        return when(persistentKey){
            "logs_cache_size" -> LogsCacheSizePreference(storedPreferences)
            else -> null
        }
    }
}

/*
 * A Long preference stored under "logs_cache_size" as decimal text, defaulting to -1.
 */
package app.prefs

import android.content.SharedPreferences
import java.util.concurrent.Future

class LogsCacheSizePreference(loadStoredPreferences: Future<SharedPreferences?>) :
    Preference<Long>(
        loadStoredPreferences,
        "logs_cache_size",
        object : Codec<Long> {
            override fun create() = -1L

            override fun format(item: Long): String = item.toString()

            /**
             * toLong throws NumberFormatException if the stored text is not a number.
             */
            override fun parse(value: String): Long = value.toLong()
        }
    )

package app.prefs

import android.content.SharedPreferences
import java.util.concurrent.Future

/** Turns a stored preference value into text and back; create() is the value when nothing is stored. */
interface Codec<T> {
    fun create(): T
    fun format(item: T): String
    fun parse(value: String): T
}

/**
 * One value kept in SharedPreferences that load in the background: read on first use, written
 * through at once.
 */
open class Preference<T>(
    private val loadStoredPreferences: Future<SharedPreferences?>,
    private val key: String,
    private val codec: Codec<T>,
) {
    private var cached: T? = null

    var value: T
        @Synchronized get() {
            cached?.let { return it }
            val stored = loadStoredPreferences.get()?.getString(key, null)
            return (if (stored == null) codec.create() else codec.parse(stored)).also { cached = it }
        }
        @Synchronized set(item) {
            cached = item
            loadStoredPreferences.get()?.edit()?.putString(key, codec.format(item))?.commit()
        }
}

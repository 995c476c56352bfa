package app.security.keystore

import android.content.Context

/** Undoes the effects of file corruption, if any. */
interface CorruptionHandler {
    /** Takes action to restore corrupted prefs file, if applicable.
     *  Returns `true` if the preference file is newly restored or `false` otherwise. */
    fun handle(context: Context, fileName: String, throwable: Throwable): Boolean
}

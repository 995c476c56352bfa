/*
 * Sends log lines to android.util.Log with every tag prefixed by "Tracker.". Error and info lines
 * always go out, while debug and the IfDebug variants log only after setDebugEnabled(true);
 * otherwise they return 0.
 */
package app.tracker

import android.util.Log

object TrackerLog {

    const val TAG = "Tracker"
    private var debugEnabled = false

    /**
     * Returns Log's int result or 0, so both branches share a type; a null tag becomes
     * "Tracker.null".
     */
    fun debug(tag: String?, msg: String) = if (debugEnabled) Log.d("$TAG.$tag", msg) else 0
    fun error(tag: String, msg: String) = Log.e("$TAG.$tag", msg)
    fun errorWithException(tag: String, msg: String, tr: Exception) = Log.e("$TAG.$tag", msg, tr)
    fun info(tag: String, msg: String) = Log.i("$TAG.$tag", msg)

    fun setDebugEnabled(debug: Boolean?) {
        // A null argument throws NullPointerException.
        debugEnabled = debug!!
    }

    fun warnIfDebug(tag: String?, msg: String) = if (debugEnabled) Log.w("$TAG.$tag", msg) else 0
    fun infoIfDebug(tag: String?, msg: String) = if (debugEnabled) Log.i("$TAG.$tag", msg) else 0
    fun warnIfDebugWithException(tag: String?, msg: String, tr: Exception) = if (debugEnabled) Log.w("$TAG.$tag", msg, tr) else 0

}

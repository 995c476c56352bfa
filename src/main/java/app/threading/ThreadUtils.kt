/*
 * Reads the current thread's id through the deprecated Thread.id getter.
 */
package app.threading

internal object ThreadUtils {
    @Suppress("DEPRECATION")
    val currentThreadId: Long
        get() = Thread.currentThread().id
}

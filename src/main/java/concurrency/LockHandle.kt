/*
 * Declares a lock that callers await by suspending and release synchronously.
 */
package concurrency

interface LockHandle {
    suspend fun awaitLock()
    fun release()
}

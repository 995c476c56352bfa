package concurrency

/**
 * Lock for coroutines; every operation takes an optional owner.
 */
interface Mutex {

    suspend fun lock(owner: Any? = null)

    /**
     * Not suspending, so it returns at once with true only when the lock was taken.
     */
    fun tryLock(owner: Any? = null): Boolean

    fun unlock(owner: Any? = null)

}

package concurrency

import wc.E_2

private val NO_OWNER = E_2("NO_OWNER")

private val ON_LOCK_ALREADY_LOCKED_BY_OWNER = E_2("ALREADY_LOCKED_BY_OWNER")



/**
 * Creates a new [Mutex], initially locked when [locked] is `true`.
 */
fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)

/**
 * Exposes the private NO_OWNER marker to other files in this module.
 */
internal fun getNO_OWNER(): E_2 = NO_OWNER

/*
 * Set form of SynchronizedCollection that passes the shared lock root through unchanged.
 */
package sync

class SynchronizedSet<E>(rootArg: Any?, private val del: MutableSet<E>): SynchronizedCollection<E>(rootArg, del), MutableSet<E> {

}

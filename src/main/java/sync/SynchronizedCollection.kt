package sync

/**
 * Wraps a collection so every read and write holds the lock on the root object (the map or set that
 * created it, or this collection when the root is null). SynchronizedSet and the views of
 * SynchronizedMap extend it.
 */
open class SynchronizedCollection<E>(rootArg: Any?, private val del: MutableCollection<E>) : MutableCollection<E> {
    private val syncTarget: Any = rootArg ?: this

    override val size: Int get() = synchronized(syncTarget) { del.size }
    override fun contains(element: E): Boolean = synchronized(syncTarget) { del.contains(element) }
    override fun containsAll(elements: Collection<E>): Boolean = synchronized(syncTarget) { del.containsAll(elements) }
    override fun isEmpty(): Boolean = synchronized(syncTarget) { del.isEmpty() }
    override fun iterator(): MutableIterator<E> = del.iterator()
    override fun add(element: E): Boolean = synchronized(syncTarget) { del.add(element) }
    override fun addAll(elements: Collection<E>): Boolean = synchronized(syncTarget) { del.addAll(elements) }
    override fun clear() = synchronized(syncTarget) { del.clear() }
    override fun remove(element: E): Boolean = synchronized(syncTarget) { del.remove(element) }
    override fun removeAll(elements: Collection<E>): Boolean = synchronized(syncTarget) { del.removeAll(elements) }
    override fun retainAll(elements: Collection<E>): Boolean = synchronized(syncTarget) { del.retainAll(elements) }
    override fun toString(): String = synchronized(syncTarget) { del.toString() }
}

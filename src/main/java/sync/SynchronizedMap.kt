/*
 * Makes a mutable map usable from several threads by routing every operation through one lock. The
 * key, value and entry views are wrapped so that they share that same lock. With the no-argument
 * constructor the map is backed by a LinkedHashMap, so iteration follows insertion order.
 */
package sync

/**
 * Wraps a map so every read and write holds the lock on syncTarget. Views from entries, keys and
 * values get syncTarget as their root argument.
 */
class SynchronizedMap<K, V>(rootArg: Any?, private val del: MutableMap<K, V>):  MutableMap<K, V> {
    /**
     * Size goes through syncedSize, so the count is read under the same lock that writes take.
     */
    override val size: Int
        get() = syncedSize()

    // Lock object shared with the views created from this map; defaults to the map itself
    private val syncTarget : Any = rootArg ?: SynchronizedMap@this

    constructor() : this(null, LinkedHashMap()) {

    }

    /**
     * A new wrapper around del's entry view is built on each call. The lock is held only while the
     * wrapper is built, so later iteration over it runs outside this block.
     */
    fun syncedEntrySet(): MutableSet<MutableMap.MutableEntry<K, V>> {
        val syncTarget = this.syncTarget;
        synchronized (syncTarget) {
            return SynchronizedSet(syncTarget, this.del.entries)
        }
    }

    override fun clear() {
        val syncTarget = this.syncTarget
        synchronized(syncTarget) {
            this.del.clear()
        }
    }

    override fun containsKey(key: K): Boolean {
        val syncTarget = this.syncTarget
        synchronized (syncTarget) {
            return this.del.containsKey(key)
        }
    }

    override fun containsValue(value: V): Boolean {
        val syncTarget = this.syncTarget
        synchronized(syncTarget) {
            return this.del.containsValue(value)
        }
    }

    fun syncedKeySet(): MutableSet<K> {
        val syncTarget = this.syncTarget;
        synchronized (syncTarget) {
            return SynchronizedSet(syncTarget, this.del.keys)
        }
    }

    fun syncedSize(): Int {
        val syncTarget = this.syncTarget;
        synchronized (syncTarget) {
            return this.del.size
        }
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() {
        return syncedEntrySet()
    }

    fun syncedValues(): MutableCollection<V> {
        val syncTarget = this.syncTarget;
        synchronized (syncTarget) {
            return SynchronizedCollection(syncTarget, this.del.values)
        }
    }

    override val values: MutableCollection<V> get() {
        return syncedValues()
    }

    override fun get(key: K): V? {
        val syncTarget = this.syncTarget
        synchronized(syncTarget) {
            return this.del.get(key)
        }
    }

    override fun isEmpty(): Boolean {
        val syncTarget = this.syncTarget
        synchronized(syncTarget) {
            return this.del.isEmpty()
        }
    }

    override val keys: MutableSet<K> get() {
        return syncedKeySet()
    }

    /**
     * Returns the previous value or null. For example, put("a", 1) then put("a", 2) returns 1 and
     * leaves size at 1.
     */
    override fun put(key: K, value: V): V? {
        val syncTarget = this.syncTarget
        synchronized (syncTarget) {
            return this.del.put(key, value)
        }    }

    /**
     * Copies all of from while holding the lock, so no other call on this map can interleave with
     * the copy.
     */
    override fun putAll(from: Map<out K, V>) {
        val syncTarget = this.syncTarget
        synchronized(syncTarget) {
            this.del.putAll(from)
        }
    }

    override fun remove(key: K): V?{
        val syncTarget = this.syncTarget
        synchronized(syncTarget) {
            return this.del.remove(key)
        }
    }
}

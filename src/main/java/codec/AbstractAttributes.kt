/*
 * Implements every Attributes operation except computeIfAbsent over a map that subclasses supply
 * through storage(). All the delegating methods are final, so subclasses only choose the map and
 * its concurrency.
 */
package codec

import io.ktor.util.AttributeKey

abstract class AbstractAttributes : Attributes {

    protected abstract fun storage(): MutableMap<AttributeKey<*>, Any>

    /**
     * Returns a copied list, so later changes to the map do not alter it.
     */
    final override fun allKeys(): List<AttributeKey<*>> = storage().keys.toList()

    final override fun contains(key: AttributeKey<*>): Boolean = storage().containsKey(key)

    final override fun remove(key: AttributeKey<*>) {
        storage().remove(key)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun <T : Any> getOrNull(key: AttributeKey<T>): T? {
        // The cast holds only because set stores each value under a key of its own type.
        return storage()[key] as T?
    }

    final override fun <T : Any> set(key: AttributeKey<T>, value: T) {
        storage()[key] = value
    }
}

/*
 * Defines a typed key-value store where get throws when a key is absent and getOrNull returns null
 * instead.
 */
package codec

import io.ktor.util.AttributeKey

interface Attributes {

    fun <T : Any> getOrNull(key: AttributeKey<T>): T?

    operator fun <T : Any> get(key: AttributeKey<T>): T = getOrNull(key) ?: throw IllegalStateException("No instance for key $key")

    operator fun <T : Any> set(key: AttributeKey<T>, value: T)

    fun remove(key: AttributeKey<*>)

    /**
     * Returns the stored value, or stores and returns the block's result if none is present.
     */
    fun <T : Any> computeIfAbsent(key: AttributeKey<T>, block: () -> T): T

    fun contains(key: AttributeKey<*>): Boolean

    fun allKeys(): List<AttributeKey<*>>
}

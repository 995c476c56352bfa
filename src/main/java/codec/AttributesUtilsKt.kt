/*
 * Copies all entries of another Attributes into this one.
 */
package codec

import io.ktor.util.AttributeKey

@Suppress("UNCHECKED_CAST")
fun Attributes.putAll(other: Attributes) {
    // Existing keys here are overwritten with the other value.
    other.allKeys().forEach { key -> this[key as AttributeKey<Any>] = other[key] }
}

/*
 * Builds an LRUCache wrapped so every map call synchronizes on one lock.
 */
package codec

import java.util.Collections

internal fun <K, V> lruCache(supplier: (K) -> V, close: (V) -> Unit, maxSize: Int): MutableMap<K, V> {
    return Collections.synchronizedMap(
        LRUCache(
            supplier = supplier,
            close = close,
            maxSize = maxSize,
        )
    )
}

/*
 * Immutable map from string keys to nullable values. A Builder copies the entries to make a new
 * instance, and equality and hashing depend only on the entries.
 */
package app.image.request

class Parameters private constructor(private val entries: Map<String, Any?>) :
    Iterable<Pair<String, Any?>> {

    constructor() : this(emptyMap())

    fun newBuilder() = Builder(this)

    // Each pair holds a key and its stored value.
    override fun iterator(): Iterator<Pair<String, Any?>> = entries.map { (k, v) -> k to v }.iterator()

    fun isEmpty() = entries.isEmpty()

    operator fun get(key: String): Any? {
        return entries[key]
    }

    /**
     * Returns a new LinkedHashMap in the stored iteration order, so the caller can change it
     * without affecting this instance; when empty, it returns emptyMap instead.
     */
    fun toMap(): Map<String, Any?> =
        if (isEmpty()) {
            emptyMap()
        } else {
            val map = LinkedHashMap<String, Any?>()
            val iterator = entries.entries.iterator()
            while (iterator.hasNext()) {
                val (k, v) = iterator.next()
                // Copy each stored entry in order.
                map[k] = v
            }
            map
        }

    override fun hashCode() = entries.hashCode()

    override fun equals(other: Any?) = this === other || (other is Parameters && entries == other.entries)

    override fun toString() = "Parameters(entries=$entries)"

    class Builder {

        private val entries: MutableMap<String, Any?>

        internal constructor(parameters: Parameters) {
            // Copying here keeps the builder's map separate from the source instance.
            entries = parameters.entries.toMutableMap()
        }

        /**
         * toMap copies again, so the built instance shares no map with the builder.
         */
        fun build() = Parameters(entries.toMap())
    }

    companion object {
        @JvmField val EMPTY = Parameters()
    }
}

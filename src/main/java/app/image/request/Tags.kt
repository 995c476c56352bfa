/*
 * Immutable map from Class to value, compared and hashed by its contents.
 */
package app.image.request

class Tags private constructor(val tags: Map<Class<*>, Any?>) {

    override fun equals(other: Any?) = this === other || (other is Tags && tags == other.tags)

    override fun hashCode() = tags.hashCode()

    override fun toString() = "Tags(tags=$tags)"

    companion object {

        @JvmField val EMPTY = Tags(emptyMap())

        /**
         * Copies the map, so later changes to the caller's map do not reach this Tags.
         */
        internal fun fromMap(tags: Map<Class<*>, Any?>) = Tags(tags.toMap())

    }
}

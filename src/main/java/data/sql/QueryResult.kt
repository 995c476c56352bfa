/*
 * Value wraps a result inline; Unit is a shared no-result instance.
 */
package data.sql

interface QueryResult<T> {
    @JvmInline
    value class Value<T>(override val value: T) : QueryResult<T>

    val value: T

    companion object {
        val Unit: Value<kotlin.Unit> = Value(kotlin.Unit)
    }

}

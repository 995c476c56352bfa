/*
 * Binds nullable parameters by index, one setter per value type.
 */
package data.sql

interface SqlBinder {
    fun bindString(index: Int, string: String?)
    fun bindLong(index: Int, long: Long?)
    fun bindBoolean(index: Int, boolean: Boolean?)
}

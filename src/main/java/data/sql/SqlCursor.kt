/*
 * Steps through rows with next(), then reads nullable columns by index.
 */
package data.sql

interface SqlCursor {
    fun next(): QueryResult<Boolean>
    fun getString(index: Int): String?
    fun getLong(index: Int): Long?
    fun getBoolean(index: Int): Boolean?
}

/*
 * Runs SQL through one driver: query turns rows into a result with a cursor mapper, execute
 * returns a Long, and both set parameters through an optional binder lambda.
 */
package data.sql

import app.cash.sqldelight.Transacter
import java.io.Closeable

interface SqlDriver : Closeable {
    fun <R> query(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlBinder.() -> Unit)?
    ): QueryResult<R>

    fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlBinder.() -> Unit)? = null
    ): QueryResult<Long>

    fun newTransaction(): QueryResult<Transacter.Transaction>
    fun currentTransaction(): Transacter.Transaction?
    fun notifyQueriesChanged(vararg queryKeys: String)
}

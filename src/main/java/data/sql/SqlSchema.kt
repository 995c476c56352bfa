/*
 * Creates or migrates a schema through a driver, taking AfterVersion callbacks and reporting its
 * version.
 */
package data.sql

import app.cash.sqldelight.db.AfterVersion

interface SqlSchema<out T : QueryResult<kotlin.Unit>> {

    fun create(driver: SqlDriver): T

    fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion,
    ): T

    fun getVersion(): Long
}

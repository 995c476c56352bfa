/*
 * Runs the history table's SQL through a SqlDriver: reading the newest fetch time, inserting one,
 * and deleting all rows. Each write then calls notifyQueries for historyEntity, so live queries on
 * that table re-run.
 */
package com.belmevik.one.notice

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class HistoryQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {
    /**
     * Sorts descending and keeps one row, so the query gives the newest fetchedTime, or no row on
     * an empty table; a null column reaches the mapper as null.
     */
    fun <T : Any> getLastFetchedTime(mapper: (fetchedTime: Long?) -> T): Query<T> =
        Query(
            -1572703362,
            arrayOf("historyEntity"),
            driver,
            "history.sq",
            "getLastFetchedTime",
            "SELECT fetchedTime FROM historyEntity ORDER BY fetchedTime DESC LIMIT 1"
        ) { cursor ->
            mapper(
                cursor.getLong(0)
            )
        }

    fun getLastFetchedTime(): Query<HistoryEntity> = getLastFetchedTime { fetchedTime -> HistoryEntity(fetchedTime) }

    fun insertHistory(fetchedTime: Long?) {
        // OR IGNORE skips a row that breaks a table constraint without throwing.
        driver.execute(
            identifier = 1725383223,
            sql = """INSERT OR IGNORE INTO historyEntity(fetchedTime) VALUES(?)""",
            parameters = 1
        ) {
            bindLong(0, fetchedTime)
        }
        notifyQueries(1725383223) { emit -> emit("historyEntity") }
    }

    fun deleteAll() {
        driver.execute(
            identifier = 1885347986,
            sql = """DELETE FROM historyEntity""",
            parameters = 0
        )
        notifyQueries(1885347986) { emit -> emit("historyEntity") }
    }
}

/*
 * Implements the database by binding both query objects to the same driver that TransacterImpl
 * uses for transactions. It also defines schema version 1, whose create step builds the history
 * and notice tables.
 */
package com.belmevik.one.notice.db.notice

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.belmevik.one.notice.HistoryQueries
import com.belmevik.one.notice.NoticeEntity
import com.belmevik.one.notice.NoticeQueries
import com.belmevik.one.notice.db.NoticeDatabase

internal class NoticeDatabaseImpl(
  driver: SqlDriver,
  noticeEntityAdapter: NoticeEntity.Adapter,
) : TransacterImpl(driver), NoticeDatabase {
  public override val historyQueries: HistoryQueries = HistoryQueries(driver)

  /**
   * The notice queries are the only ones given the adapter; history queries are built from the
   * driver alone.
   */
  public override val noticeQueries: NoticeQueries = NoticeQueries(driver, noticeEntityAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // Issues plain CREATE TABLE statements with no existence check, so running it against a
    // database that already has these tables fails in SQLite.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // A null identifier keeps the statement out of the driver's statement cache, and 0 means no
      // bound parameters. trimMargin strips everything up to each leading pipe.
      driver.execute(null, """
          |CREATE TABLE historyEntity (
          |    fetchedTime INTEGER
          |)
          """.trimMargin(), 0)
      // Since uuid is the primary key, a second row with the same uuid violates the constraint
      // unless the insert sets a conflict rule. isNew becomes 1 when an insert omits it.
      driver.execute(null, """
          |CREATE TABLE noticeEntity (
          |    uuid TEXT NOT NULL PRIMARY KEY,
          |    type INTEGER NOT NULL,
          |    startTime INTEGER NOT NULL,
          |    isPopup INTEGER NOT NULL,
          |    popupContent TEXT NOT NULL,
          |    title TEXT NOT NULL,
          |    detailUrl TEXT NOT NULL,
          |    isProcessing INTEGER NOT NULL,
          |    updateVersion TEXT,
          |    updateVersionName TEXT,
          |    downloadLinkUrl TEXT,
          |    isForceUpdate INTEGER,
          |    isNew INTEGER DEFAULT 1 NOT NULL,
          |    popupAgainMillis INTEGER
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Runs no statements and ignores the version pair and callbacks, so any upgrade leaves
    // existing tables unchanged.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit

    public override val version: Long
      get() = 1
  }
}

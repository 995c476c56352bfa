/*
 * Declares the database entry point, which exposes the notice and history queries and a
 * transaction API. Its companion hands out the schema and builds instances by delegating to
 * extensions on NoticeDatabase::class.
 */
package com.belmevik.one.notice.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.belmevik.one.notice.HistoryQueries
import com.belmevik.one.notice.NoticeEntity
import com.belmevik.one.notice.NoticeQueries
import com.belmevik.one.notice.db.notice.createNoticeDatabase
import com.belmevik.one.notice.db.notice.schema

public interface NoticeDatabase : Transacter {
  public val noticeQueries: NoticeQueries

  public val historyQueries: HistoryQueries

  public companion object {
    /**
     * The getter runs on each access and returns the same schema object each time.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = NoticeDatabase::class.schema()

    /**
     * Lets callers write NoticeDatabase(driver, adapter); the adapter is passed through to the
     * implementation unchanged.
     */
    public operator fun invoke(driver: SqlDriver, noticeEntityAdapter: NoticeEntity.Adapter):
        NoticeDatabase = NoticeDatabase::class.createNoticeDatabase(driver, noticeEntityAdapter)
  }
}

/*
 * Builds the Android SQLite driver for the notice database from the generated schema, using the
 * database file name held in NoticeConfiguration.
 */
package com.belmevik.one.notice.repository.datasource

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.belmevik.one.notice.NoticeConfiguration
import com.belmevik.one.notice.db.NoticeDatabase

internal class NoticeSqlDriverFactory(private val context: Context) {

    fun createDriver(): SqlDriver {
        return AndroidSqliteDriver(NoticeDatabase.Schema, context, NoticeConfiguration.dbName)
    }

}

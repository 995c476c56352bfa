/*
 * Provides the two extensions that the NoticeDatabase companion delegates to, so the public
 * interface reaches the internal implementation without naming it.
 */
@file:JvmName("NoticeDatabaseImplKt")

package com.belmevik.one.notice.db.notice

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.belmevik.one.notice.NoticeEntity
import com.belmevik.one.notice.db.NoticeDatabase
import kotlin.reflect.KClass

public fun KClass<NoticeDatabase>.schema(): SqlSchema<QueryResult.Value<Unit>> =
    NoticeDatabaseImpl.Schema

/**
 * Because it is internal, only this module can construct the implementation; each call creates a
 * new instance on the given driver.
 */
internal fun KClass<NoticeDatabase>.createNoticeDatabase(
  driver: SqlDriver,
  noticeEntityAdapter: NoticeEntity.Adapter,
): NoticeDatabase = NoticeDatabaseImpl(driver, noticeEntityAdapter)

/*
 * Keeps notices and a fetch-time history in a local SQLDelight database and maps rows to Notice
 * models. One driver and database pair is built at construction and rebuilt by reloadDatabase, and
 * every query reads whichever pair is current. Suspending methods run their queries on the IO
 * dispatcher. The two single-field updates return the whole refreshed list, so callers need no
 * second read.
 */
package com.belmevik.one.notice.repository.datasource

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import app.cash.sqldelight.db.SqlDriver
import com.belmevik.one.arch.repository.LocalDataSource
import com.belmevik.one.notice.NoticeEntity
import com.belmevik.one.notice.db.NoticeDatabase
import com.belmevik.one.notice.model.Notice
import com.belmevik.one.notice.model.toNotice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NoticeLocalDataSource(private val noticeSqlDriverFactory: NoticeSqlDriverFactory) :
    LocalDataSource {

    private var sqlDriver: SqlDriver = noticeSqlDriverFactory.createDriver()
    private var noticeDatabase: NoticeDatabase = NoticeDatabase(
        sqlDriver,
        NoticeEntity.Adapter(app.cash.sqldelight.adapter.primitive.IntColumnAdapter)
    )

    /**
     * Arguments are positional, so their order must match the generated upsertNotice parameters,
     * with uuid last.
     */
    private fun insertNotice(noticeEntity: NoticeEntity) {
        with(noticeEntity) {
            noticeDatabase
                .noticeQueries
                .upsertNotice(
                    type,
                    startTime,
                    isPopup,
                    popupContent,
                    title,
                    detailUrl,
                    isProcessing,
                    updateVersion,
                    updateVersionName,
                    downloadLinkUrl,
                    isForceUpdate,
                    isNew,
                    popupAgainMillis,
                    uuid,
                )
        }
    }

    suspend fun fetchNotices(): List<Notice> = withContext(Dispatchers.IO) {
        noticeDatabase.noticeQueries.fetchNotices().executeAsList().map(NoticeEntity::toNotice)
    }

    override fun close() {
        sqlDriver.close()
    }

    /**
     * Stores the current instant as epoch milliseconds, the value queryHistory later reads back.
     */
    suspend fun insertHistory(): Unit = withContext(Dispatchers.IO) {
        val now = Clock.System.now()
        noticeDatabase.historyQueries.insertHistory(now.toEpochMilliseconds())
    }

    suspend fun queryHistory() = withContext(Dispatchers.IO) {
        // No row before the first fetch: the caller then takes the distant past.
        noticeDatabase.historyQueries.getLastFetchedTime().executeAsOneOrNull()
    }

    /**
     * Both fields are vars read on every call, so all later queries go to the new driver.
     */
    fun reloadDatabase() {
        sqlDriver = noticeSqlDriverFactory.createDriver()
        noticeDatabase = NoticeDatabase(
            sqlDriver,
            NoticeEntity.Adapter(app.cash.sqldelight.adapter.primitive.IntColumnAdapter)
        )
    }

    /**
     * Clearing history as well leaves queryHistory with no row, as before the first fetch.
     */
    suspend fun deleteNotices(): Unit = withContext(Dispatchers.IO) {
        noticeDatabase.noticeQueries.deleteAll()
        noticeDatabase.historyQueries.deleteAll()
    }

    /**
     * Returns every stored notice after the change, not only the updated one.
     */
    suspend fun updateNoticeIsNew(uuid: String, isNew: Boolean) = withContext(Dispatchers.IO) {
        noticeDatabase.noticeQueries.updateNoticeIsNew(isNew, uuid)
        fetchNotices()
    }

    suspend fun updateNoticePopupAgainTime(uuid: String, popupAgainTime: LocalDateTime?) =
        withContext(Dispatchers.IO) {
            // The local time is read in the device's zone, so 1970-01-01T00:00 in a UTC zone gives
            // 0 ms. A null time stores null.
            val millis = popupAgainTime?.let {
                it.toInstant(TimeZone.currentSystemDefault())
            }
            val epochMillis = millis?.toEpochMilliseconds()
            noticeDatabase.noticeQueries.updateDateTimePopupAgain(
                popupAgainMillis = epochMillis,
                uuid = uuid
            )
            fetchNotices()
        }

    suspend fun updateNotices(notices: List<Notice>, deleteTargets: List<Notice>): Unit =
        withContext(Dispatchers.IO) {
            // The deletes by uuid and the inserts commit together.
            noticeDatabase.noticeQueries.transaction {
                noticeDatabase.noticeQueries.deleteNotices(deleteTargets.map { it.uuid })
                notices.forEach { insertNotice(it.toEntity()) }
            }
        }
}

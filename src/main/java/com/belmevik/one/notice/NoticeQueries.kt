/*
 * Wraps SQL statements on the noticeEntity table behind typed Kotlin calls that run through the
 * given SqlDriver. Reads go through fetchNoticesMapped, which builds a Query that reads each
 * cursor row by column position and hands the values to a caller-supplied mapper. Each write runs
 * its statement and then calls notifyQueries with "noticeEntity", so Query objects on that table
 * are told to re-run. The type column is stored as a Long and converted through
 * noticeEntityAdapter.typeAdapter, with encode on writes and decode on reads.
 */
package com.belmevik.one.notice

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

// 공지사항
class NoticeQueries(
    driver: SqlDriver,
    private val noticeEntityAdapter: NoticeEntity.Adapter,
) : TransacterImpl(driver) {
    /**
     * Builds a NoticeEntity from each row. The lambda's forceUpdate parameter is passed to the
     * entity's isForceUpdate property.
     */
    fun fetchNotices(): Query<NoticeEntity> = fetchNoticesMapped { uuid, type, startTime, isPopup, popupContent, title, detailUrl, isProcessing, updateVersion, updateVersionName, downloadLinkUrl, forceUpdate, isNew, popupAgainMillis ->
        NoticeEntity(
            uuid = uuid,
            type = type,
            startTime = startTime,
            isPopup = isPopup,
            popupContent = popupContent,
            title = title,
            detailUrl = detailUrl,
            isProcessing = isProcessing,
            updateVersion = updateVersion,
            updateVersionName = updateVersionName,
            downloadLinkUrl = downloadLinkUrl,
            isForceUpdate = forceUpdate,
            isNew = isNew,
            popupAgainMillis = popupAgainMillis,
        )
    }

    /**
     * Columns are read by position, so the mapper's parameter order must match the table's column
     * order returned by SELECT *. Positions 0–7 and 12 use !!, so a NULL in those columns throws
     * while the row is mapped. Positions 8–11 and 13 may come back null.
     */
    fun <T : Any> fetchNoticesMapped(mapper: (
        String,
        Int,
        Long,
        Boolean,
        String,
        String,
        String,
        Boolean,
        String?,
        String?,
        String?,
        Boolean?,
        Boolean,
        Long?,
    ) -> T): Query<T> = Query(-1600644827, arrayOf("noticeEntity"), driver, "notice.sq", "fetchNotices", """
  |SELECT *
  |FROM noticeEntity
        """.trimMargin()) { cursor ->
        mapper(
            cursor.getString(0)!!,
            noticeEntityAdapter.typeAdapter.decode(cursor.getLong(1)!!),
            cursor.getLong(2)!!,
            cursor.getBoolean(3)!!,
            cursor.getString(4)!!,
            cursor.getString(5)!!,
            cursor.getString(6)!!,
            cursor.getBoolean(7)!!,
            cursor.getString(8),
            cursor.getString(9),
            cursor.getString(10),
            cursor.getBoolean(11),
            cursor.getBoolean(12)!!,
            cursor.getLong(13)
        )
    }

    fun updateNoticeIsNew(
        isNew: Boolean,
        uuid: String,
    ) {
        // Placeholders are bound by zero-based index in the order the ? marks appear. isNew goes
        // to index 0 and uuid to index 1.
        driver.execute(694862193, """
        |UPDATE noticeEntity SET isNew = ?
        |WHERE uuid = ?
        """.trimMargin(), 2) {
            bindBoolean(0, isNew)
            bindString(1, uuid)
        }
        // Uses the same identifier as the execute call. Emitting the table name causes listeners
        // on noticeEntity queries, such as fetchNotices, to re-query.
        notifyQueries(694862193) { emit ->
            emit("noticeEntity")
        }
    }

    fun updateDateTimePopupAgain(
        popupAgainMillis: Long?,
        uuid: String,
    ) {
        driver.execute(-1528943780, """
        |UPDATE noticeEntity SET popupAgainMillis = ?
        |WHERE uuid = ?
        """.trimMargin(), 2) {
            // popupAgainMillis is nullable, so passing null stores NULL in that column.
            bindLong(0, popupAgainMillis)
            bindString(1, uuid)
        }
        notifyQueries(-1528943780) { emit ->
            emit("noticeEntity")
        }
    }

    fun deleteNotices(uuids: Collection<String>) {
        // createArguments produces one placeholder per element. For example, three uuids give a
        // parenthesised list of three ? marks, which is spliced directly into the SQL text.
        val uuidsIndexes = createArguments(count = uuids.size)
        // The identifier is null because the SQL text changes with the number of uuids. This means
        // the statement is not cached under a fixed id.
        driver.execute(null, """
        |DELETE FROM noticeEntity
        |WHERE uuid IN $uuidsIndexes
        """.trimMargin(), uuids.size) {
            // The element at index i is bound to the i-th placeholder. Because the binding is for
            // an IN list, element order does not affect which rows are deleted.
            uuids.forEachIndexed { index, uuids_ ->
                bindString(index, uuids_)
            }
        }
        notifyQueries(1168792652) { emit ->
            emit("noticeEntity")
        }
    }

    fun deleteAll() {
        // The statement has no placeholders, so the parameter count is 0 and no binder block is
        // supplied.
        driver.execute(840569298, """DELETE FROM noticeEntity""", 0)
        notifyQueries(840569298) { emit ->
            emit("noticeEntity")
        }
    }

    fun upsertNotice(
        type: Int,
        startTime: Long,
        isPopup: Boolean,
        popupContent: String,
        title: String,
        detailUrl: String,
        isProcessing: Boolean,
        updateVersion: String?,
        updateVersionName: String?,
        downloadLinkUrl: String?,
        forceUpdate: Boolean?,
        isNew: Boolean,
        popupAgainMillis: Long?,
        uuid: String,
    ) {
        // Both statements run in one transaction, so they commit or fail together. The UPDATE
        // changes an existing row with this uuid. The INSERT OR IGNORE adds the row when none
        // exists and is skipped when the insert hits a constraint conflict.
        transaction {
            driver.execute(-1404568964, """
            |UPDATE noticeEntity SET
            |        type = ?,
            |        startTime = ?,
            |        isPopup = ?,
            |        popupContent = ?,
            |        title = ?,
            |        detailUrl = ?,
            |        isProcessing = ?,
            |        updateVersion = ?,
            |        updateVersionName = ?,
            |        downloadLinkUrl = ?,
            |        isForceUpdate = ?,
            |        isNew = ?,
            |        popupAgainMillis = ?
            |    WHERE uuid = ?
            """.trimMargin(), 14) {
                // Encodes type to a Long, the reverse of the decode step used when reading column
                // 1.
                bindLong(0, noticeEntityAdapter.typeAdapter.encode(type))
                bindLong(1, startTime)
                bindBoolean(2, isPopup)
                bindString(3, popupContent)
                bindString(4, title)
                bindString(5, detailUrl)
                bindBoolean(6, isProcessing)
                bindString(7, updateVersion)
                bindString(8, updateVersionName)
                bindString(9, downloadLinkUrl)
                bindBoolean(10, forceUpdate)
                bindBoolean(11, isNew)
                bindLong(12, popupAgainMillis)
                // uuid is bound last because the WHERE placeholder follows the 13 SET
                // placeholders.
                bindString(13, uuid)
            }
            driver.execute(-1404568963, """
            |INSERT OR IGNORE INTO noticeEntity(uuid, type, startTime, isPopup, popupContent, title, detailUrl, isProcessing, updateVersion, updateVersionName, downloadLinkUrl, isForceUpdate, isNew, popupAgainMillis)
            |    VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(), 14) {
                // The INSERT lists uuid first, so every other value sits one index later than in
                // the UPDATE above.
                bindString(0, uuid)
                bindLong(1, noticeEntityAdapter.typeAdapter.encode(type))
                bindLong(2, startTime)
                bindBoolean(3, isPopup)
                bindString(4, popupContent)
                bindString(5, title)
                bindString(6, detailUrl)
                bindBoolean(7, isProcessing)
                bindString(8, updateVersion)
                bindString(9, updateVersionName)
                bindString(10, downloadLinkUrl)
                bindBoolean(11, forceUpdate)
                bindBoolean(12, isNew)
                bindLong(13, popupAgainMillis)
            }
        }
        // Listeners are notified once, after the whole transaction, rather than once for each
        // statement.
        notifyQueries(1585128843) { emit ->
            emit("noticeEntity")
        }
    }
}

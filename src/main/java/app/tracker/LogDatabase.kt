/*
 * Persists log entries as rows of autoincrement ID, TIMESTAMP and Base64-encoded JSONDATA, and
 * reads, deletes and trims them. insertEntry encodes the entry's data, and getEntries decodes up
 * to maxEntryCount rows back through LogEntry.create, deleting rows it cannot rebuild.
 * truncateEntries cuts rows once the count reaches maxEntryCount. Database errors are logged
 * through TrackerLog and swallowed rather than thrown.
 */
package app.tracker

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import android.util.Base64
import analytics.LogEntry
import java.util.Locale
import kotlin.text.Charsets.UTF_8

/**
 * Stores entries in one SQLite file per table, named from the lowercased table name, e.g. "Event"
 * uses pelralin_log_v2_event.db. If the helper could not be created, every method does nothing or
 * returns empty, 0 or -1.
 */
internal class LogDatabase(context: Context, private val tableName: String) {
    companion object {
        private val TAG = LogDatabase::class.java.simpleName

        private const val DATABASE_PELRALIN = "pelralin_log_v2"
        private const val DATABASE_PELRALIN_EXT = "pelralin_ext_log_v2"

        private const val COLUMN_ID = "ID"

        private const val COLUMN_TIMESTAMP = "TIMESTAMP"

        private const val COLUMN_JSONDATA = "JSONDATA"
    }

    /**
     * Stays null when helper construction in init failed, which is what isDbUnavailable checks.
     */
    private var dbOpenHelper: SQLiteOpenHelper? =
        null

    /**
     * Caps the rows getEntries returns and is the count at which truncateEntries starts deleting.
     */
    private var maxEntryCount = 2048

    /**
     * Extra rows removed on each trim beyond the overflow above maxEntryCount.
     */
    private var truncateCount = 100

    init {

        // An empty name throws before the try below, so it is the one constructor failure that
        // reaches the caller.
        if (TextUtils.isEmpty(tableName)) {
            throw IllegalArgumentException("tableName")
        }

        try {
            var databaseName = DATABASE_PELRALIN
            if ("pelralin".contentEquals("pelralinExt")) {
                databaseName = DATABASE_PELRALIN_EXT
            }
            // Locale.ROOT keeps the file name independent of the device locale.
            val lowerCaseTableName = tableName.lowercase(Locale.ROOT)
            databaseName += "_$lowerCaseTableName.db"
            TrackerLog.debug(TAG, "database file : $databaseName")
            // Only constructs the helper; SQLiteOpenHelper opens the file and runs onCreate
            // lazily, on the first readableDatabase or writableDatabase access.
            dbOpenHelper =
                LogDatabaseHelper(context, databaseName, this)
        } catch (_: Exception) {
        }
    }

    private fun decodeBase64(data: String): String {
        // NO_WRAP on both sides keeps the stored text on one line and round-trips the UTF-8 data.
        return String(Base64.decode(data, Base64.NO_WRAP), UTF_8)
    }

    private fun encodeBase64(data: String): String {
        return Base64.encodeToString(data.toByteArray(UTF_8), Base64.NO_WRAP)
    }

    private fun isDbUnavailable(): Boolean {
        return dbOpenHelper == null
    }

    val entryCount: Int
        get() {
            if (isDbUnavailable()) {
                return 0
            }

            try {
                // queryNumEntries returns a Long, narrowed here to Int.
                return DatabaseUtils.queryNumEntries(
                    dbOpenHelper!!.readableDatabase,
                    tableName
                )
                    .toInt()
            } catch (e: Exception) {
                TrackerLog.debug(TAG, "exception : ${e.message}")
            }

            return 0
        }

    fun deleteAllEntries() {
        if (isDbUnavailable()) return

        try {
            dbOpenHelper!!
                .writableDatabase
                .delete(tableName, null, null)
            TrackerLog.debug(TAG, "deleteAllEntries ($tableName)")
        } catch (e: Exception) {
            TrackerLog.debug(TAG, "exception : ${e.message}")
        }
    }

    fun deleteEntries(idList: List<Long>) {
        if (isDbUnavailable()) return

        try {
            // IDs are inlined, e.g. listOf(3L, 7L) becomes the clause ID IN (3, 7).
            val ids = TextUtils.join(", ", idList)
            TrackerLog.debug(TAG, "deleteEntries ($tableName) : ${idList.size}")
            dbOpenHelper!!
                .writableDatabase
                .delete(tableName, "$COLUMN_ID IN ($ids)", null)
        } catch (e: Exception) {
            TrackerLog.debug(TAG, "exception : ${e.message}")
        }
    }

    fun getEntries(): List<LogEntry?> {
        val result = mutableListOf<LogEntry?>()
        var cursor: Cursor? = null

        val invalidIds = mutableListOf<Long>()
        if (isDbUnavailable()) return result

        try {
            // No ORDER BY is given, so SQLite decides which rows fill the maxEntryCount limit.
            val sql = "SELECT * FROM $tableName LIMIT $maxEntryCount"
            cursor =
                dbOpenHelper!!
                    .readableDatabase
                    .rawQuery(sql, null)

            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position, relying on the ID, TIMESTAMP, JSONDATA order
                    // created in onCreate.
                    val id = cursor.getLong(0)
                    val timestamp = cursor.getLong(1)
                    val base64Json = cursor.getString(2)
                    val entry =
                        LogEntry.create(timestamp, decodeBase64(base64Json), id, true)
                    // A null entry marks a row that could not be rebuilt; it is queued for
                    // deletion rather than returned.
                    if (entry != null) {
                        result.add(entry)
                    } else {
                        invalidIds.add(id)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            TrackerLog.debug(TAG, "exception : ${e.message}")
        } finally {
            cursor?.close()

            // Sits in finally so that unreadable rows found before an exception are still deleted,
            // after the cursor is closed.
            if (invalidIds.isNotEmpty()) deleteEntries(invalidIds)
        }

        TrackerLog.debug(TAG, "getEntries ($tableName) : ${result.size}")
        return result
    }

    /**
     * Only inserts are serialized on this instance; the other methods take no lock.
     */
    @Synchronized
    fun insertEntry(entry: LogEntry): Long {
        if (isDbUnavailable()) return (-1).toLong()

        try {
            val db = dbOpenHelper!!
                .writableDatabase
            val values = ContentValues()
            values.put(COLUMN_TIMESTAMP, entry.timestamp)
            values.put(COLUMN_JSONDATA, encodeBase64(entry.data))

            // Returns the new row ID, or -1 when SQLiteDatabase.insert fails.
            return db.insert(tableName, null, values)
        } catch (e: Exception) {
            TrackerLog.debug(TAG, "exception : ${e.message}")
        }

        return (-1).toLong()
    }

    fun setMaxEntryCount(maxCount: Int) {
        maxEntryCount = maxCount
    }

    fun setTruncateCount(truncateCount: Int) {
        this.truncateCount = truncateCount
    }

    /**
     * Example with the defaults: 2100 rows give 2100 - 2048 = 52 overflow plus 100, so 152 rows go
     * and 1948 remain; exactly 2048 rows removes 100.
     */
    fun truncateEntries() {
        if (isDbUnavailable()) return
        var count = entryCount
        if (count < maxEntryCount) return

        try {
            val db = dbOpenHelper!!.writableDatabase

            count -= maxEntryCount
            if (0 >= count) {
                count = 0
            }

            count += truncateCount

            // The subquery has no ORDER BY, so SQLite chooses which count IDs are deleted.
            val truncateIds = "SELECT $COLUMN_ID FROM $tableName LIMIT $count "
            db.delete(tableName, "$COLUMN_ID IN ($truncateIds)", null)
            TrackerLog.debug(TAG, "truncate ($tableName) : $count")
        } catch (e: Exception) {
            TrackerLog.debug(TAG, "exception : ${e.message}")
        }
    }

    /**
     * Keeps a reference to its LogDatabase only to read tableName in the schema callbacks; the
     * schema version is fixed at 1.
     */
    private class LogDatabaseHelper(
        context: Context,
        name: String,
        private val logDatabase: LogDatabase
    ) :
        SQLiteOpenHelper(context, name, null, 1) {

        override fun onCreate(db: SQLiteDatabase) {
            try {
                TrackerLog.debug(TAG, "onCreate : ${logDatabase.tableName}")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + logDatabase.tableName +
                            "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "TIMESTAMP LONG NOT NULL," +
                            "JSONDATA TEXT NOT NULL)"
                )
            } catch (e: Exception) {
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            try {
                TrackerLog.debug(TAG, "onUpgrade : ${logDatabase.tableName}")
                // Upgrading drops the table with every stored entry and rebuilds it empty through
                // onCreate.
                db.execSQL("DROP TABLE IF EXISTS ${logDatabase.tableName}")
                onCreate(db)
            } catch (e: Exception) {
            }
        }
    }
}

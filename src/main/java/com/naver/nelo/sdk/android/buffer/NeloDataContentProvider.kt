/*
 * A content provider that keeps log events in an SQLite "events" table and also reads and writes a
 * few single values through the same URI interface: cache size, per-token project version, install
 * id and a suspected-ANR string. onCreate registers five paths in the UriMatcher and builds the
 * database helper. insert and query send the events path to the database and every other code to
 * storeValues or queryValue. Each database callback checks dbWritable first, and once any of them
 * fails to open a writable database the flag is cleared, so later calls return early. Errors are
 * logged, not thrown, so callers see 0, null or the unchanged URI.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.text.TextUtils
import app.applogger.AppLogger
import errors.StorageException
import app.prefs.LogsCacheSizePreference
import app.prefs.PersistentLoader
import logging.nelo.Base64Codec
import storage.NeloDbHelper
import app.utils.NeloSdkUtils
import app.utils.NeloStringUtils
import java.util.UUID

class NeloDataContentProvider : ContentProvider() {

    /**
     * Set only when onCreate has a context; the !! uses in the callbacks throw otherwise, and the
     * outer catch blocks log that error.
     */
    private var dbHelper: NeloDbHelper? = null
    /**
     * Unregistered URIs match NO_MATCH (-1), which falls into the else branches of insert and
     * query.
     */
    private var uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Cleared by any SQLiteException from writableDatabase and never set back in this class, so a
     * single failure disables delete, insert, query, update and bulkInsert.
     */
    private var dbWritable = true

    /**
     * Assigned at the end of onCreate; if that step failed, reading or writing it throws, and
     * insert or query catch and log the error.
     */
    lateinit var persistentCacheSize: LogsCacheSizePreference

    companion object {
        const val CODE_EVENTS = 1
        const val CODE_EVNET_CACHE_SIZE = 2
        const val CODE_APP_VERSION = 4
        const val CODE_INSTALL_ID = 3
        const val CODE_SUSPECTED_ANR = 5
    }

    /**
     * The framework calls this before onCreate, so AppLogger is initialized ahead of every other
     * callback; a null context throws here.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        AppLogger.init(context!!)
    }

    /**
     * Runs each value through insert inside one transaction. insert handles its own errors and
     * returns a Uri, so a bad row does not stop the loop. For example, with 3 values where one
     * lacks "url", 2 rows are written and 3 is returned.
     */
    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        if (!dbWritable) {
            NeloSdkUtils.getLogger()
                    .log("bulkInsert: The current DB is not writable! ")
            return 0
        }

        var db: SQLiteDatabase? = null
        // Stays 0 until the transaction has begun
        var len = 0
        try {
            db = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloSdkUtils.getLogger().log("db for bulk insert turn not writable", e)
                return 0
            }

            db!!.beginTransaction()

            // Set before the loop, so an exception thrown during the loop still returns the full
            // count, even though the transaction is then rolled back.
            len = values.size
            var i = 0
            while (i < len) {
                insert(uri, values[i])
                i++
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().log("db bulk insert error", e)
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached and rolls back
            // otherwise; db is still null when opening the database threw.
            db?.endTransaction()
        }
        return len
    }

    /**
     * Deletes only for the events path; any other URI returns 0 without touching the database.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        if (!dbWritable) {
            NeloSdkUtils.getLogger().log("delete: The current DB is not writable! ")
            return 0
        }
        var result = 0
        try {
            val uriType = uriMatcher.match(uri)
            if (CODE_EVENTS == uriType) {
                try {
                    result = dbHelper!!.writableDatabase.delete("events", selection, selectionArgs)
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloSdkUtils.getLogger().log("db for delete turn not writable", e)
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().log("db delete error", e)
        }

        return result
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * On success, returns the events URI with the new row id appended (an id of 42 gives
     * ".../events/42"); in every other case it returns the input uri unchanged.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (!dbWritable) {
            NeloSdkUtils.getLogger().log("insert: The current DB is not writable! ")
            return uri
        }
        if (values == null || values.size() == 0) {
            NeloSdkUtils.getLogger().log("insert: ContentValues error!")
            return uri
        }
        try {
            val uriCode = uriMatcher.match(uri)
            when (uriCode) {
                CODE_EVENTS -> {
                    val sqldb: SQLiteDatabase = try {
                        dbHelper!!.writableDatabase
                    } catch (e: SQLiteException) {
                        dbWritable = false
                        NeloSdkUtils.getLogger().log("db for insert turn not writable", e)
                        return uri
                    }
                    // All five columns must be present; any extra keys in values are passed on to
                    // the insert as well.
                    if (values.containsKey("data")
                            && values.containsKey("upload_mark")
                            && values.containsKey("created_at")
                            && values.containsKey("url")
                            && values.containsKey("log_type")) {
                        // SQLiteDatabase.insert returns -1 on failure, and that -1 is appended to
                        // the returned URI as the id.
                        val logUri = sqldb.insert("events", "_id", values)
                        return ContentUris.withAppendedId(uri, logUri)
                    } else {
                        NeloSdkUtils.getLogger()
                                .log("insert: ContentValues missing necessary key! ")
                    }
                }
                else -> {
                    // Every non-events code goes here, including NO_MATCH, which storeValues
                    // ignores because no branch lists it.
                    storeValues(uriCode, uri!!, values!!)
                    return uri
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().log("db insert error", e)
        }
        return uri
    }

    /**
     * storeValues and queryValue lock on the same boxed code. Integer boxing caches small values,
     * so both use the same lock object, and a read and a write of one key do not interleave.
     */
    @Throws(StorageException::class)
    private fun storeValues(uriCode: Int, uri: Uri, values: ContentValues) {
        when (uriCode) {
            CODE_APP_VERSION -> {
                synchronized(CODE_APP_VERSION as Any) {
                    val version = values.getAsString("project_version")
                    val projectToken = values.getAsString("project_token")
                    // The file is chosen by the Base64-encoded project token, so each token has
                    // its own version file; queryValue builds the same name from its selection
                    // argument.
                    val versionFile = with(NeloSdkUtils) { context!!.getVersionFile(Base64Codec.encode(projectToken)) }
                    Base64Codec.writeToFile(version, versionFile)
                }
            }
            CODE_INSTALL_ID -> {
                synchronized(CODE_INSTALL_ID as Any) {
                    val installId = values.getAsString("install_id")
                    Base64Codec.writeToFile(installId, with(NeloSdkUtils) { context!!.getInstallIdFile() })
                }
            }
            CODE_EVNET_CACHE_SIZE -> {
                synchronized(CODE_EVNET_CACHE_SIZE as Any) {
                    persistentCacheSize.value = values.getAsLong("events_cache_size")
                }
            }
            CODE_SUSPECTED_ANR -> {
                synchronized(CODE_SUSPECTED_ANR as Any) {
                    val value = values.getAsString("suspicious_anr")
                    val prefs = context!!.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                    // commit writes synchronously, so a query made right after this one reads the
                    // new value.
                    prefs.edit().putString("suspicious_anr", value).commit()
                }
            }
        }
    }

    /**
     * Returns true even when setup threw, so the provider stays registered while its fields may be
     * unset.
     */
    override fun onCreate(): Boolean {
        try {
            val ctx = context
            if (ctx != null) {
                // If applicationContext does not support packageName, a fixed package name is used
                // for the authority instead.
                val pkgName: String = try {
                    ctx.applicationContext.packageName
                } catch (e: UnsupportedOperationException) {
                    "com.naver.nelo.sdk.android.test"
                }
                // Clients must build their URIs with this same authority,
                // "<package>.NeloDataContentProvider"; otherwise match returns NO_MATCH.
                val dataUri = "$pkgName.NeloDataContentProvider"
                uriMatcher.addURI(dataUri, "events", CODE_EVENTS)
                uriMatcher.addURI(dataUri, "events_cache_size", CODE_EVNET_CACHE_SIZE)
                uriMatcher.addURI(dataUri, "project_version", CODE_APP_VERSION)
                uriMatcher.addURI(dataUri, "install_id", CODE_INSTALL_ID)
                uriMatcher.addURI(dataUri, "suspicious_anr", CODE_SUSPECTED_ANR)
                dbHelper = NeloDbHelper(ctx)
            }

            ctx?.let { PersistentLoader.init(it) }

            // A loader result of any other type throws ClassCastException, which is caught below
            // and leaves persistentCacheSize uninitialized.
            persistentCacheSize = PersistentLoader.load("logs_cache_size") as LogsCacheSizePreference
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().logError("NeloDataContentProvider, onCreate error", e)
        }

        return true
    }

    /**
     * Returns null when the database is unavailable or any step throws; otherwise returns an
     * events cursor or a one-row value cursor.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor? {

        if (!dbWritable) {
            NeloSdkUtils.getLogger().log("query: The current DB is not available! ")
            return null
        }
        var cursor: Cursor? = null
        try {
            val uriCode = uriMatcher.match(uri)
            var sqldb: SQLiteDatabase? = null
            when (uriCode) {
                CODE_EVENTS -> {
                    try {
                        // Reads also open the writable database, so a failure while reading clears
                        // dbWritable as well.
                        sqldb = dbHelper!!.writableDatabase
                        cursor = sqldb!!.query("events", projection, selection, selectionArgs, null, null, sortOrder)
                    } catch (e: SQLiteException) {
                        dbWritable = false
                        NeloSdkUtils.getLogger().log("db for query turn not writable", e)
                    }
                }
                else -> {
                    cursor = queryValue(uriCode, selection)
                }
            }

        } catch (e: Exception) {
            NeloSdkUtils.getLogger().log("db query error", e)
        }

        return cursor
    }

    @Throws(StorageException::class)
    private fun queryValue(uriCode: Int, selection: String?): Cursor {
        val columnName: String?
        val columnValue: Any?

        when (uriCode) {
            CODE_EVNET_CACHE_SIZE -> {
                synchronized(CODE_EVNET_CACHE_SIZE as Any) {
                    columnValue = persistentCacheSize.value
                    columnName = "events_cache_size"
                }
            }
            CODE_APP_VERSION -> {
                synchronized(CODE_APP_VERSION as Any) {
                    // The caller must pass the project token as selection; a null selection throws
                    // here, and query catches and logs the error.
                    val versionFile = with(NeloSdkUtils) { context!!.getVersionFile(Base64Codec.encode(selection!!)) }
                    columnValue = Base64Codec.readFromFile(versionFile, "NoSavedVersion")
                    columnName = "project_version"
                }
            }
            CODE_INSTALL_ID -> {
                synchronized(CODE_INSTALL_ID as Any) {
                    // The first read with no stored file creates the install id. It generates a
                    // random UUID, saves it, clears old local data through clearOldLocalData and
                    // returns the new id, so later reads return the same value from the file.
                    if (with(NeloSdkUtils) { context!!.getInstallIdFile() }.exists()) {
                        columnValue = Base64Codec.readFromFile(with(NeloSdkUtils) { context!!.getInstallIdFile() }, "-")
                    } else {
                        AppLogger.isLogEnabled = true
                        val installId = NeloStringUtils.objectToStringOrDefault(UUID.randomUUID(), "-")
                        if (!TextUtils.isEmpty(installId)) {
                            Base64Codec.writeToFile(installId, with(NeloSdkUtils) { context!!.getInstallIdFile() })
                        }
                        NeloSdkUtils.clearOldLocalData(context!!)
                        columnValue = installId
                    }
                    columnName = "install_id"
                }
            }
            CODE_SUSPECTED_ANR -> {
                synchronized(CODE_SUSPECTED_ANR as Any) {
                    val prefs = context?.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                    columnValue = prefs?.getString("suspicious_anr", null)
                    columnName = "suspicious_anr"
                }
            }
            else -> {
                // Unknown codes yield a single null column with a null value
                columnName = null
                columnValue = null
            }
        }
        val cursor = MatrixCursor(arrayOf(columnName))
        cursor.addRow(arrayOf(columnValue))
        return cursor
    }

    /**
     * Always updates the events table, whatever the URI, and returns the number of rows changed,
     * or 0 on error.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (!dbWritable) {
            NeloSdkUtils.getLogger().log("update: The current DB is not writable! ")
            return 0
        }
        var result = 0
        try {
            val sqldb: SQLiteDatabase?
            try {
                sqldb = dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloSdkUtils.getLogger().log("db for update turn not writable", e)
                return 0
            }

            result = sqldb!!.update("events", values, selection, selectionArgs)

        } catch (e: Exception) {
            NeloSdkUtils.getLogger().log("db update error", e)
        }

        return result
    }

}

/*
 * Stores log events and a few SDK values through a content provider under the app's package, so
 * data written by one process can be read by another. addLog measures the database file against
 * cacheSizeLimit, deletes the oldest events in adaptive batches until the new record fits, then
 * inserts an encoded row. pullEvents reads rows oldest first into one JSON array capped by size.
 * cleanupEventsBeforeId deletes rows up to a given id, such as the one pullEvents returns. Every
 * method that touches the events table is @Synchronized on the object, so calls from threads of
 * one process don't interleave.
 */
package logging.nelo

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import anrwatchdog.SuspiciousAnrInfo
import app.applogger.AppLogger
import app.utils.AppInfoUtils
import app.utils.JsonFormatter
import app.utils.NeloSdkUtils
import app.utils.NeloStringUtils
import crashreport.SdkConfig
import nelo.log.LogRecord

@SuppressLint("StaticFieldLeak")
object EventStore {
    /**
     * Read once, when the object is first accessed; a later change to AppLogger.context is not
     * seen here.
     */
    private val context = AppLogger.context
    private var contentResolver: ContentResolver
    /**
     * Its on-disk length is what getOverflowBytes measures; it is read directly as a file, not
     * through the provider.
     */
    private val databaseFile = context.getDatabasePath("nelologdata")
    /**
     * -1 means not read yet. Only cacheSizeLimit sets it, and only in a non-main process after a
     * successful provider read.
     */
    private var cachedCacheSize: Long = -1

    private val eventsUri: Uri
    private val cacheSizeUri: Uri
    private val installIdUri: Uri
    private val projectVersionUri: Uri
    private val suspiciousAnrUri: Uri

    /**
     * All URIs share the authority "<package>.NeloDataContentProvider" and differ only in the last
     * path segment naming the data set.
     */
    init {
        val applicationContext = context.applicationContext
        val packageName = applicationContext.packageName
        contentResolver = context.contentResolver
        eventsUri = Uri.parse("content://$packageName.NeloDataContentProvider/events")
        cacheSizeUri = Uri.parse("content://$packageName.NeloDataContentProvider/events_cache_size")
        installIdUri = Uri.parse("content://$packageName.NeloDataContentProvider/install_id")
        projectVersionUri =
            Uri.parse("content://$packageName.NeloDataContentProvider/project_version")
        suspiciousAnrUri =
            Uri.parse("content://$packageName.NeloDataContentProvider/suspicious_anr")
    }


    /**
     * Returns the total row count queried after the insert, or -2 when a cleanup pass deleted
     * nothing. On an exception or a null cursor it returns whatever count last held: the last
     * cleanup result, or -1 if no cleanup ran.
     */
    @Synchronized
    fun addLog(log: LogRecord): Int {
        val attr = log.json
        val url = log.url

        var count = -1
        var cursor: Cursor? = null
        try {
            var overflowBytes = getOverflowBytes(log)
            var maxDeleteCount = 1
            while (overflowBytes > 0) {
                NeloSdkUtils.getLogger().error("Not enough space will delete some old events to free $overflowBytes bytes")

                count = cleanupEventsByNum(maxDeleteCount)
                NeloSdkUtils.getLogger().warn("cleanupEvents result: $count")
                if (count <= 0) {
                    NeloSdkUtils.getLogger().error("Delete old events failed")
                    return -2
                }

                // Grow or shrink the delete batch depending on how much space the last deletion freed.
                val nextOverflowBytes = getOverflowBytes(log)
                // Example: an overflow of 1000 that drops to 980 freed 20, and 20*20=400 < 1000,
                // so the batch doubles. If it dropped to 700, 300*4=1200 > 1000, so the batch
                // halves. Between those it stays. The batch therefore stays within 1, 2, 4 … 32.
                if ((maxDeleteCount < 32) && (nextOverflowBytes > 0) && ((overflowBytes - nextOverflowBytes) * 20 < overflowBytes)) {
                    maxDeleteCount *= 2
                } else if ((maxDeleteCount > 1) && (nextOverflowBytes > 0) && ((overflowBytes - nextOverflowBytes) * 4 > overflowBytes)) {
                    maxDeleteCount /= 2
                }
                overflowBytes = nextOverflowBytes
            }
            val jsonStr = attr.toString()
            if (NeloSdkUtils.getLogger().getLogAllLevels()) {
                NeloSdkUtils.getLogger().warn("addJSON: Log(projectUrl='$url', logType=${log.logType}, time=${log.timestamp}, attributes=${JsonFormatter.formatJson(jsonStr)})")
            }

            // Stored as "<json>\t<json hash>" so the entry can be verified when read back.
            val dataSb = StringBuilder(jsonStr).append("\t").append(jsonStr.hashCode())
            val cv = ContentValues()
            // pullEvents decodes this column and checks the hash suffix before using the json.
            cv.put("data", Base64Codec.encode(dataSb.toString()))
            cv.put("upload_mark", 0)
            cv.put("created_at", log.timestamp)
            cv.put("url", url)
            // The type filters in pullEvents, getUrls and the cleanup methods compare against this
            // code.
            cv.put("log_type", log.logType.code)
            contentResolver.insert(eventsUri, cv)

            // The count covers every row, not only rows with this url.
            val columns = arrayOf("_id")
            cursor =
                contentResolver.query(eventsUri, columns, null, null, null)
            if (cursor != null) {
                count = cursor.count
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("addJSON error", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return count
    }

    /**
     * Returns how many bytes the file would exceed the limit by once this log is added; zero or
     * negative means it fits, and a missing file gives 0. Example: file 16,777,000 + log 500 −
     * limit 16,777,216 = 284, so addLog frees space.
     */
    fun getOverflowBytes(log: LogRecord): Long {
        return databaseFile.run { if (exists()) length() + log.sizeBytes - cacheSizeLimit else 0L }
    }

    @Synchronized
    fun cleanupEventsBeforeId(lastId: String?, url: String? = null, type: Int? = null): Int {
        var cursor: Cursor? = null
        var count = -1
        try {
            val updateColumns = arrayOf("_id")
            if (url == null) {
                contentResolver.delete(
                    eventsUri, "_id <= ?",
                    arrayOf(lastId)
                )
                cursor = contentResolver.query(eventsUri, updateColumns, null, null, null)
            } else {
                val whereClause = if (type != null) {
                    "_id <= ? and url = ? and log_type = ?"
                } else {
                    "_id <= ? and url = ?"
                }
                val whereArgs = if (type != null) {
                    arrayOf(lastId, url, type.toString())
                } else {
                    arrayOf(lastId, url)
                }
                contentResolver.delete(
                    eventsUri, whereClause,
                    whereArgs
                )

                val queryWhereClause = if (type != null) {
                    "url = ? and log_type = ?"
                } else {
                    "url = ?"
                }
                val queryWhereArgs = if (type != null) {
                    arrayOf(url, type.toString())
                } else {
                    arrayOf(url)
                }
                cursor = contentResolver.query(
                    eventsUri, updateColumns,
                    queryWhereClause, queryWhereArgs, null
                )
            }
            if (cursor != null) {
                count = cursor.count
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("cleanupEventsBeforeId error", e)
        } finally {
            try {
                if (cursor != null) {
                    cursor.close()
                }
            } catch (e: Exception) {
                NeloSdkUtils.getLogger().error("cleanupEventsBeforeId close error", e)
            }
        }
        return count
    }

    @Synchronized
    fun cleanupEventsBeforeTime(logType: Int, createdTime: Long) {
        try {
            contentResolver.delete(
                eventsUri,
                "log_type = ? and created_at <= ?",
                arrayOf(logType.toString(), createdTime.toString())
            )
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("cleanupEventsBeforeTime error, logType = $logType, createTime = $createdTime", e)
        }
    }

    @Synchronized
    @SuppressLint("Recycle")
    fun cleanupEventsByNum(deleteCount: Int): Int {
        var cursor: Cursor? = null
        try {
            val columns = arrayOf("_id")
            cursor = contentResolver.query(
                eventsUri, columns,
                null, null, "_id ASC LIMIT $deleteCount"
            )
            if (cursor == null) {
                NeloSdkUtils.getLogger().error("No event to release")
                return 0
            } else {
                val list = ArrayList<String>(deleteCount)
                val sb = StringBuilder(deleteCount * 2)
                while (cursor.moveToNext()) {
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")).toString())
                    sb.append("?")
                    // No comma after the last row, so the placeholder list has no trailing
                    // separator.
                    if (!cursor.isLast) {
                        sb.append(",")
                    }
                }
                val where = "_id IN ($sb)"
                return contentResolver.delete(eventsUri, where, list.toTypedArray())
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("cleanupEventsByNum error", e)
        } finally {
            cursor?.close()
        }
        return -1
    }

    /**
     * getCacheSize reads this value back, and non-main processes use it for cacheSizeLimit.
     */
    fun commitCacheSize(cacheSize: Long) {
        try {
            val cv = ContentValues()
            cv.put("events_cache_size", cacheSize)
            contentResolver.insert(cacheSizeUri, cv)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("commitCacheSize error", e)
        }
    }

    /**
     * getProjectVersion reads the value back by passing the project as the selection.
     */
    fun commitProjectVersion(version: String, project: String) {
        try {
            val cv = ContentValues()
            cv.put("project_version", version)
            cv.put("project_token", project)
            contentResolver.insert(projectVersionUri, cv)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("commitProjectVersion error", e)
        }
    }

    @SuppressLint("CommitPrefEdits")
    fun commitSuspiciousAnr(anrLog: SuspiciousAnrInfo?, processKey: String? = AppInfoUtils.getCurrentProcessName(context)) {
        try {
            val anrLogs = loadSuspiciousAnrs() ?: hashMapOf()
            anrLogs[processKey.toString()] = anrLog

            val cv = ContentValues()
            cv.put("suspicious_anr", NeloStringUtils.objectToBase64(anrLogs))
            contentResolver.insert(suspiciousAnrUri, cv)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("commitSuspiciousAnr error", e)
        }
    }

    @Synchronized
    fun deleteAllEvents() {
        try {
            // A null selection deletes every row.
            contentResolver.delete(eventsUri, null, null)
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("deleteAllEvents error", e)
        }
    }

    @SuppressLint("Recycle")
    @Synchronized
    fun pullEvents(limit: Int, url: String? = null, type: Int? = null, limitSize: Long = 512 * 1024L): Array<String?>? {
        var lastUploadedEventID: String? = null
        var cursor: Cursor? = null
        var result: String? = null

        try {
            cursor = if (url != null) {
                val selection = if (type != null) {
                    "url=? and log_type=?"
                } else {
                    "url=?"
                }
                val selectionArgs = if (type != null) {
                    arrayOf(url, type.toString())
                } else {
                    arrayOf(url)
                }
                contentResolver.query(
                    eventsUri,
                    null,
                    selection,
                    selectionArgs,
                    "_id ASC LIMIT $limit"
                )
            } else {
                contentResolver.query(eventsUri, null, null, null, "_id ASC LIMIT $limit")
            }

            if (cursor != null) {
                var jsonBuilder = StringBuilder()
                var endChar = ","
                jsonBuilder.append("[")
                var oversize = false

                // The row that crosses limitSize is still appended before the loop stops, so the
                // output can exceed limitSize by one entry.
                while (cursor.moveToNext() && !oversize) {
                    // If this last row is then skipped as empty or bad, its id is still recorded
                    // and the closing bracket is added after the loop.
                    if (cursor.isLast) {
                        lastUploadedEventID = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                        endChar = "]"
                    }
                    try {
                        val encodedData = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                        var decodedData = Base64Codec.decode(encodedData)
                        if (decodedData.isEmpty()) {
                            continue
                        }
                        // Skip entries whose stored hash does not match their json.
                        val splitPos = decodedData.indexOf("\t")
                        if (splitPos > -1) {
                            // Everything after the first tab, with tabs removed, must equal the
                            // json's hashCode as a string. Rows without a tab are used unchanged.
                            val eventIDPart = decodedData.substring(splitPos).replace("\t".toRegex(), "")
                            decodedData = decodedData.substring(0, splitPos)
                            if (TextUtils.isEmpty(decodedData) || TextUtils.isEmpty(eventIDPart) ||
                                eventIDPart != decodedData.hashCode().toString()
                            ) {
                                continue
                            }
                        }
                        if (jsonBuilder.length + decodedData.length > limitSize) {
                            endChar = "]"
                            lastUploadedEventID = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                            oversize = true
                        }

                        // Drops the json's final character and re-closes it with sendTime; e.g.
                        // {"a":1} becomes {"a":1,"sendTime":<now>} followed by "," or "]".
                        jsonBuilder.append(decodedData, 0, decodedData.length - 1)
                        jsonBuilder.append(",\"sendTime\":")
                        jsonBuilder.append(System.currentTimeMillis())
                        jsonBuilder.append("}")
                        jsonBuilder.append(endChar)
                    } catch (e: Exception) {
                        NeloSdkUtils.getLogger().error("generateDataString error", e)
                    }
                }
                // Handles a trailing comma left by a skipped final row; with no usable rows, "["
                // becomes "[]".
                if (jsonBuilder.endsWith(",")) {
                    jsonBuilder.setLength(jsonBuilder.length - 1)
                }
                if (!jsonBuilder.endsWith("]")) {
                    jsonBuilder.append("]")
                }
                result = jsonBuilder.toString()
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().warn("Could not pull records for Nelo Data out of database. Waiting to send.", e)
            return null
        } finally {
            cursor?.close()
        }
        return if (lastUploadedEventID != null) {
            arrayOf(lastUploadedEventID, result)
        } else {
            null
        }
    }

    /**
     * Takes the first column of the last returned row; -1 when there are no rows or an error
     * occurs.
     */
    fun getCacheSize(): Long {
        var cursor: Cursor? = null
        var result = -1L
        try {
            cursor = contentResolver.query(
                cacheSizeUri, null,
                null, null, null
            )
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getLong(0)
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("getCacheSize error", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * The main process returns SdkConfig.maxStorageSize on each call, without caching. Other
     * processes read the provider value once and cache it. On failure the 16,777,216-byte default
     * is returned and not cached, so the next call tries again.
     */
    val cacheSizeLimit: Long
        get() {
            if (cachedCacheSize != -1L) {
                return cachedCacheSize
            } else {
                if (AppInfoUtils.isMainProcess(context)) {
                    return SdkConfig.maxStorageSize
                } else {
                    val size = getCacheSize()
                    if (size != -1L) {
                        // Read cache size from cross process successful.
                        cachedCacheSize = size
                        return size
                    }
                }
            }
            // Read cache size from cross process fail. Using default cache size.
            return 16L * 1024 * 1024
        }

    @Synchronized
    fun getUrls(type: Int? = null): List<String> {
        var cursor: Cursor? = null
        val urls: MutableList<String> = ArrayList()
        try {
            val distinct = arrayOf("distinct url")
            val whereClause = if (type != null) {
                "log_type = ? and url IS NOT NULL GROUP BY url"
            } else {
                "url IS NOT NULL GROUP BY url"
            }
            val whereArgs = if (type != null) {
                arrayOf(type.toString())
            } else {
                null
            }
            cursor =
                contentResolver.query(
                    eventsUri,
                    distinct,
                    whereClause,
                    whereArgs,
                    "MIN(created_at) ASC"
                )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        urls.add(cursor.getString(cursor.getColumnIndexOrThrow("url")))
                    } catch (e: Exception) {
                        NeloSdkUtils.getLogger().error("generateDataString error", e)
                    }
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("getURLs error", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return urls
    }

    fun reset() {
    }

    /**
     * Returns the first column of the last returned row, or an empty string when there are no rows
     * or an error occurs.
     */
    fun getInstallId(): String {
        var cursor: Cursor? = null
        var result = ""
        try {
            cursor = contentResolver.query(
                installIdUri, null,
                null, null, null
            )
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("getInstallId error", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * The project string goes in as the selection. Returns "NoSavedVersion" when nothing comes
     * back or an error occurs.
     */
    fun getProjectVersion(project: String): String {
        var cursor: Cursor? = null
        var result = "NoSavedVersion"
        try {
            cursor = contentResolver.query(projectVersionUri, null, project, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("getProjectVersion error", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun loadSuspiciousAnrs(): MutableMap<String, SuspiciousAnrInfo?>? {
        var cursor: Cursor? = null
        var result: MutableMap<String, SuspiciousAnrInfo?>? = null
        try {
            cursor = contentResolver.query(suspiciousAnrUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    result = NeloStringUtils.base64ToObject(cursor.getString(0)) as MutableMap<String, SuspiciousAnrInfo?>?
                }
            }
        } catch (e: Exception) {
            NeloSdkUtils.getLogger().error("loadSuspiciousAnr error", e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }
}

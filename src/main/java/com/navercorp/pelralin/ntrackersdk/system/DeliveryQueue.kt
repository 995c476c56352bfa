/*
 * Keeps serialized log entries in an in-memory deque backed by a per-type LogDatabase, so unsent
 * logs persist. Construction loads stored entries. enqueue parses bytes into a LogEntry, appends
 * it and flushes, which inserts entries that have no valid database ID. consumeEntries pops a
 * batch from the head, hands it to an EntryConsumer and deletes delivered rows, or puts unsent
 * entries back at the head when delivery throws. Every method that changes the deque holds the
 * instance lock.
 */
package com.navercorp.pelralin.ntrackersdk.system

import analytics.LogEntry
import android.content.Context
import app.tracker.LogDatabase
import app.tracker.TrackerLog
import java.util.ArrayDeque
import java.util.Deque

class DeliveryQueue(
    context: Context,
    private val type: QueueType
) {
    /**
     * The oldest entry is at the head: enqueue offers to the tail, while consumeEntries and
     * dropExcess pop from the head.
     */
    private val entryDeque: Deque<LogEntry> = ArrayDeque()
    private val entryDB: LogDatabase
    @Volatile
    private var initialized = false

    init {
        entryDB = LogDatabase(context, type.getTypeName())
        // The database gets the same 2048-entry limit that enqueue enforces on the deque.
        entryDB.setMaxEntryCount(4096 / 2)
        entryDB.setTruncateCount(100)
        load()
    }

    @Synchronized
    private fun load() {
        if (initialized)
            return
        initialized = true

        // A store holding more than 8192 rows is cleared outright instead of truncated before
        // loading.
        if (entryDB.entryCount > 8192)
            entryDB.deleteAllEntries()
        else
            entryDB.truncateEntries()

        try {
            // Load failures are swallowed, leaving the deque with whatever was added before the
            // exception.
            entryDeque.addAll(entryDB.getEntries().filterNotNull())
            TrackerLog.debug(tag,"load : " + entryDeque.size)
        } catch (e: Exception) {
        }
    }

    /**
     * 큐의 크기가 기준을 넘었을 때 오래된 로그에 대해 DB에서 삭제한다.
     */
    @Synchronized
    private fun dropExcess() {
        // Trims to 100 below the 2048 cap; for example, 2048 entries give a count of 100 and leave
        // 1948. Entries without a valid ID are dropped only from memory.
        val count = entryDeque.size - (4096 / 2 - 100)
        val excessIds: MutableList<Long> = ArrayList(count)
        for (i in 0 until count) {
            val entry = entryDeque.pop()
            if (entry.isValid)
                excessIds.add(entry.entryId)
        }

        if (excessIds.size > 0)
            entryDB.deleteEntries(excessIds)
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun consumeEntries(consumer: EntryConsumer, maxEntries: Int) {
        val count = minOf(entryDeque.size, maxEntries)
        val failedEntries: MutableList<LogEntry> = ArrayList(count)
        val entries: MutableList<LogEntry> = ArrayList(count)

        try {
            for (i in 0 until count)
                entries.add(entryDeque.pop())
        } catch (e: java.lang.Exception) {
            return
        }

        try {
            // Rows are deleted only when accept returns. If it throws, the catch marks the whole
            // batch failed and rethrows it as InterruptedException.
            consumer.accept(entries, type)

            val sentIds: MutableList<Long> = ArrayList(entries.size)
            for (entry in entries) {
                if (entry.isValid)
                    sentIds.add(entry.entryId)
            }

            if (sentIds.isNotEmpty())
                entryDB.deleteEntries(sentIds)
        } catch (e: Exception) {
            for (entry in entries)
                entry.failed = true
            failedEntries.addAll(entries)

            throw InterruptedException(e.message)
        } finally {
            // Walking backwards with offerFirst restores the batch at the head in its original
            // order, and entries flagged sent are not requeued. After a successful accept,
            // failedEntries is empty and nothing is put back.
            for (i in failedEntries.indices.reversed()) {
                if (!failedEntries[i].sent)
                    entryDeque.offerFirst(failedEntries[i])
            }
        }
    }

    /**
     * 큐에 저장되어 있는 메시지 전부를 DB에 저장한다.
     */
    @Synchronized
    fun flush() {
        // Each entry without a valid ID is inserted and keeps the returned ID, so repeated flushes
        // insert it only once. An exception stops the loop and is logged.
        if (entryDeque.isEmpty())
            return

        try {
            for (entry in entryDeque) {
                if (!entry.isValid)
                    entry.entryId = entryDB.insertEntry(entry)
            }
        } catch (e: java.lang.Exception) {
            TrackerLog.errorWithException(tag,"failed to flush entries", e)
        }
    }

    fun isEmpty(): Boolean = entryDeque.size == 0

    /**
     * DeliveryQueue 의 tail에 bytes 형태로 전송된 메시지 하나를 큐에 쌓는다.
     *
     * @param bytes utf8Charset으로 전송된 메시지
     */
    @Synchronized
    fun enqueue(bytes: ByteArray) {
        // The constructor's load already sets initialized, so this branch is normally skipped.
        if (!initialized)
            load()

        try {
            // Making room before adding keeps the deque from growing past 2048 entries.
            if (entryDeque.size >= 4096 / 2)
                dropExcess()

            val newEntry = LogEntry.fromBytes(bytes)
            // Unparseable bytes are dropped without a flush.
            if (newEntry == null) {
                TrackerLog.debug(tag,"failed to create entry.")
                return
            }

            entryDeque.offer(newEntry)
        } catch (e: Exception) {
            return
        }
        flush()
    }

    interface EntryConsumer {
        fun accept(entries: List<LogEntry>, queueType: QueueType)
    }

    enum class QueueType(
        private val typeName: String
    ) {
        EVENT("NLOG_EVENT"),
        ANONYMOUS("NLOG_ANONYMOUS");

        fun getTypeName() : String {
            return typeName
        }

        /**
         * Anonymous queues get an extra path suffix; the event queue has none.
         */
        fun getPathSuffix() : String? {
            return when(this) {
                EVENT -> null
                ANONYMOUS -> "/anonymous"
            }
        }
    }

    companion object {
        private val tag = DeliveryQueue::class.java.simpleName
    }
}

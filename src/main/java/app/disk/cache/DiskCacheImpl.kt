/*
 * Adapts an LRU journal into a disk cache whose entries each hold a metadata file at index 0 and a
 * data file at index 1. Keys are hashed before they reach the journal. Snapshot and Editor are
 * thin wrappers that can turn into each other: a read snapshot can open an editor, and an editor
 * can produce a snapshot.
 */
package app.disk.cache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCacheImpl(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher
) : DiskCache {
    private val cache = LruJournal(fileSystem, directory, cleanupDispatcher, maxSize, 1, 2)

    private class Snapshot(private val snapshot: LruJournal.SnapshotSession) : DiskCache.Snapshot {
        override val data: Path get() = snapshot.getFile(1)
        override fun metadata(): Path = snapshot.getFile(0)
        override fun edit(): DiskCache.Editor? = snapshot.edit()?.let(::Editor)
        override fun close() = snapshot.close()
    }

    private class Editor(private val editor: LruJournal.EditorSession) : DiskCache.Editor {
        override val data: Path get() = editor.newFile(1)
        override fun metadata(): Path = editor.newFile(0)
        override fun snapshot(): DiskCache.Snapshot? = editor.newSnapshot()?.let(::Snapshot)
        override fun abort() = editor.abort()
    }

    /**
     * An MD5 hex digest always gives a 32-character name made only of 0-9 and a-f, whatever
     * characters the key contains.
     */
    private fun hashKey(key: String): String =
        key.encodeUtf8().md5().hex()

    override fun read(key: String): DiskCache.Snapshot? = cache[hashKey(key)]?.let(::Snapshot)

    override fun edit(key: String): DiskCache.Editor? = cache.edit(hashKey(key))?.let(::Editor)

    companion object
}

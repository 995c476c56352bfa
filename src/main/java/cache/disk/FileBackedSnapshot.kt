package cache.disk

import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import java.io.Closeable

/**
 * A snapshot over a file: its source opens the file on first use, and closing it closes that source
 * and the closeable handed in with the file (a disk-cache entry's snapshot).
 */
class FileBackedSnapshot(
    val file: Path,
    val fileSystem: FileSystem,
    val diskCacheKey: String?,
    private val closeable: Closeable?,
    override val metadata: Snapshot.SnapshotMetadata?,
) : Snapshot() {

    private var closed = false
    private var source: BufferedSource? = null

    @Synchronized
    override fun source(): BufferedSource {
        check(!closed) { "closed" }
        source?.let { return it }
        return fileSystem.source(file).buffer().also { source = it }
    }

    @Synchronized
    override fun close() {
        closed = true
        source?.let { runCatching { it.close() } }
        closeable?.let { runCatching { it.close() } }
    }
}

/*
 * Serves buffered data from the source it was handed, or lazily opens the file at file through the
 * system file system when no source is held. Both methods are synchronized, and after close,
 * source() fails with "closed".
 */
package cache.disk

import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import java.io.File

class FileSnapshot(
    source: BufferedSource,
    private var cacheDirectoryFactory: () -> File,
    override val metadata: Snapshot.SnapshotMetadata?,
) : Snapshot() {

    private var closed = false
    private var source: BufferedSource? = source
    private var file: Path? = null

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }

    val fileSystem: FileSystem get() = FileSystem.SYSTEM

    @Synchronized
    override fun source(): BufferedSource {
        checkNotClosed()

        source?.let { return it }

        val source = fileSystem.source(file!!).buffer()
        this.source = source
        return source
    }

    @Synchronized
    override fun close() {
        closed = true
        // Close failures are ignored, so the file is still deleted.
        source?.let { runCatching { it.close() } }
        file?.let(fileSystem::delete)
    }
}

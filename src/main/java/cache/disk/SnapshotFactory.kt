/*
 * Builds Snapshot instances. The first two wrap an open source in a FileSnapshot whose directory
 * factory returns the context's cache directory, creating it if needed.
 */
package cache.disk

import android.content.Context
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import java.io.Closeable

fun newSnapshot(
    source: BufferedSource,
    context: Context,
): Snapshot {
    return FileSnapshot(
        source = source,
        cacheDirectoryFactory = { context.cacheDir.apply { mkdirs() } },
        metadata = null
    )
}

/**
 * Same as newSnapshot, but attaches the given metadata.
 */
fun newSnapshotWithMetadata(
    source: BufferedSource,
    context: Context,
    metadata: Snapshot.SnapshotMetadata,
): Snapshot {
    return FileSnapshot(
        source = source,
        cacheDirectoryFactory = { context.cacheDir.apply { mkdirs() } },
        metadata = metadata
    )
}

/**
 * Describes a file rather than an open source. fileSystem defaults to the system one, and metadata
 * is passed as null.
 */
fun newFileSnapshot(
    file: Path,
    fileSystem: FileSystem = FileSystem.SYSTEM,
    diskCacheKey: String? = null,
    closeable: Closeable? = null,
): Snapshot {
    return FileBackedSnapshot(
        file = file,
        fileSystem = fileSystem,
        diskCacheKey = diskCacheKey,
        closeable = closeable,
        metadata = null
    )
}

package cache.disk

import okio.BufferedSource
import java.io.Closeable

/** A closeable source of data with optional metadata. */
sealed class Snapshot : Closeable {

    /**
     * Null when the snapshot was created without metadata.
     */
    abstract val metadata: SnapshotMetadata?

    abstract fun source(): BufferedSource

    /** Metadata about the snapshot. */
    abstract class SnapshotMetadata
}

package cache.disk

/** Metadata for data read from an application resource. */
class ResourceMetadata(
    private val packageName: String,
    private val resId: Int,
    val density: Int
) : Snapshot.SnapshotMetadata()

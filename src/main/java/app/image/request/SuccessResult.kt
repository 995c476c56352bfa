/*
 * Holds a loaded drawable together with its request, data source, cache keys and sampling flags.
 * Equality compares all seven fields, including the private ones, and hashCode folds in the same
 * fields, so equal results hash equally.
 */
package app.image.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class SuccessResult(
        override val drawable: Drawable,
        override val request: ImageRequest,
        val dataSource: DataSource,
        private val memoryCacheKey: R3.c_2.b_2?,
        private val diskCacheKey: String?,
        private val isSampled: Boolean,
        val isPlaceholderCached: Boolean
) : ImageResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        return drawable == other.drawable &&
                request == other.request &&
                dataSource == other.dataSource &&
                memoryCacheKey == other.memoryCacheKey &&
                diskCacheKey == other.diskCacheKey &&
                isSampled == other.isSampled &&
                isPlaceholderCached == other.isPlaceholderCached
    }

    override fun hashCode(): Int {
        // Uses the 31-multiplier fold, where each step multiplies the running value by 31 before
        // adding the next field's hash, so field order affects the result.
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        // A null key adds 0, the same as a key whose hash is 0; equals still tells the two apart.
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}

package cache.disk

import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8

private val SVG_TAG = "<svg".encodeUtf8()

private val LEFT_ANGLE_BRACKET = "<".encodeUtf8()

internal fun FileDao.isSvg(source: BufferedSource): Boolean {
    // The first-byte check runs first, so data not starting with '<' skips the SVG_TAG search.
    return source.rangeEquals(0, LEFT_ANGLE_BRACKET) &&
        Y3.k_2.a(source, SVG_TAG, 0L, 1024L) != -1L
}

/*
 * Checks whether buffered data looks like SVG markup without consuming it.
 */
package cache.disk

import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8

private val SVG_TAG = "<svg".encodeUtf8()

private val LEFT_ANGLE_BRACKET = "<".encodeUtf8()

internal fun coil.decode.DecodeUtils.isSvg(source: BufferedSource): Boolean {
    // Requires a leading "<", then searches at most the first 1024 buffered bytes for "<svg", so a
    // 300-byte stream is scanned whole.
    return source.rangeEquals(0, LEFT_ANGLE_BRACKET) &&
        source.peek().readByteString(minOf(source.apply { request(1024L) }.buffer.size, 1024L)).indexOf(SVG_TAG) != -1
}

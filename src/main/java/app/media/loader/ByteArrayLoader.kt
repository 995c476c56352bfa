/*
 * Wraps the byte array in a ByteBuffer that shares its storage, without copying it.
 */
package app.media.loader

import coil.request.Options
import java.nio.ByteBuffer

internal class ByteArrayLoader : ModelLoader<ByteArray, ByteBuffer> {

    override fun convert(data: ByteArray, options: Options) = ByteBuffer.wrap(data)
}

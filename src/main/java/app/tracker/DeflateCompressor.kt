/*
 * Compresses bytes with a default Deflater, so the output carries the zlib wrapper, draining it in
 * 4096-byte chunks.
 */
package app.tracker

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.Deflater

object DeflateCompressor {
    @Throws(IOException::class)
    fun deflate(data: ByteArray): ByteArray {
        val compressor = Deflater()
        compressor.setInput(data)

        val stream = ByteArrayOutputStream(data.size)
        val buffer = ByteArray(4096)

        // Without finish, finished() never turns true and the loop would not end.
        compressor.finish()
        while (!compressor.finished()) {
            val count = compressor.deflate(buffer)

            stream.write(buffer, 0, count)
        }

        stream.close()
        compressor.end()
        return stream.toByteArray()
    }
}

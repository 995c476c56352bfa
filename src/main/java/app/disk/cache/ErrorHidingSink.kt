/*
 * Forwards writes to a delegate sink but catches IOExceptions, marks the sink failed and reports
 * each one to onException instead of throwing. After a failure, later writes drop their bytes,
 * while flush and close still try the delegate.
 */
package app.disk.cache

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

internal class ErrorHidingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {
    private var failed = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Skipping uses up the bytes as a real write would, so the caller's buffer still
            // empties.
            source.skip(byteCount)
        } else {
            try {
                super.write(source, byteCount)
            } catch (e: IOException) {
                failed = true
                onException(e)
            }
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}

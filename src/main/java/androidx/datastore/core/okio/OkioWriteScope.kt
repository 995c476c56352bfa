/*
 * Writes a value to the read scope's file through its Okio file system and serializer, so one
 * scope can both read and write the same path.
 */
package androidx.datastore.core.okio

import androidx.datastore.core.WriteScope
import okio.FileSystem
import okio.Path
import okio.buffer

internal class OkioWriteScope<T>(
    fileSystem: FileSystem,
    path: Path,
    serializer: OkioSerializer<T>,
) : OkioReadScope<T>(fileSystem, path, serializer),
    WriteScope<T> {

    override suspend fun writeData(value: T) {
        // Refuses to write once the scope has been closed.
        checkClose()

        val fileHandle = fileSystem.openReadWrite(path)
        fileHandle.use { handle ->
            handle.sink().buffer().use { bufferedSink ->
                serializer.writeTo(value, bufferedSink)
                handle.flush()
            }
        }
    }
}

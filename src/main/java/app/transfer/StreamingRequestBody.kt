/*
 * An OkHttp request body that streams an input stream starting at a byte offset. It reads up to
 * 16384 bytes at a time into the sink, flushes after each read and reports progress as a percent
 * of the whole file. The declared length is fileSize minus offset, so only the bytes after the
 * offset are counted.
 */
package app.transfer

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.source
import org.apache.commons.io.IOUtils
import java.io.InputStream

class StreamingRequestBody(
    private val contentType: String,
    private val inputStream: InputStream?,
    private val fileSize: Long,
    private val offset: Long,
    private val progressCallback: (Int) -> Unit,
    private val checkStopCondition: () -> Boolean
) : RequestBody() {

    override fun contentType() = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = fileSize - offset

    override fun writeTo(sink: okio.BufferedSink) {
        // With a null stream nothing is written, otherwise the stream is closed once writing ends.
        inputStream?.use { inputStream ->
            // Reads until offset bytes are skipped or the stream ends, whatever skip() does.
            if (offset > 0) IOUtils.skip(inputStream, offset)
            inputStream.source().use { source ->
                var totalBytesRead = 0L

                while (true) {
                    val bytesRead = source.read(sink.buffer, 16384)
                    if (bytesRead == -1L) break

                    // The stop check runs after each read, and a stop ends the loop before
                    // flushing or reporting progress.
                    if (checkStopCondition()) {
                        break
                    }
                    totalBytesRead += bytesRead

                    // 데이터를 버퍼에서 비우고 전송합니다.
                    sink.flush()

                    // Counts the skipped offset as done, e.g. offset 500, 300 bytes read and
                    // fileSize 1000 give 80.
                    val progress = ((totalBytesRead + offset) * 100 / fileSize).toInt()

                    progressCallback(progress)
                }
            }
        }
    }
}

/*
 * Immutable snapshot of a download's byte counts and optional error fields.
 */
package drive.action

data class DownloadTempFileProgress(
    val fileId: String,
    val totalBytes: Long,
    val transferredBytes: Long,
    val errorCode: String?,
    val errorDescription: String?
)

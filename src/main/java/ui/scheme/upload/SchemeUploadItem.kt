/*
 * Describes one file chosen for upload by its content Uri, display name and byte size, and derives
 * from it a preview frame and a video check.
 */
package ui.scheme.upload

import com.rennedex.works.drive.R
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.common.FileIconResolver

internal data class SchemeUploadItem (
    val uri: Uri,
    val fileName: String,
    val fileSize: Long,
) {
    /**
     * Asks MediaMetadataRetriever for a representative frame of the media at the Uri; any
     * RuntimeException while reading the source gives null instead of a thumbnail.
     */
    internal fun createThumbnail(context: Context): Bitmap? {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        return try {
            mediaMetadataRetriever.setDataSource(context, uri)
            mediaMetadataRetriever.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            // Released in finally so the retriever is freed on both the success and the failure
            // path.
            mediaMetadataRetriever.release()
        }
    }

    // A file counts as video when its extension resolves to the media file icon
    internal fun isVideoFile(): Boolean {
        // Only the name's extension is checked, not the file's content, so a renamed file is
        // judged by its new name.
        return FileIconResolver.getIconResAlt(org.apache.commons.io.FilenameUtils.getExtension(fileName)) ==
                R.drawable.group_file_video_s
    }
}

package common

import android.content.Context
import android.media.MediaScannerConnection

/**
 * Tells the media store about a file written to shared storage, so galleries and file pickers see
 * a finished download.
 */
class MediaScanner(private val context: Context, private val path: String) {
    fun scan() {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}

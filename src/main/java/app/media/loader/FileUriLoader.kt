/*
 * Turns a URI for an absolute local path into a File. It gives null for asset URIs, for schemes
 * other than file, for relative paths, and when UriUtils.getFileName returns null.
 */
package app.media.loader

import app.image.util.UriUtils
import coil.request.Options
import android.content.ContentResolver
import android.net.Uri
import java.io.File

internal class FileUriLoader : ModelLoader<Uri, File> {

    override fun convert(data: Uri, options: Options): File? {
        if (!isFileUri(data)) {
            return null
        }
        return if (data.scheme == ContentResolver.SCHEME_FILE) {
            data.path?.let { File(it) }
        } else {
            // Without a scheme the whole string is taken as a path on disk.
            File(data.toString())
        }
    }

    private fun isFileUri(data: Uri): Boolean {
        return !UriUtils.isAssetUri(data) &&
            data.scheme.let { it == null || it == ContentResolver.SCHEME_FILE } &&
            data.path.orEmpty().startsWith('/') &&
            UriUtils.getFileName(data) != null
    }
}

package app.image.util

import android.content.ContentResolver
import android.net.Uri

/** What the image loaders ask of a Uri: whether it names an app asset, and its file name. */
object UriUtils {
    private const val ASSET_FOLDER = "android_asset"

    /** A file Uri under /android_asset/ names an asset, not a file on disk. */
    fun isAssetUri(uri: Uri): Boolean =
        uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == ASSET_FOLDER

    /** The Uri's last path segment, or null when it has none. */
    fun getFileName(uri: Uri): String? = uri.lastPathSegment?.takeIf { it.isNotBlank() }
}

/*
 * Rewrites an android.resource URI that names a resource by type and name into one that names it
 * by numeric id. Any other URI gives null.
 */
package app.media.loader

import coil.request.Options
import android.content.ContentResolver
import android.net.Uri

internal class AndroidResourceUriLoader : ModelLoader<Uri, Uri> {

    override fun convert(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) {
            return null
        }

        val packageName = data.authority ?: ""
        // getResourcesForApplication throws NameNotFoundException if the package is not installed.
        val resources = options.context.packageManager.getResourcesForApplication(packageName)
        val segments = data.pathSegments

        // Exactly two segments are guaranteed here; for example, a path /drawable/icon gives type
        // drawable and name icon.
        val type = segments[0]
        val name = segments[1]
        val id = resources.getIdentifier(name, type, packageName)

        // getIdentifier returns 0 for an unknown resource, so this throws IllegalStateException
        // instead of building an id-0 URI.
        check(id != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
    }

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !data.authority.isNullOrBlank() &&
            data.pathSegments.size == 2
    }
}

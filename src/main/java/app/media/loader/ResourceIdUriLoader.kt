/*
 * Maps an integer resource id to an android.resource URI in the context's own package. The id must
 * first resolve to an entry name in the context's resources; otherwise the result is null.
 */
package app.media.loader

import coil.request.Options
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri

internal class ResourceIdUriLoader : ModelLoader<Int, Uri> {

    override fun convert(data: Int, options: Options) = toResourceUri(data, options)

    fun toResourceUri(data: Int, options: Options): Uri? {
        return if (hasResourceEntry(data, options.context)) {
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data")
        } else {
            null
        }
    }

    private fun hasResourceEntry(id: Int, context: Context): Boolean {
        return try {
            // An unknown id throws NotFoundException, which becomes false here.
            context.resources.getResourceEntryName(id) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}

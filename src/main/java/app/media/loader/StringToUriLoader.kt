/*
 * Parses any string into a Uri; Uri.parse does not validate its input.
 */
package app.media.loader

import coil.request.Options
import android.net.Uri

internal class StringToUriLoader : ModelLoader<String, Uri> {

    override fun convert(data: String, options: Options): Uri? {
        return Uri.parse(data)
    }
}

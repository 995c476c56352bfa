/*
 * Converts an OkHttp HttpUrl, imported as UrlModel, to its string form.
 */
package app.media.loader

import okhttp3.HttpUrl as UrlModel
import coil.request.Options

internal class UrlToStringLoader : ModelLoader<UrlModel, String> {

    override fun convert(data: UrlModel, options: Options) = data.toString()
}

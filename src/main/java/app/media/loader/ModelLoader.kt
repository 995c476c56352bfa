package app.media.loader

import coil.request.Options

/** Convert a [data] into an instance of [V]. */
interface ModelLoader<in T : Any, out V : Any> {

    /**
     * @return `null` if this loader does not know how to handle the [data].
     */
    fun convert(data: T, options: Options): V?
}

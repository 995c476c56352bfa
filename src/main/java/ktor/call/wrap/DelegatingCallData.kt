/*
 * Wraps an existing request so that it reports a different call, while the remaining properties
 * read through to origin. Each one is a getter, so its value comes from origin on every access
 * rather than being copied when the wrapper is built.
 */
package ktor.call.wrap

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * Reports [call] as its call and forwards everything else to [origin].
 */
class DelegatingCallData(
    override val call: HttpClientCall,
    private val origin: HttpRequest
) : HttpRequest {

    override val headers: Headers get() = origin.headers

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val method: HttpMethod get() = origin.method

    override val attributes: Attributes get() = origin.attributes

    override val content: OutgoingContent get() = origin.content

    override val url: Url get() = origin.url

}

/*
 * Builds a response that keeps origin's status, headers, protocol version and timing, but reports
 * the wrapping call and exposes a substituted body channel. TransformedCall pairs it with the
 * wrapped request.
 */
package ktor.call.wrap

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.CoroutineContext

/**
 * Reports [call] as its call and [content] as its body; everything else comes from [origin].
 */
@OptIn(InternalAPI::class)
class DelegatingHttpContext(
    override val call: HttpClientCall,
    override val content: ByteReadChannel,
    private val origin: HttpResponse
) : HttpResponse() {
    /**
     * This is read once at construction, unlike the getters below, which consult origin on every
     * access.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override val headers: Headers get() = origin.headers

    override val requestTime: GMTDate get() = origin.requestTime

    override val responseTime: GMTDate get() = origin.responseTime

    override val status: HttpStatusCode get() = origin.status

    override val version: HttpProtocolVersion get() = origin.version

}

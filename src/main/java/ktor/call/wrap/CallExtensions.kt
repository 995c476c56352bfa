/*
 * Wraps a call so its response body reads from the given channel.
 */
package ktor.call.wrap

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

fun HttpClientCall.withContent(content: ByteReadChannel): HttpClientCall {
    return TransformedCall(client, content, this)
}

/*
 * Creates a call on the same client whose request and response wrap originCall's, with the
 * response body replaced by content.
 */
package ktor.call.wrap

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

class TransformedCall(
    client: HttpClient,
    content: ByteReadChannel,
    originCall: HttpClientCall
) : HttpClientCall(client) {
    init {
        request = DelegatingCallData(this, originCall.request)
        response = DelegatingHttpContext(this, content, originCall.response)
    }
}

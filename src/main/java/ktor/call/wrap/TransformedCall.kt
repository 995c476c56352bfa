package ktor.call.wrap

import aa.b_2
import io.ktor.utils.io.f_2

class TransformedCall(
    client: Z9.a_2,
    content: f_2,
    originCall: b_2
) : b_2(client) {
    /**
     * Both wrappers report this call; everything except content is forwarded from originCall.
     */
    init {
        i(DelegatingCallData(this, originCall.e()))
        j(DelegatingHttpContext(this, content, originCall.f()))
    }
}

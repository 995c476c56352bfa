package ktor.call.wrap

import aa.b_2
import io.ktor.utils.io.f_2

/**
 * Wraps this call in a new call whose content is replaced; the rest is forwarded.
 */
fun b_2.withContent(content: f_2): b_2 {
    return TransformedCall(d(), content, this)
}

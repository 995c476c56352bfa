/*
 * Implements a() with an empty body, so calling it has no effect.
 */
package share.screen

import M1.e_2
import M1.f_2

class ShareDisposableListener(private val actionHolder: f_2) : e_2 {
    override fun a() {}
}

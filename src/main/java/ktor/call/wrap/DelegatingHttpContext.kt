package ktor.call.wrap

import bb.g_2
import io.ktor.utils.io.f_2
import oa.J_2
import oa.U_2
import oa.V_2

/**
 * Reports [call] as its call and [content] as its body; everything else comes from [origin].
 */
class DelegatingHttpContext(
    private val call: aa.b_2,
    private val content: f_2,
    private val origin: la.c_2
) : la.c_2() {
    /**
     * Captured once at construction; the other members ask origin on every access.
     */
    override val coroutineContext: g_2 = origin.coroutineContext

    override fun C0(): aa.b_2 = call

    override fun a(): J_2 = origin.a()

    /**
     * Replaces what origin would return here.
     */
    override fun b(): f_2 = content

    override fun d(): xa.a_2 = origin.d()

    override fun e(): xa.a_2 = origin.e()

    override fun f(): V_2 = origin.f()

    override fun g(): U_2 = origin.g()

}
